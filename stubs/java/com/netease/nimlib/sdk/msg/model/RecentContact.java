/*
 * Stand-in for the NIM SDK (the IM server can't be had here): one line of the session list (the
 * latest message of a session and its unread count).
 */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public interface RecentContact {

    /** The other party's account (P2P) or the team id. */
    String getContactId();

    SessionTypeEnum getSessionType();

    /** Sender of the latest message. */
    String getFromAccount();

    /** Text of the latest message. */
    String getContent();

    MsgTypeEnum getMsgType();

    /** Time of the latest message (ms). */
    long getTime();

    int getUnreadCount();
}
