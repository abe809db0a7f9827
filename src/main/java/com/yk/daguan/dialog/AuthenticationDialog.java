/*
 * Shows a fixed-size modal dialog whose texts (message, href, cancel, confirm and an optional
 * number) are read from a string map given at construction, and reports button taps to a
 * DialogListener. The "number" key switches the mode. When it is present, an initially disabled
 * EditText shows the number, the link text unlocks it for editing, and confirm passes its current
 * text. When it is absent, the link closes the dialog and starts contact with service staff
 * through CommunicationHelper, and confirm passes null.
 */
package com.yk.daguan.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.yk.daguan.R;
import com.yk.daguan.chat.call.CommunicationHelper;
import com.yk.daguan.interfaces.DialogListener;

import java.util.Map;

public class AuthenticationDialog extends AppCompatDialog implements View.OnClickListener {
    public Context mContext;
    private TextView message, messageHrefTv, exitAuth, gotoAuth;
    private DialogListener dialogListener;
    private View contentView;

    public Map<String, String> data;
    private EditText numberET;


    /**
     * The map is kept by reference, not copied, and onCreate reads every shown text from it, so it
     * must hold its entries before the dialog is first shown.
     */
    public AuthenticationDialog(Context context, Map map) {
        super(context, R.style.common_dialog);
        mContext = context;
        data = map;
    }


    @Override
    public void onClick(View v) {
        Log.e("联系客服", "onClick: " + v);
        if (v == exitAuth) {
            if (dialogListener != null) {
                dialogListener.onCancel(this);
            }
        } else if (v == gotoAuth) {
            if (dialogListener != null) {
                // Confirm passes the EditText's live Editable rather than a String, so the
                // listener sees the user's edits. Without a number key there is no field, and null
                // is sent.
                if (data.get("number") != null) {
                    dialogListener.onConfirm(this, numberET.getText());
                } else {
                    dialogListener.onConfirm(this, null);
                }

            }
        } else if (v == messageHrefTv) {
            // Exceptions here are only logged, so the tap silently does nothing. One example is
            // the Activity cast below failing for a non-Activity context.
            try {
                if (data.get("number") != null) {
                    // Enabling the field, making it focusable and requesting focus lets the user
                    // edit the number that onCreate showed read-only.
                    numberET.setEnabled(true);
                    numberET.setFocusableInTouchMode(true);
                    numberET.setFocusable(true);
                    numberET.setCursorVisible(true);
                    numberET.requestFocus();
                } else {
                    // The dialog is dismissed before the helper is created, so it closes even if
                    // the contact call throws.
                    dismiss();
                    CommunicationHelper helpers = new CommunicationHelper((Activity) mContext);
                    helpers.connectionServiceStaff();
                }
            } catch (Exception e) {
                Log.e("错误", "onClick: " + e);
            }

        }
    }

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
        setContentView(R.layout.dialog_authentication);
        message = findViewById(R.id.messageTv);

        message.setText(data.get("message"));
        messageHrefTv = findViewById(R.id.messageHrefTv);
        messageHrefTv.setText(data.get("href"));
        exitAuth = findViewById(R.id.exitAuth);
        gotoAuth = findViewById(R.id.gotoAuth);
        exitAuth.setText(data.get("cancel"));
        gotoAuth.setText(data.get("confirm"));
        messageHrefTv.setOnClickListener(this);
        exitAuth.setOnClickListener(this);
        gotoAuth.setOnClickListener(this);
        // numberET is looked up only when a number is given and otherwise stays null, which is why
        // every later use checks the same key first.
        if (data.get("number") != null) {
            numberET = findViewById(R.id.numberET);
            numberET.setVisibility(View.VISIBLE);
            numberET.setText(data.get("number"));
            numberET.setEnabled(false);
        }

        setCanceledOnTouchOutside(false);//点击其他地方不关闭Dialog;
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        // The size comes from dp dimension resources converted to pixels, independent of the text
        // lengths in the map.
        window.setLayout((int) (mContext.getResources().getDimension(R.dimen.dp_290)),
                (int) (mContext.getResources().getDimension(R.dimen.dp_275)));
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
