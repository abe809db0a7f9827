/*
 * Modal consent dialog that shows a fixed HTML notice about the user agreement and privacy policy,
 * with two buttons labeled from the data map's "cancel" and "confirm" values. Cancel goes to the
 * DialogListener's onCancel. Confirm reaches onConfirm only when the map holds no "number" value.
 * Tapping the notice text calls CommonCallback.done(true). onCreate sets the layout first and then
 * sizes the window.
 */
package com.yk.daguan.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.yk.daguan.R;
import com.yk.daguan.interfaces.CommonCallback;
import com.yk.daguan.interfaces.DialogListener;

import java.util.Map;

/**
 * 登录认证弹框
 */
public class LoginAuthenticationDialog extends AppCompatDialog implements View.OnClickListener {
    private TextView exitAuth, gotoAuth;
    public Context mContext;
    private View contentView;
    private DialogListener dialogListener;
    private WebView mWebView;
    private TextView message;
    public Map<String, String> data;

    /**
     * Receives true when the notice text is tapped.
     */
    private CommonCallback mCommonCallback;

    public CommonCallback getCommonCallback() {
        return mCommonCallback;
    }

    public void setCommonCallback(CommonCallback mCommonCallback) {
        this.mCommonCallback = mCommonCallback;
    }

    /**
     * context must be an Activity, because onCreate casts it to one.
     */
    public LoginAuthenticationDialog(Context context, Map data) {
        super(context, R.style.common_dialog);
        this.mContext = context;
        this.data = data;

    }

    @Override
    public void onClick(View view) {
        if (view == exitAuth) {
            if (dialogListener != null) {
                dialogListener.onCancel(this);
            }
        } else if (view == gotoAuth) {
            // Example: if data maps "number" to any value, a confirm tap does nothing here.
            if (dialogListener != null && data.get("number") == null) {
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
        Window window = getWindow();
        this.setContentView(R.layout.login_authentication);

        message = (TextView) findViewById(R.id.messageTv);
        // fromHtml renders the font tag, so the agreement title appears in the highlight color.
        message.setText(Html.fromHtml("请您务必审慎阅读、充分理解 “用户协议” 和 “隐私政策” 各条款，包括不限于：为了向你提供即时通讯、内容分享等服务，我们需要收集您的设备信息、位置等相关信息。您可以在“设置’中查看、变更、删除个人信息并管理您的授权。\n" +
                "你可阅读 <font color='#F4BC27'>《用户协议及隐私政策》</font>了解详细信息。如您同意，请点击“同意”开始接受我们的服务。"));
        exitAuth = findViewById(R.id.exitAuth);
        gotoAuth = findViewById(R.id.gotoAuth);
        exitAuth.setText(data.get("cancel"));
        gotoAuth.setText(data.get("confirm"));
        exitAuth.setOnClickListener(this);
        gotoAuth.setOnClickListener(this);

        // Outside taps do not close the dialog, so a choice must come from the buttons or the back
        // key.
        this.setCanceledOnTouchOutside(false);

        Display d = ((Activity) mContext).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        int screenWidth = d.getWidth();
        // Sets the window to dp_290 by dp_275. This must happen after setContentView in this
        // method.
        window.setLayout((int) mContext.getResources().getDimension(R.dimen.dp_290), (int) mContext.getResources().getDimension(R.dimen.dp_275));
        message.setOnClickListener((View v) -> {
            if (mCommonCallback != null) {
                mCommonCallback.done(true);
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

}
