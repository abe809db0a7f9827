/*
 * Chat input action showing the resume icon. A tap opens the resume picker of the hosting
 * P2PMessageActivity; in any other activity it does nothing.
 */
package com.yk.daguan.chat.other;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.yk.daguan.R;

public class SendResumeAction extends BaseAction {

    private KProgressHUD progressHUD;

    public SendResumeAction() {
        super(R.drawable.chat_icon_action_resume, R.string.send_resume_tip);
    }

    @Override
    public void onClick() {
        if (getActivity() instanceof P2PMessageActivity) {
            ((P2PMessageActivity) getActivity()).showResumePickDialog();
        }
    }

    /**
     * Lazily builds one progress HUD bound to the host activity and reuses it on every later call.
     */
    private KProgressHUD getProgressHUD() {
            if (progressHUD == null) {
                progressHUD = KProgressHUD.create(getActivity());
            }
            return progressHUD;
    }
}
