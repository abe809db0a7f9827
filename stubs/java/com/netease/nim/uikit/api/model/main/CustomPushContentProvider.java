/*
 * Stand-in for the NIM UI kit (the kit is not served): supplies the push text and payload of
 * outgoing messages.
 */
package com.netease.nim.uikit.api.model.main;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

public interface CustomPushContentProvider {

    String getPushContent(IMMessage message);

    Map<String, Object> getPushPayload(IMMessage message);
}
