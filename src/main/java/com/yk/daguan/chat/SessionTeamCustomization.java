package com.yk.daguan.chat;

import android.content.Context;
import android.view.View;

import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;

/**
 * The chat settings of a team session, with a listener for the members picked in it and its
 * popup menu.
 */
public class SessionTeamCustomization extends SessionCustomization {

    /**
     * Implemented by the screen that owns the team chat; the customization only carries it.
     */
    public interface SessionTeamCustomListener {
        void onSelectedAccountFail();

        void onSelectedAccountsResult(ArrayList<String> accounts);

        void initPopupWindow(Context context, View anchorView, String sessionId, SessionTypeEnum sessionType);
    }

    /**
     * Fixed at construction; getListener returns whatever was passed, null included.
     */
    private final SessionTeamCustomListener listener;

    public SessionTeamCustomization(SessionTeamCustomListener listener) {
        this.listener = listener;
    }

    public SessionTeamCustomListener getListener() {
        return listener;
    }
}
