/*
 * Stand-in for the NIM SDK (the IM server can't be had here): whether a message was sent or
 * received by the logged-in account.
 */
package com.netease.nimlib.sdk.msg.constant;

public enum MsgDirectionEnum {
    Out, In
}
