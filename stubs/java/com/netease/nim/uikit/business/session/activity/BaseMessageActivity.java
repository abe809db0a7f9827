/*
 * Stand-in for the NIM UI kit (the kit is not served): the chat screen. It shows the subclass's
 * layout (getContentViewId; 0 for a plain one built in code with the title, subtitle and the
 * message area) and puts the subclass's MessageFragment into the fragment's container.
 *
 * Intent extras (see Extras): "account" the session id, "customization" the SessionCustomization.
 */
package com.netease.nim.uikit.business.session.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.constant.Extras;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class BaseMessageActivity extends AppCompatActivity {

    /** The other account (P2P) or the team id. */
    protected String sessionId;
    protected SessionCustomization customization;

    private MessageFragment messageFragment;
    private TextView plainTitle;
    private TextView plainSubtitle;
    private int plainContainerId;

    /** The fragment showing the chat; its container id says where it goes (0 for the plain area). */
    protected abstract MessageFragment fragment();

    /** The screen's layout; 0 for the plain one. */
    protected abstract int getContentViewId();

    /** Sets the title bar up (after the layout is shown and the extras are read). */
    protected abstract void initToolBar();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NimUIKitImpl.getContext();
        int layout = getContentViewId();
        if (layout != 0) {
            setContentView(layout);
        } else {
            setContentView(buildPlainLayout());
        }
        parseIntent();
        initToolBar();
        messageFragment = fragment();
        if (messageFragment != null) {
            switchContent(messageFragment);
        }
    }

    private void parseIntent() {
        Intent intent = getIntent();
        sessionId = intent.getStringExtra(Extras.EXTRA_ACCOUNT);
        if (intent.getSerializableExtra(Extras.EXTRA_CUSTOMIZATION) instanceof SessionCustomization) {
            customization = (SessionCustomization) intent.getSerializableExtra(Extras.EXTRA_CUSTOMIZATION);
        }
    }

    private View buildPlainLayout() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        plainTitle = new TextView(this);
        plainTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        plainTitle.setTextColor(Color.BLACK);
        plainTitle.setPadding(padding, padding, padding, 0);
        plainTitle.setText(getTitle());
        root.addView(plainTitle);
        plainSubtitle = new TextView(this);
        plainSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        plainSubtitle.setTextColor(Color.GRAY);
        plainSubtitle.setPadding(padding, 0, padding, padding);
        plainSubtitle.setVisibility(View.GONE);
        root.addView(plainSubtitle);
        FrameLayout container = new FrameLayout(this);
        plainContainerId = View.generateViewId();
        container.setId(plainContainerId);
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    /**
     * Shows the fragment in its container; a container missing from the layout is added on top
     * of the screen's content.
     */
    private void switchContent(MessageFragment fragment) {
        int containerId = fragment.getContainerId();
        if (containerId == 0) {
            if (plainContainerId == 0) {
                plainContainerId = View.generateViewId();
            }
            containerId = plainContainerId;
            fragment.setContainerId(containerId);
        }
        if (findViewById(containerId) == null) {
            FrameLayout container = new FrameLayout(this);
            container.setId(containerId);
            ((ViewGroup) findViewById(android.R.id.content)).addView(container,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Sends the message in this session (through the fragment, which asks the customization
     * first and shows it).
     *
     * @return whether it went out
     */
    public boolean sendMessage(IMMessage message) {
        if (messageFragment != null) {
            return messageFragment.sendMessage(message);
        }
        final boolean[] sent = {false};
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                sent[0] = true;
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
        return sent[0];
    }

    /**
     * Called with the text of each notice (tip message) the other party sends in this session
     * while the screen is open.
     */
    public void onRecTipMsg(String msg) {
    }

    /** The line under the title (e.g. the online state). */
    protected void setSubTitle(String subTitle) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setSubtitle(subTitle);
        }
        if (plainSubtitle != null) {
            plainSubtitle.setText(subTitle);
            plainSubtitle.setVisibility(subTitle == null || subTitle.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (plainTitle != null) {
            plainTitle.setText(title);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (customization != null) {
            customization.onActivityResult(this, requestCode, resultCode, data);
        }
    }
}
