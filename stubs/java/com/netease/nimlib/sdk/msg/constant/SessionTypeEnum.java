/*
 * Stand-in for the NIM SDK (the IM server can't be had here): the kind of conversation.
 */
package com.netease.nimlib.sdk.msg.constant;

/**
 * The NIM SDK also has System and ChatRoom sessions; this stub has neither.
 */
public enum SessionTypeEnum {
    /** No session (used with MsgService.setChattingAccount). */
    None,
    /** One-to-one chat; the session id is the other party's account. */
    P2P,
    /** Team chat; the session id is the team id. */
    Team
}
