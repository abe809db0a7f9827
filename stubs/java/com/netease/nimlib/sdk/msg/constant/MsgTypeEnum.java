/*
 * Stand-in for the NIM SDK (the IM server can't be had here): the kind of message.
 */
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    /**
     * Only three kinds here; the NIM SDK also has image, audio, video, file and location.
     */
    text, tip, custom
}
