/*
 * Stand-in for the NIM SDK (the IM server can't be had here): how incoming messages are shown in
 * the status bar.
 */
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {
    /** Play the default notification sound. */
    public boolean ring = true;
    /** Vibrate with the default pattern. */
    public boolean vibrate = true;
}
