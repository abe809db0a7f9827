/*
 * Stand-in for the NIM UI kit (the kit is not served): an entry of NIMPopupMenu.
 */
package com.netease.nim.uikit.common.ui.popupmenu;

import android.content.Context;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class PopupMenuItem {

    private final Context context;
    private final int tag;
    private final String sessionId;
    private final SessionTypeEnum sessionTypeEnum;
    private final String title;

    public PopupMenuItem(Context context, int tag, String sessionId, SessionTypeEnum sessionTypeEnum, String title) {
        this.context = context;
        this.tag = tag;
        this.sessionId = sessionId;
        this.sessionTypeEnum = sessionTypeEnum;
        this.title = title;
    }

    public Context getContext() {
        return context;
    }

    /** Tells the entries apart in the click listener. */
    public int getTag() {
        return tag;
    }

    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionTypeEnum() {
        return sessionTypeEnum;
    }

    public String getTitle() {
        return title;
    }
}
