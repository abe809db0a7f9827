/*
 * Stand-in for the NIM UI kit (the kit is not served): how a chat screen is set up (its extra
 * actions, what may be sent). The app's copy of the kit also carried the call data
 * (com.yk.daguan.entity.Communication).
 */
package com.netease.nim.uikit.api.model.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.yk.daguan.entity.Communication;

import java.io.Serializable;
import java.util.List;

public class SessionCustomization implements Serializable {

    /** Extra actions shown above the input, in this order. */
    public List<BaseAction> actions;

    /** Whether the input offers stickers. */
    public boolean withSticker;

    private Communication communication;

    /** Results of activities started from the chat screen. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /** Asked before each message is sent; false keeps it from being sent. */
    public boolean isAllowSendMessage(IMMessage message) {
        return true;
    }

    public MsgAttachment createStickerAttachment(String category, String item) {
        return null;
    }

    public Communication getCommunication() {
        return communication;
    }

    public void setCommunication(Communication communication) {
        this.communication = communication;
    }

    /**
     * A button of the chat screen's title bar.
     */
    public static abstract class OptionsButton implements Serializable {

        public int iconId;

        public abstract void onClick(Context context, View view, String sessionId);
    }
}
