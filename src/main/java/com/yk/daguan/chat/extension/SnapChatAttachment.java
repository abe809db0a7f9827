/*
 * File attachment for burn-after-reading photo messages that travels as custom type 2. toJson
 * writes the file fields into a data object and wraps it with CustomAttachParser.packData. The
 * JSON constructor reads those fields back through load.
 */
package com.yk.daguan.chat.extension;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.yk.daguan.chat.other.CustomAttachParser;

/**
 * 阅后即焚的照片消息附件类
 */
public class SnapChatAttachment  extends FileAttachment {

    private static final String KEY_PATH = "path";
    private static final String KEY_MD5 = "md5";
    private static final String KEY_URL = "url";
    private static final String KEY_SIZE = "size";

    public SnapChatAttachment() {
        super();
    }

    public SnapChatAttachment(JSONObject json) {
        super();
        load(json);
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();

        try {
            // The local path is written only in the non-send form, so a receiver gets url, md5 and
            // size but never the sender's file path.
            if (!send && !TextUtils.isEmpty(path)) {
                json.put(KEY_PATH, path);
            }

            // An empty md5 is left out, while url and size are always put.
            if (!TextUtils.isEmpty(md5)) {
                json.put(KEY_MD5, md5);
            }

            json.put(KEY_URL, url);
            json.put(KEY_SIZE ,size);

        } catch (Exception e) {
            // The exception is only printed; whatever keys were put so far are still packed below.
            e.printStackTrace();
        }

        return CustomAttachParser.packData(CustomAttachmentType.SnapChat, json);
    }

    // 解析自定义消息附件
    private void load(JSONObject json) {
        // The json argument must not be null; a missing key leaves the matching field null.
        path = json.getString(KEY_PATH);
        md5 = json.getString(KEY_MD5);
        url = json.getString(KEY_URL);
        // The size falls back to 0 when the key is absent; for example {"url":"u"} gives a size of
        // 0.
        size = json.containsKey(KEY_SIZE) ? json.getLong(KEY_SIZE) : 0;
    }
}
