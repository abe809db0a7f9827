/*
 * Base for custom attachments in this package. fromJson passes non-null data to the subclass's
 * parseData. toJson wraps packData's result with the stored type code using
 * CustomAttachParser.packData, giving {"type":n,"data":{...}}.
 */
package com.yk.daguan.chat.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.yk.daguan.chat.other.CustomAttachParser;

/**
 * 自定义消息附件基类,所有的自定义消息都都要的集成此类,并实现parseData(JSONObject data) 以及 packData()方法
 */
public abstract class CustomAttachment implements MsgAttachment {

    protected int type;

    /**
     * Package-private, so only subclasses in this same package can call it and set the type code.
     */
    CustomAttachment(int type) {
        this.type = type;
    }

    /**
     * 解析附件内容
     *
     * @param jsonObject
     */
    public void fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        parseData(jsonObject);
    }

    @Override
    public String toJson(boolean b) {
        // The boolean is ignored, so the JSON for sending and for storage is identical.
        return CustomAttachParser.packData(type, packData());
    }

    public int getType() {
        return type;
    }

    /**
     * 解析附件内容并赋值到成员变量
     *
     * @param jsonObject
     */
    protected abstract void parseData(JSONObject jsonObject);

    /**
     * 将成员变量打包成json
     *
     * @return
     */
    protected abstract JSONObject packData();
}
