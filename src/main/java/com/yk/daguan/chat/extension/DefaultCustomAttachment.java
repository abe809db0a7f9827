/*
 * Fallback attachment with type 0. It keeps the raw data object as a JSON string and parses it
 * back into an object when packing.
 */
package com.yk.daguan.chat.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 此例子用于默认处理无效的配置信息的情况
 */
public class DefaultCustomAttachment extends CustomAttachment {

    private String content;

    public DefaultCustomAttachment() {
        super(0);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Data is never null here, because fromJson returns early on null.
        this.content = data.toJSONString();
    }

    @Override
    protected JSONObject packData() {
        // Null or malformed content yields null, and the parser's packData then leaves out the
        // data key, so only the type is written.
        try {
            return JSONObject.parseObject(content);
        } catch (Exception e) {
            return null;
        }
    }

    public String getContent() {
        return content;
    }
}
