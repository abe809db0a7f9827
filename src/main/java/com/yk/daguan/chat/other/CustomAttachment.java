/*
 * Base class that the parser instantiates by type code. fromJson feeds the data object to
 * parseData. toJson sends the stored type plus packData's result through
 * CustomAttachParser.packData.
 */
package com.yk.daguan.chat.other;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 自定义消息附件基类,所有的自定义消息都都要的集成此类,并实现parseData(JSONObject data) 以及 packData()方法
 */
public abstract class CustomAttachment implements MsgAttachment {

    protected int type;

    /**
     * Package-private, so subclasses must live in this package to supply their type code.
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
        // Null data skips parseData, leaving subclass fields at their defaults.
        if (jsonObject == null) {
            return;
        }

        parseData(jsonObject);
    }

    @Override
    public String toJson(boolean b) {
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
