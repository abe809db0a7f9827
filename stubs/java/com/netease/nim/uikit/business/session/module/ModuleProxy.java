/*
 * Stand-in for the NIM UI kit (the kit is not served): what the chat screen offers its parts.
 */
package com.netease.nim.uikit.business.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface ModuleProxy {
    /** Sends the message in the open session; false when it was not sent. */
    boolean sendMessage(IMMessage message);
}
