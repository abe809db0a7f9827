/*
 * Stand-in for the NIM SDK (the IM server can't be had here): the payload of a custom message.
 */
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
    /**
     * The payload as the JSON text that travels to the other party, where the registered
     * MsgAttachmentParser turns it back into an attachment.
     */
    String toJson(boolean send);
}
