/*
 * Stand-in for the NIM UI kit (the kit is not served): the team chat screen, in the plain layout.
 */
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.constant.Extras;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Opens team chats: start packs the team id and optional extras into the Intent; the screen uses
 * the plain layout, titles itself with the team's name, hands the extras, typed Team, to a
 * MessageFragment, and on back reopens the back-to screen.
 */
public class TeamMessageActivity extends BaseMessageActivity {

    /**
     * @param backToClass the screen opened when the chat is left with back, or null
     */
    public static void start(Context context, String tid, SessionCustomization customization,
                             Class<? extends Activity> backToClass, IMMessage anchor) {
        Intent intent = new Intent(context, TeamMessageActivity.class);
        intent.putExtra(Extras.EXTRA_ACCOUNT, tid);
        if (customization != null) {
            intent.putExtra(Extras.EXTRA_CUSTOMIZATION, customization);
        }
        if (backToClass != null) {
            intent.putExtra(Extras.EXTRA_BACK_TO_CLASS, backToClass);
        }
        if (anchor != null) {
            intent.putExtra(Extras.EXTRA_ANCHOR, anchor);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return 0;
    }

    @Override
    protected void initToolBar() {
        setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.Team));
    }

    @Override
    protected MessageFragment fragment() {
        Bundle arguments = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        arguments.putSerializable(Extras.EXTRA_TYPE, SessionTypeEnum.Team);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Object backTo = getIntent().getSerializableExtra(Extras.EXTRA_BACK_TO_CLASS);
        if (backTo instanceof Class) {
            Intent intent = new Intent(this, (Class<?>) backTo);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }
}
