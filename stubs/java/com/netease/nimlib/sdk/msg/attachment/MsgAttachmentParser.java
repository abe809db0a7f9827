/*
 * Stand-in for the NIM SDK (the IM server can't be had here): turns a custom message's JSON back
 * into an attachment (registered with MsgService.registerCustomAttachmentParser).
 */
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachmentParser extends Serializable {
    MsgAttachment parse(String json);
}
