/*
 * Stand-in for the NIM UI kit (the kit is not served): messages that may not be forwarded.
 */
package com.netease.nim.uikit.business.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface MsgForwardFilter {
    boolean shouldIgnore(IMMessage message);
}
