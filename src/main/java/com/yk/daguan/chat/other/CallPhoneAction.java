/*
 * Chat input action showing the call icon and tip text. A tap asks the hosting P2PMessageActivity
 * to place a call; in any other activity it does nothing.
 */
package com.yk.daguan.chat.other;

import android.util.Log;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.yk.daguan.R;

public class CallPhoneAction extends BaseAction {

    private KProgressHUD progressHUD;

    public CallPhoneAction() {
        super(R.drawable.chat_icon_action_call, R.string.call_phone_tip);
    }

    @Override
    public void onClick() {
        Log.e("干嘛呢","onClick: 打电话呢");
        if (getActivity() instanceof P2PMessageActivity) {
            ((P2PMessageActivity) getActivity()).callPhone();
        }
    }

    /**
     * Creates a progress HUD for the host activity on first use and returns that same cached
     * instance on later calls.
     */
    private KProgressHUD getProgressHUD() {
            if (progressHUD == null) {
                progressHUD = KProgressHUD.create(getActivity());
            }
            return progressHUD;
    }
}
