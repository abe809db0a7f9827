/*
 * A dialog that asks the current user for an SMS verification code, with cancel and confirm
 * buttons. It shows the user's mobile number and takes its hint, cancel and confirm texts from the
 * data map. The get-code button first fetches the server time and, if that succeeds, requests an
 * SMS whose token is built from the phone number and that time. After a successful send, a
 * 60-second timer disables the button until the countdown ends. Confirm and cancel only forward to
 * the DialogListener, and confirm passes null, so this class never reads the typed code. Calling
 * dismiss stops any running timer.
 */
package com.yk.daguan.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.interfaces.DialogListener;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.MD5Utils;
import com.yk.daguan.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.TreeMap;

public class PayGDForOrderAuthenticationDialog extends AppCompatDialog implements View.OnClickListener {
    private TextView exitAuth, gotoAuth;
    /**
     * Must be an Activity, because onCreate casts it to get the window manager.
     */
    public Context mContext;
    private DialogListener dialogListener;
    private TextView mTvHint;
    private TextView mTvPhoneNum;
    private EditText mTvVerifyCode;
    private TextView mTvGetCode;
    private View contentView;
    private TimeCount timeCount;
    /**
     * Read in onCreate under the keys hint, cancel and confirm; a missing key leaves that view's
     * text empty.
     */
    public Map<String, String> data;

    public PayGDForOrderAuthenticationDialog(Context context, Map data) {
        super(context, R.style.common_dialog);
        this.mContext = context;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by identity against the views found in onCreate, so onClick handles
        // clicks only after onCreate has run.
        if (v == exitAuth) {
            if (dialogListener != null) {
                dialogListener.onCancel(this);
            }
        } else if (v == gotoAuth) {
            if (dialogListener != null) {
                // Passes null as the extra value, so the listener receives no data from this
                // dialog.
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
        this.setContentView(R.layout.dialog_pay_order_authentication);
        mTvHint = findViewById(R.id.tv_hint);
        mTvPhoneNum = findViewById(R.id.tv_phone_num);
        mTvVerifyCode = findViewById(R.id.tv_verification_code);
        mTvGetCode = findViewById(R.id.tv_get_code);
        //数据
        mTvPhoneNum.setText(DaguanApplication.getInstance().getUserInfoEntity().getMobile());
        mTvHint.setText(data.get("hint"));
        exitAuth = findViewById(R.id.exitAuth);
        gotoAuth = findViewById(R.id.gotoAuth);
        exitAuth.setText(data.get("cancel"));
        gotoAuth.setText(data.get("confirm"));
        //事件
        exitAuth.setOnClickListener(this);
        gotoAuth.setOnClickListener(this);
        mTvGetCode.setOnClickListener(v -> {
            // The number is read again on every click rather than taken from the text shown.
            getCurrentServerTime(DaguanApplication.getInstance().getUserInfoEntity().getMobile());

        });
        setCanceledOnTouchOutside(false);
        // Throws ClassCastException if the dialog was built with a context that is not an
        // Activity.
        WindowManager windowManager = ((Activity) mContext).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
    }

    /**
     * 获取验证码
     */
    private void getCurrentServerTime(String phoneNum) {
        // Fetches the server time and, only when the code is 0 and data is present, goes on to
        // sendMobileCheckNum; in every other case nothing happens and the user sees no message.
        CommonRequest.requestCurrentServerTime(getContext(), new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    HttpResult parseObject = JSON.parseObject(response, HttpResult.class);
                    if (parseObject != null && parseObject.getCode() == 0 && parseObject.getData() != null) {
                        // The cast assumes the server time deserializes as an Integer. A Long or
                        // String payload throws ClassCastException. The time goes into the
                        // token sent with the code request.
                        Integer data = (Integer) parseObject.getData();
                        sendMobileCheckNum(phoneNum, data);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 发送验证码
     */
    private void sendMobileCheckNum(String phoneNum, Integer localHttpTime) {
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("phoneNumber", phoneNum);
        // The token is the MD5 of the phone number with the fixed salt text joined to the server
        // time, so the server can recheck it using its own clock.
        treeMap.put("token", MD5Utils.md5(phoneNum, "YOUR_MD5_SALT" + localHttpTime));
        CommonRequest.requestSendPhoneCheckNum(mContext, treeMap, new CommonRequest.HttpCallback() {
            KProgressHUD dialog = null;

            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    HttpResult parseObject = JSON.parseObject(response, HttpResult.class);
                    if (parseObject != null && parseObject.getCode() == 0) {
                        ToastUtils.showToast(mContext, "验证码发送成功，请查收！");
                        // The button is disabled before the timer starts, so repeated taps cannot
                        // send another code until the timer's onFinish enables it again.
                        mTvGetCode.setEnabled(false);
                        //设置倒计时
                        timeCount = new TimeCount(
                                60 * 1000,
                                1000, PayGDForOrderAuthenticationDialog.this);
                        // For a 60000 ms run with 1000 ms ticks, a tick with 59400 ms left shows
                        // 59 seconds, because integer division drops the remainder.
                        timeCount.start();
                    } else {
                        ToastUtils.showToast(mContext, parseObject.getMsg());
                    }
                } else {
                    // An empty response goes down the error path with a null throwable, so the
                    // toast has no suffix.
                    onError(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast(mContext, "验证码发送失败，请重试！" + (e != null ? e.toString() : ""));
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /*倒计时*/
    static class TimeCount extends CountDownTimer {
        private boolean timing = false;
        WeakReference<PayGDForOrderAuthenticationDialog> weakReference;

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public TimeCount(long millisInFuture, long countDownInterval, PayGDForOrderAuthenticationDialog payGDForOrderAuthenticationDialog) {
            super(millisInFuture, countDownInterval);
            weakReference = new WeakReference<>(payGDForOrderAuthenticationDialog);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            PayGDForOrderAuthenticationDialog payGDForOrderAuthenticationDialog = weakReference.get();
            if (payGDForOrderAuthenticationDialog != null) {
                TextView tvGetCode = payGDForOrderAuthenticationDialog.mTvGetCode;
                // Restores the button's label and colour and enables it again so the user can
                // request a new code.
                tvGetCode.setTextColor(Color.parseColor("#3D4553"));
                tvGetCode.setText("获取验证码");
                tvGetCode.setEnabled(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            PayGDForOrderAuthenticationDialog payGDForOrderAuthenticationDialog = weakReference.get();
            if (payGDForOrderAuthenticationDialog != null) {
                TextView tvGetCode = payGDForOrderAuthenticationDialog.mTvGetCode;
                tvGetCode.setTextColor(Color.parseColor("#3D4553"));
                tvGetCode.setText("" + millisUntilFinished / 1000 + "秒");
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancelling stops further ticks after the dialog closes; clearing the field lets the next
        // successful send create a fresh timer.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }

    }
}
