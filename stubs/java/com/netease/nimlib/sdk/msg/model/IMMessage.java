/*
 * Stand-in for the NIM SDK (the IM server can't be had here): one chat message.
 */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;
import java.util.Map;

public interface IMMessage extends Serializable {

    /** Same for the sender's and the receiver's copy. */
    String getUuid();

    /** The other party's account (P2P) or the team id, as seen by the account holding the copy. */
    String getSessionId();

    SessionTypeEnum getSessionType();

    MsgTypeEnum getMsgType();

    MsgDirectionEnum getDirect();

    String getFromAccount();

    /** The sender's name when the message was sent (the account when it had none). */
    String getFromNick();

    long getTime();

    String getContent();

    void setContent(String content);

    MsgAttachment getAttachment();

    CustomMessageConfig getConfig();

    void setConfig(CustomMessageConfig config);

    String getPushContent();

    void setPushContent(String pushContent);

    Map<String, Object> getPushPayload();

    void setPushPayload(Map<String, Object> pushPayload);

    Map<String, Object> getRemoteExtension();

    void setRemoteExtension(Map<String, Object> remoteExtension);

    /** Marks the message for review on the server (set after a local anti-spam hit). */
    void setClientAntiSpam(boolean clientAntiSpam);
}
