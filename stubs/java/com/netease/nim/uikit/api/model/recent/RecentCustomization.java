/*
 * Stand-in for the NIM UI kit (the kit is not served): how the session list shows an entry.
 */
package com.netease.nim.uikit.api.model.recent;

import com.netease.nimlib.sdk.msg.model.RecentContact;

public class RecentCustomization {

    /** The text shown under the entry's name: its latest message. */
    public String getDefaultDigest(RecentContact recent) {
        // The kit labels non-text messages by their type; this stub always returns the raw
        // content.
        return recent.getContent();
    }
}
