/*
 * Stand-in for the NIM SDK (the IM server can't be had here): per-message options.
 */
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/**
 * Only enablePush here; the NIM SDK's class also has switches such as enableHistory.
 */
public class CustomMessageConfig implements Serializable {
    /** Whether the receiver gets a status-bar notification for the message. */
    public boolean enablePush = true;
}
