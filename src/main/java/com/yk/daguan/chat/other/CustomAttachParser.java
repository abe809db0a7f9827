/*
 * Turns attachment JSON of the form {"type":n,"data":{...}} into attachment objects, choosing the
 * class by type code. It also builds that same form for outgoing attachments through the static
 * packData.
 */
package com.yk.daguan.chat.other;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * 自定义消息附件解析器,新的自定义消息都需要在此类中解析
 */
public class CustomAttachParser implements MsgAttachmentParser {

    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    @Override
    public MsgAttachment parse(String json) {
        CustomAttachment attachment = null;

        try {
            JSONObject obj = JSON.parseObject(json);
            // A missing type makes getInteger return null, and unboxing it throws. The catch below
            // handles that, so parse returns null.
            int type = obj.getInteger(KEY_TYPE);
            JSONObject data = obj.getJSONObject(KEY_DATA);

            // Example: type 10 gives a ResumeAttachment that keeps 10, and 20 gives a
            // PositionAttachment. Type 2, or any unlisted code, gives a DefaultCustomAttachment
            // with type 0.
            switch (type) {
                case CustomAttachmentType.Resume:
                case CustomAttachmentType.system_resume:
                    attachment = new ResumeAttachment(type);
                    break;
                case CustomAttachmentType.system_position:
                    attachment = new PositionAttachment(type);
                    break;
                default:
                    attachment = new DefaultCustomAttachment();
                    break;
            }

            // If the subclass throws while reading data, the exception is caught and the created
            // attachment is still returned with its fields unset.
            attachment.fromJson(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return attachment;
    }

    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        // Null data is left out, so the result is just {"type":n}.
        if (data != null) {
            object.put(KEY_DATA, data);
        }
        return object.toJSONString();
    }
}
