/*
 * Modal prompt showing a project type, reward, address and message taken from a string map, which
 * also supplies the button labels under "cancel" and "confirm". onCreate fills the views and hides
 * the confirm button when no confirm label exists. Button taps are forwarded to a DialogListener
 * as onCancel or onConfirm, and the class does not dismiss itself on either tap.
 */
package com.yk.daguan.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.Display;
import android.view.View;
import android.widget.TextView;

import com.yk.daguan.R;
import com.yk.daguan.interfaces.DialogListener;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 抢单认证弹框
 */
public class GrabOrderAuthenticationDialog extends AppCompatDialog implements View.OnClickListener {
    private TextView exitAuth, gotoAuth;
    public Context mContext;
    private View contentView;
    private DialogListener dialogListener;
    private TextView projectType, reward, address, message;
    public Map<String, String> data;

    /**
     * context must be an Activity, because onCreate casts it to one. data must be non-null,
     * because onCreate reads it without a check.
     */
    public GrabOrderAuthenticationDialog(Context context, Map data) {
        super(context, R.style.common_dialog);
        this.mContext = context;
        this.data = data;

    }

    /**
     * Taps are ignored when no listener is set. onConfirm receives null as its second argument.
     */
    @Override
    public void onClick(View view) {
        if (view == exitAuth) {
            if (dialogListener != null) {
                dialogListener.onCancel(this);
            }
        } else if (view == gotoAuth) {
            if (dialogListener != null) {
                dialogListener.onConfirm(this, null);
            }
        }
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public void setView(View v) {
        this.contentView = v;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow();
        this.setContentView(R.layout.dialog_grab_order_authentication);

        projectType = findViewById(R.id.tv_project_type);
        reward = findViewById(R.id.tv_reward);
        address = findViewById(R.id.tv_address);
        message = findViewById(R.id.messageTv);
        message.setText(data.get("message"));
        projectType.setText(data.get("projectType"));
        address.setText(data.get("address"));
        reward.setText(data.get("reward"));
        exitAuth = findViewById(R.id.exitAuth);
        gotoAuth = findViewById(R.id.gotoAuth);

        exitAuth.setText(data.get("cancel"));
        gotoAuth.setText(data.get("confirm"));


        exitAuth.setOnClickListener(this);
        gotoAuth.setOnClickListener(this);

        // A null or empty "confirm" value hides the confirm button, leaving only the cancel
        // button.
        if (StringUtils.isEmpty(data.get("confirm"))) {
            gotoAuth.setVisibility(View.GONE);
        } else {
            gotoAuth.setVisibility(View.VISIBLE);
        }

        // Outside taps do not close the prompt, so only the buttons or the back key act on it.
        this.setCanceledOnTouchOutside(false);

        Display d = ((Activity) mContext).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

}
