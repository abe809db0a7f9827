/*
 * Stand-in for the NIM UI kit (the kit is not served): an extra action of the chat screen's
 * input (shown with its icon and title; a tap calls onClick).
 */
package com.netease.nim.uikit.business.session.actions;

import android.app.Activity;

import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.Serializable;

public abstract class BaseAction implements Serializable {

    private final int iconResId;
    private final int titleId;
    private transient Container container;

    protected BaseAction(int iconResId, int titleId) {
        this.iconResId = iconResId;
        this.titleId = titleId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTitleId() {
        return titleId;
    }

    /** Set by the chat screen before the action is shown. */
    public void setContainer(Container container) {
        this.container = container;
    }

    /** The chat screen, or null before the action is shown. */
    public Activity getActivity() {
        return container == null ? null : container.activity;
    }

    /** The open session's id (the other account for P2P). */
    public String getAccount() {
        return container == null ? null : container.account;
    }

    public SessionTypeEnum getSessionType() {
        return container == null ? null : container.sessionType;
    }

    /** Sends the message in the open session. */
    protected void sendMessage(IMMessage message) {
        if (container != null) {
            container.proxy.sendMessage(message);
        }
    }

    public abstract void onClick();
}
