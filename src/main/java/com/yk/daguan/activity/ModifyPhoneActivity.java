/*
 * Lets the user change the account's phone number or, when an OtherLoginEntity arrives in the
 * intent extra "data", bind a phone number to that login. Requesting a code runs a chain of three
 * requests: checkMobileRegister stops if the number is already registered, getCurrentServerTime
 * fetches the server clock, and sendMobileCheckNum posts the number with an MD5 token built from
 * that time. A successful send starts a 60-second TimeCount that keeps the request button
 * disabled. Submitting validates both fields and calls modifyPhoneNum or bindModifyPhoneNum,
 * depending on whether otherLoginEntity is null; either one ends the screen with RESULT_OK on
 * success.
 */
package com.yk.daguan.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.OtherLoginEntity;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.MD5Utils;
import com.yk.daguan.utils.SharedPreferencesUtils;
import com.yk.daguan.utils.ToastUtils;
import com.yk.daguan.xutils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

/**
 * 短信验证码
 */
public class ModifyPhoneActivity extends BaseActivity {

    private EditText phoneNumEt, phoneCheckNumEt;
    private TextView getPhoneCheckNumTv;
    /**
     * Created only after a successful send, while the request button is disabled; kept in a field
     * so onDestroy can cancel it.
     */
    private TimeCount timeCount;
    /**
     * Non-null selects bind mode. It changes the title and routes submit to bindModifyPhoneNum
     * instead of modifyPhoneNum.
     */
    private OtherLoginEntity otherLoginEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone);

        otherLoginEntity = getIntent().getParcelableExtra("data");
        // The title changes only in bind mode; otherwise the one set in setNavigation stays.
        if(otherLoginEntity != null) {
            navigationTitleTv.setText("绑定手机号");
        }

        initProgressDialog();
        phoneNumEt = findViewById(R.id.phoneNumEt);
        phoneCheckNumEt = findViewById(R.id.phoneCheckNumEt);
        getPhoneCheckNumTv = findViewById(R.id.getPhoneCheckNumTv);

        getPhoneCheckNumTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNum = phoneNumEt.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtils.showToast(ModifyPhoneActivity.this, "手机号码不能为空！");
                    return;
                }
                // Only the trimmed length is checked, not the characters, so any 11 characters
                // pass.
                if (phoneNum.length() != 11) {
                    ToastUtils.showToast(ModifyPhoneActivity.this, "手机号码输入有误！");
                    return;
                }
                // Starts the request chain. The button stays enabled until the send succeeds, so
                // until then another tap starts the chain again.
                checkMobileRegister(phoneNum);
            }
        });

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNum = phoneNumEt.getText().toString().trim();
                String phoneMsgCode = phoneCheckNumEt.getText().toString().trim();

                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtils.showToast(ModifyPhoneActivity.this, "手机号码不能为空！");
                    return;
                }
                if (phoneNum.length() != 11) {
                    ToastUtils.showToast(ModifyPhoneActivity.this, "手机号码输入有误！");
                    return;
                }
                if (TextUtils.isEmpty(phoneMsgCode)) {
                    ToastUtils.showToast(ModifyPhoneActivity.this, "验证码不能为空！");
                    return;
                }

                // The same form serves both flows; the presence of a login entity decides which
                // request is sent.
                if (otherLoginEntity == null) {
                    modifyPhoneNum(phoneNum, phoneMsgCode);
                } else {
                    bindModifyPhoneNum(otherLoginEntity, phoneNum, phoneMsgCode);
                }
            }
        });
    }

    @Override
    protected void setNavigation() {
        navigationRightIv.setVisibility(View.GONE);
        navigationRightTv.setVisibility(View.GONE);
        navigationTitleIv.setVisibility(View.GONE);
        navigationTitleTv.setText("修改手机号");
    }

    // 检测手机号码是否被注册了
    private void checkMobileRegister(final String phoneNum) {
        // Only code 500 is treated as "already registered" and stops the chain. An empty body or
        // any other code continues to the server-time request.
        CommonRequest.requestCheckMobileRegister(this, phoneNum, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    JSONObject jsonObject = JSONObject.parseObject(s);
                    if (jsonObject != null) {
                        int code = jsonObject.getIntValue("code");
                        if (code == 500) {
                            ToastUtils.showToast(ModifyPhoneActivity.this, "该手机号已经被注册过了！");
                            return;
                        }
                    }
                }
                // Continues the chain only when the number is not known to be registered.
                getCurrentServerTime(phoneNum);
            }

            @Override
            public void onError(Throwable e) {
                // A failed check is only logged, so the user sees no message and no code is sent.
                LogUtils.e(e != null ? e.toString() : "");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    //获取当前服务器时间
    private void getCurrentServerTime(final String phoneNum) {
        // The returned time becomes part of the token in sendMobileCheckNum. The chain goes on
        // only when the code is 0 and data is non-null; every other outcome ends it silently.
        CommonRequest.requestCurrentServerTime(this, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    HttpResult result = JSON.parseObject(s, HttpResult.class);
                    if (result != null && result.getCode() == 0) {
                        if (result.getData() != null) {
                            // The cast expects fastjson to have parsed data as an Integer.
                            Integer currentTime = (Integer) result.getData();
                            // 发送验证码 需要参数
                            sendMobileCheckNum(phoneNum, currentTime);
                        }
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

    // 发送短信验证码
    private void sendMobileCheckNum(String phoneNumber, Integer serverTime) {
        // TreeMap keeps the parameters ordered by key, so phoneNumber comes before token.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("phoneNumber", phoneNumber);
        // The token comes from MD5Utils.md5 applied to the phone number and the fixed prefix
        // followed by the decimal digits of serverTime, so it changes with every server time
        // value.
        String token = MD5Utils.md5(phoneNumber, "YOUR_MD5_SALT" + serverTime);
        params.put("token", token);

        addDisposable(CommonRequest.requestSendPhoneCheckNum(this, params, new CommonRequest.HttpCallback() {
            // Per-request dialog: onBefore creates it and onFinish dismisses it.
            KProgressHUD dialog = null;

            @Override
            public void onBefore() {
                dialog = showProgressDialog(false);
            }

            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    HttpResult result = JSON.parseObject(s, HttpResult.class);
                    // Success disables the button before the timer starts, so no second code can
                    // be requested during the countdown.
                    if (result != null && result.getCode() == 0) {
                        ToastUtils.showToast(ModifyPhoneActivity.this, "验证码发送成功，请查收！");
                        getPhoneCheckNumTv.setEnabled(false);
                        // 60 000 ms in total with a tick every 1 000 ms; onTick shows the
                        // remaining seconds and onFinish re-enables the button.
                        timeCount = new TimeCount(1000 * 60, 1000, ModifyPhoneActivity.this);
                        timeCount.start();
                        return;
                    }
                }

                // The body is parsed again to read code and msg. Code 500 shows the server's msg,
                // or a blank toast if msg is missing; every other outcome falls through to the
                // generic failure below.
                if (!TextUtils.isEmpty(s)) {
                    JSONObject jsonObject = JSONObject.parseObject(s);
                    if (jsonObject != null) {
                        int code = jsonObject.getIntValue("code");
                        String msg = jsonObject.getString("msg");
                        if (code == 500) {
                            ToastUtils.showToast(ModifyPhoneActivity.this, StringUtils.defaultIfEmpty(msg, ""));
                            return;
                        }
                    }
                }
                // Called directly, so a rejected send shows the same toast as a network error.
                onError(new RuntimeException("验证码发送失败！"));
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast(ModifyPhoneActivity.this, "验证码发送失败，请重试！" + (e != null ? e.toString() : ""));
            }

            @Override
            public void onFinish() {
                dialog.dismiss();
            }
        }));
    }

    /**
     * On code 0, the in-memory user's mobile is updated before cacheUser, so the cached user holds
     * the new number. The activity then returns RESULT_OK and finishes.
     */
    private void modifyPhoneNum(final String phoneNum, String msgCode) {
        addDisposable(CommonRequest.requestModifyPhoneNum(this, phoneNum, msgCode, new CommonRequest.HttpCallback() {
            KProgressHUD dialog = null;

            @Override
            public void onBefore() {
                dialog = showProgressDialog(false);
            }

            @Override
            public void onSuccess(String s) {
                HttpResult result = JSON.parseObject(s, HttpResult.class);
                if (result != null) {
                    if (result.getCode() == 0) {
                        DaguanApplication.getInstance().getUserInfoEntity().setMobile(phoneNum);
                        DaguanApplication.getInstance().cacheUser();
                        setResult(RESULT_OK);
                        finish();
                    }
                    // Shown for every parsed result, the success message included, even after
                    // finish() has been requested.
                    ToastUtils.showToast(ModifyPhoneActivity.this, result.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast(ModifyPhoneActivity.this, "获取验证码失败，请重试");
            }

            @Override
            public void onFinish() {
                dialog.dismiss();
            }
        }));
    }

    /**
     * Success requires code 0, non-null data and a non-empty token inside data. Only then does the
     * screen return RESULT_OK; the token is saved only when it is non-empty.
     */
    private void bindModifyPhoneNum(OtherLoginEntity otherLoginEntity, String phoneNum, String msgCode) {
        CommonRequest.requestLoginBindPhoneNum(this, otherLoginEntity, phoneNum, msgCode, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    HttpResult result = JSON.parseObject(s, HttpResult.class);
                    if (result != null) {
                        if (result.getCode() == 0 && result.getData() != null) {
                            // data is turned back into text and parsed again to reach its token
                            // and user fields.
                            JSONObject jsonObject = JSON.parseObject(result.getData().toString());
                            String token = "";
                            if (jsonObject != null) {
                                token = jsonObject.getString("token");
                                JSONObject userJson = jsonObject.getJSONObject("user");
                                // The user JSON is saved before the token is checked, and an empty
                                // string is saved when "user" is absent.
                                SharedPreferencesUtils.saveUser(ModifyPhoneActivity.this, userJson != null ? userJson.toJSONString() : "");
                                if (!TextUtils.isEmpty(token)) {
                                    SharedPreferencesUtils.saveToken(ModifyPhoneActivity.this, token);
                                }
                            }

                            // A missing token takes the same path as a network error, a single
                            // failure toast.
                            if (TextUtils.isEmpty(token)) {
                                onError(new RuntimeException("token is null"));
                            } else {
                                setResult(RESULT_OK);
                                finish();
                            }

                        } else if (result.getCode() == 500) {
                            ToastUtils.showToast(ModifyPhoneActivity.this, "该手机号己被注册！");
                        }
                    }
                } else {
                    // An empty body is treated as a failure.
                    onError(new RuntimeException("token is null"));
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast(ModifyPhoneActivity.this, "修改手机号码失败！");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Counts down the resend delay on the request button. It holds the activity through a
     * WeakReference so a running timer does not keep the activity reachable; both callbacks do
     * nothing once the activity is gone or finishing.
     */
    static class TimeCount extends CountDownTimer {
        private boolean timing = false;

        WeakReference<ModifyPhoneActivity> weakReference;

        public TimeCount(long millisInFuture, long countDownInterval, ModifyPhoneActivity modifyPhoneActivity) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
            weakReference = new WeakReference<>(modifyPhoneActivity);
        }

        /**
         * 计时结束
         */
        @Override
        public void onFinish() {
            ModifyPhoneActivity modifyPhoneActivity = weakReference.get();
            if (modifyPhoneActivity == null || modifyPhoneActivity.isFinishing()) {
                return;
            }
            // Restores the idle look and label, then re-enables the button that the successful
            // send disabled.
            modifyPhoneActivity.getPhoneCheckNumTv.setTextColor(modifyPhoneActivity.getResources().getColor(R.color.yellow_bg));
            modifyPhoneActivity.getPhoneCheckNumTv.setText("获取验证码");
            modifyPhoneActivity.getPhoneCheckNumTv.setEnabled(true);
        }

        /**
         * 计时过程显示
         */
        @Override
        public void onTick(long millisUntilFinished) {
            ModifyPhoneActivity modifyPhoneActivity = weakReference.get();
            if (modifyPhoneActivity == null || modifyPhoneActivity.isFinishing()) {
                return;
            }
            modifyPhoneActivity.getPhoneCheckNumTv.setTextColor(modifyPhoneActivity.getResources().getColor(R.color.main_text_color));
            // Integer division truncates, so 59 400 ms remaining shows "59秒".
            modifyPhoneActivity.getPhoneCheckNumTv.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further onTick and onFinish calls after the screen is destroyed.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
    }

    @Override
    public void setStatusBar() {
    }
}
