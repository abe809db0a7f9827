/*
 * Shows a fixed-size modal dialog built from the dialog_agree_cooperation layout and reports a tap
 * on its continue-chat text to a DialogListener. Only continueChatTv is looked up and given a
 * click listener in onCreate. The listener set through setDialogListener decides what happens
 * next, because the dialog never closes itself.
 */
package com.yk.daguan.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.yk.daguan.R;
import com.yk.daguan.interfaces.DialogListener;

public class AgreeCooperationDialog extends AppCompatDialog implements View.OnClickListener {
    public Context mContext;
    private TextView continueChatTv, confirmRefuseTv;
    private DialogListener dialogListener;
    private View contentView;


    public AgreeCooperationDialog(Context context) {
        super(context, R.style.common_dialog);
        mContext = context;
    }


    @Override
    public void onClick(View v) {
        // A tap on continueChatTv calls onConfirm with a null payload. With no listener set, the
        // tap does nothing and the dialog stays open.
        if (v == continueChatTv) {
            if (dialogListener != null) {
                dialogListener.onConfirm(this, null);
            }
        } else if (v == confirmRefuseTv) {
            if (dialogListener != null) {
                dialogListener.onCancel(this);
            }
        }
    }

    /**
     * onClick reads this field on each tap, so the listener can be set or replaced at any time
     * before the user taps.
     */
    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public void setView(View view) {
        contentView = view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        setContentView(R.layout.dialog_agree_cooperation);
        continueChatTv = findViewById(R.id.continueChatTv);
        continueChatTv.setOnClickListener(this);
        setCanceledOnTouchOutside(false);//点击其他地方不关闭Dialog;
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        // Width and height come from dimension resources, converted to pixels by getDimension and
        // truncated to int, so the size follows screen density rather than content.
        window.setLayout((int) (mContext.getResources().getDimension(R.dimen.dp_250)),
                (int) (mContext.getResources().getDimension(R.dimen.dp_280)));
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
