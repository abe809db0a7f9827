/*
 * Shows a fixed-size dialog with two tappable texts and forwards each tap to a DialogListener: the
 * continue-chat text calls onCancel, and the confirm-refuse text calls onConfirm with a null
 * payload. The two views are looked up in onCreate, so a tap can only match after the dialog has
 * been created. The dialog never closes itself on either tap, so closing is left to the listener.
 * With no listener set, taps do nothing.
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

public class RefuseCooperationDialog  extends AppCompatDialog implements View.OnClickListener {

    private DialogListener dialogListener;
    private TextView continueChatTv;
    private TextView confirmRefuseTv;

    public Context mContext;
    private View contentView;

    public RefuseCooperationDialog(Context context) {
        super(context, R.style.common_dialog);
        mContext = context;
    }

    @Override
    public void onClick(View v) {
        // Compared by identity against the views found in onCreate.
        if(v == continueChatTv){
            if (dialogListener != null) {
                dialogListener.onCancel(this);
            }
        }else if(v == confirmRefuseTv){
            if (dialogListener != null) {
                dialogListener.onConfirm(this, null);
            }
        }
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public void setView(View contentView) {
        this.contentView = contentView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = this.getWindow();
        setContentView(R.layout.dialog_refuse_cooperation);
        continueChatTv = (TextView) findViewById(R.id.continueChatTv);
        confirmRefuseTv = (TextView) findViewById(R.id.confirmRefuseTv);

        continueChatTv.setOnClickListener(this);
        confirmRefuseTv.setOnClickListener(this);

        this.setCanceledOnTouchOutside(false);
        // The constructor's context must be an Activity here, or this cast throws when the dialog
        // is created.
        Activity mActivity = (Activity) mContext;
        int screenWidth = mActivity.getWindowManager().getDefaultDisplay().getWidth();
        // The size comes from dimension resources in pixels, truncated by the int casts.
        dialogWindow.setLayout(
                (int) mContext.getResources().getDimension(R.dimen.dp_250),
                (int) mContext.getResources().getDimension(R.dimen.dp_280));

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
