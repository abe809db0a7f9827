/*
 * Runs the sign-in screen, which offers two ways in: a phone number with an SMS code, or a QQ or
 * WeChat account authorized through ShareSDK. Getting a code takes two requests: the server time
 * is fetched first, then the code request is sent with a token built from that time. A successful
 * send locks the button behind a 60-second TimeCount. Phone login saves the returned user and
 * token, uploads the last known location when there is one, and then opens MainActivity.
 * Third-party login either signs in directly or sends the user to bind a phone, with that result
 * coming back through onActivityResult. Each login path first requires the agreement checkbox to
 * be ticked, and the first-login flag keeps the consent dialog appearing until onLoginSuccess
 * clears it.
 */
package com.yk.daguan.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.PoiItem;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.netease.nim.uikit.support.permission.MPermission;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionDenied;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionGranted;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionNeverAskAgain;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.biz.StatusBarUtil;
import com.yk.daguan.constant.AppUrlConstant;
import com.yk.daguan.dialog.LoginAuthenticationDialog;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.OtherLoginEntity;
import com.yk.daguan.interfaces.CommonCallback;
import com.yk.daguan.interfaces.DialogListener;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.MD5Utils;
import com.yk.daguan.utils.SharedPreferencesUtils;
import com.yk.daguan.utils.SpUtils;
import com.yk.daguan.utils.ToastUtils;
import com.yk.daguan.xutils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {

    /**
     * Preference key for the first-login flag: "1" makes onCreate show the consent dialog, and
     * onLoginSuccess stores "0" to stop it.
     */
    public static final String FIRST_LOGIN_IN = "first_login_in";
    public static final String SP_ACCOUNT_ALLIANCE = "sp_account_alliance";

    private EditText phoneNumEt;
    private EditText phoneCheckNumEt;
    private TextView getPhoneCheckNumTv;
    private CheckBox agreementCb;
    private WebView mWebView;
    /**
     * Countdown for the code button; getCheckNum replaces it on each successful send and onDestroy
     * cancels it.
     */
    private TimeCount timeCount;

    private String firstLogin;

    private static final int REQUEST_CODE_NORMAL = 1;
    private static final int REQUEST_CODE_ADVANCED = 2;

    public static final String FROM = "from";

    /**
     * Invite code, sent trimmed as promotionCode; an empty field sends an empty string.
     */
    private EditText mEtInviteNum;
    /**
     * Request code for ModifyPhoneActivity, opened when third-party login returns code 1;
     * onActivityResult matches on it.
     */
    public static final int REQUEST_CODE_BIND_MOBILE_PHONE = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initProgressDialog();

        // Runs on every creation of the screen, before the views are bound.
        requestBasicPermission();

        // A missing or empty preference counts as a first launch and is stored as "1" at once.
        firstLogin = SpUtils.getString(this, FIRST_LOGIN_IN);
        if (StringUtils.isEmpty(firstLogin)){
            firstLogin = "1";
            SpUtils.setString(this,FIRST_LOGIN_IN, firstLogin);
        }

        // The flag stays "1" until a login passes through onLoginSuccess, so the dialog reappears
        // on every creation until then.
        if ("1".equals(firstLogin)){
            showFirstLoginConfirmDialog();
        }

        phoneNumEt = findViewById(R.id.phoneNumEt);
        phoneCheckNumEt = findViewById(R.id.phoneCheckNumEt);
        agreementCb = findViewById(R.id.agreementCb);
        useragent = findViewById(R.id.useragent);
        mEtInviteNum = findViewById(R.id.et_invite_num);
        // The agreement dialog is built once per creation, and its WebView starts loading the URL
        // immediately rather than on tap; the useragent click only shows the dialog.
        final Dialog mDialog = new Dialog(LoginActivity.this, R.style.Widget_Dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_show_agentment, null);
        mWebView = view.findViewById(R.id.webview);
        // Allows pinch zoom with no on-screen zoom buttons, and fits the wide page to a single
        // column at screen width.
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // 设置加载的url
        mWebView.loadUrl(AppUrlConstant.URL_APP_USER_AGENTMENT);
        mDialog.setContentView(view);
        useragent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.show();
            }
        });
        getPhoneCheckNumTv = findViewById(R.id.getPhoneCheckNumTv);
        getPhoneCheckNumTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The only format check is length, so any trimmed, non-empty input of exactly 11
                // characters goes on to the server-time request.
                String phoneNum = phoneNumEt.getText().toString().trim();
                if(TextUtils.isEmpty(phoneNum)){
                    ToastUtils.showToast(LoginActivity.this,"手机号码不能为空！");
                    return;
                }

                if(phoneNum.length() != 11){
                    ToastUtils.showToast(LoginActivity.this,"手机号码输入有误！");
                    return;
                }

                getCurrentServerTime(phoneNum);
            }
        });

        findViewById(R.id.loginBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Phone and code are checked here; login itself checks the agreement box.
                String phoneNum = phoneNumEt.getText().toString().trim();
                String phoneCheckNum = phoneCheckNumEt.getText().toString().trim();
                if(TextUtils.isEmpty(phoneNum)){
                    ToastUtils.showToast(LoginActivity.this,"手机号码不能为空！");
                    return;
                }

                if(phoneNum.length() != 11){
                    ToastUtils.showToast(LoginActivity.this,"手机号码输入有误！");
                    return;
                }

                if(TextUtils.isEmpty(phoneCheckNum)){
                    ToastUtils.showToast(LoginActivity.this,"验证码不能为空！");
                    return;
                }

                login(phoneNum,phoneCheckNum);
            }
        });
        findViewById(R.id.qqIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otherLogin(QQ.NAME);
            }
        });
        findViewById(R.id.wxIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otherLogin(Wechat.NAME);
            }
        });
    }

    /**
     * Link that opens the agreement dialog built in onCreate.
     */
    private TextView useragent;

    /**
     * Starts third-party authorization for the named ShareSDK platform; the obtained user id is
     * then passed to the two-argument overload.
     */
    private void otherLogin(final String platFormName){
        if(!agreementCb.isChecked()){
            ToastUtils.showToast(LoginActivity.this,"请选择用户协议！");
            return;
        }

        Platform platform= ShareSDK.getPlatform(platFormName);
        // Clears any stored authorization before the listener is set, so the isAuthValid check
        // below normally finds none and a fresh authorization runs.
        platform.removeAccount(true);
        platform.SSOSetting(false);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                LogUtils.e(platform.toString());

                // The platform user id is the account key sent to the server; QQ maps to type "1"
                // and any other name, here WeChat, to "2".
                String userId=platform.getDb().getUserId();
                String platFormType = "1";
                if(platFormName.equals(QQ.NAME)){
                    platFormType = "1";
                }else{//微信
                    platFormType = "2";
                }
                // The overload starts its request through runOnUiThread, so the request runs on
                // the main thread whichever thread delivers this callback.
                otherLogin(userId,platFormType);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                LogUtils.e(platform.toString());

            }

            @Override
            public void onCancel(Platform platform, int i) {
                LogUtils.e("");

            }
        });
        platform.isClientValid();
        // If authorization is still valid, the method stops with a toast and no login request is
        // made.
        if(platform.isAuthValid()){
            Toast.makeText(this, "已经授权过了", Toast.LENGTH_SHORT).show();
            return;
        }

        ShareSDK.setActivity(LoginActivity.this);

        //获取用户资料
        platform.showUser(null);



    }

    /**
     * Rechecks the agreement box because this overload is reached from the asynchronous
     * authorization callback as well.
     */
    private void otherLogin(final String userId, final String platFormType){
        if(!agreementCb.isChecked()){
            ToastUtils.showToast(LoginActivity.this,"请选择用户协议！");
            return;
        }

        isFinishing();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonRequest.requestOtherLogin(LoginActivity.this, userId, platFormType, new CommonRequest.HttpCallback() {
                    KProgressHUD dialog = null;

                    @Override
                    public void onBefore() {
                        dialog = showProgressDialog("登录中...",false);
                    }

                    @Override
                    public void onSuccess(String json) {
                        if (!TextUtils.isEmpty(json)){
                            HttpResult httpResult = JSON.parseObject(json, HttpResult.class);
                            if (httpResult != null){
                                // Code 0 carries a JSON object holding token and user; the user is
                                // saved, or an empty string when it is missing, before the token
                                // is checked.
                                if (httpResult.getCode() == 0){
                                    JSONObject jsonObject = JSON.parseObject(httpResult.getData().toString());
                                    String userToken = "";

                                    if (jsonObject != null){
                                        userToken = jsonObject.getString("token");
                                        JSONObject userInfo = jsonObject.getJSONObject("user");

                                        SharedPreferencesUtils.saveUser(LoginActivity.this,userInfo != null ? userInfo.toJSONString() : "");
                                        if(!TextUtils.isEmpty(userToken)){
                                            SharedPreferencesUtils.saveToken(LoginActivity.this,userToken);
                                        }
                                    }

                                    // A missing token goes to this callback's onError, which takes
                                    // no action, so the screen simply stays open.
                                    if(TextUtils.isEmpty(userToken)){
                                        onError(new RuntimeException("token is null"));
                                    }else{
                                        onLoginSuccess(getApplicationContext());
                                        finish();
                                    }
                                }else if (httpResult.getCode() == 1){
                                    OtherLoginEntity entity = new OtherLoginEntity();
                                    entity.setUserId(userId);
                                    entity.setLoginType(platFormType);
                                    Intent intent = new Intent(getApplicationContext(), ModifyPhoneActivity.class);
                                    intent.putExtra("data",entity);
                                    startActivityForResult(intent,REQUEST_CODE_BIND_MOBILE_PHONE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onFinish() {
                        if (dialog != null){
                            dialog.dismiss();
                        }
                    }
                });
            }
        });

    }

    /**
     * Phone login: the TreeMap keeps parameters ordered by key, and on code 0 the response data is
     * read as a JSON array whose first element holds token and user.
     */
    private void login(String phoneNum,String checkNum ){
        if(!agreementCb.isChecked()){
            ToastUtils.showToast(LoginActivity.this,"请选择用户协议！");
            return;
        }
        TreeMap<String,Object> params = new TreeMap<>();
        params.put("phoneNumber",phoneNum);
        params.put("templateParam",checkNum);
        params.put("promotionCode",mEtInviteNum.getText().toString().trim());
        addDisposable(CommonRequest.requestLogin(LoginActivity.this, params, new CommonRequest.HttpCallback() {
            KProgressHUD dialog = null;

            @Override
            public void onBefore() {
                dialog = showProgressDialog("登录中...",false);
            }

            @Override
            public void onSuccess(String json) {
                HttpResult httpResult = JSON.parseObject(json,HttpResult.class);

                String token = null;
                if (httpResult != null && httpResult.getCode() == 0 && httpResult.getData() != null) {
                    JSONArray jsonArray = JSON.parseArray(httpResult.getData().toString());
                    if (jsonArray != null && jsonArray.size() > 0){
                        JSONObject jsonObject = (JSONObject) jsonArray.get(0);
                        token = jsonObject.getString("token");

                        JSONObject userInfo = jsonObject.getJSONObject("user");
                        SharedPreferencesUtils.saveUser(LoginActivity.this,userInfo != null ? userInfo.toJSONString() : "");
                        if(!TextUtils.isEmpty(token)){
                            SharedPreferencesUtils.saveToken(LoginActivity.this,token);
                        }
                    }

                } else if (httpResult != null) {
                    ToastUtils.showToast(LoginActivity.this,httpResult.getMsg());
                }

                if(TextUtils.isEmpty(token)){
                    onError(new RuntimeException("token is null"));
                }else{
                    // With a known location, navigation waits for the location upload; without
                    // one, the user goes to MainActivity at once.
                    PoiItem poiItem = DaguanApplication.getInstance().getLastPoiItem();
                    if (poiItem == null){
                        //没有获取到地址不用再更新定位结果
                        onLoginSuccess(getApplicationContext());
                        finish();
                    }else{
                        updateDefaultResume(poiItem);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onFinish() {
                dialog.dismiss();
            }
        }));
    }
    /**
     * 将定位到的信息回填到默认数据
     */
    private void updateDefaultResume(PoiItem poiItem){
        // Builds the location upload; local joins province, city, district and snippet with no
        // separators, with empty parts becoming "", so "P", "C", "", "S" gives "PCS".
        TreeMap<String,Object> params = new TreeMap<>();
        params.put("uid", DaguanApplication.getInstance().getUserInfoEntity().getUid());
        params.put("lat", poiItem.getLatLonPoint().getLatitude());
        params.put("lng", poiItem.getLatLonPoint().getLongitude());
        StringBuilder builder = new StringBuilder();
        builder.append(StringUtils.isEmpty(poiItem.getProvinceName()) ? "" : poiItem.getProvinceName());
        builder.append(StringUtils.isEmpty(poiItem.getCityName()) ? "" : poiItem.getCityName());
        builder.append(StringUtils.isEmpty(poiItem.getAdName()) ? "" : poiItem.getAdName());
        builder.append(StringUtils.isEmpty(poiItem.getSnippet()) ? "" : poiItem.getSnippet());
        params.put("local", builder.toString());

        addDisposable(CommonRequest.requestUpdateDefaultResume(LoginActivity.this, params, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String json) {
                //参数上传后，无后续操作
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onFinish() {
                // onFinish runs whether the upload succeeds or fails, so login always completes
                // here and the upload response is ignored.
                onLoginSuccess(getApplicationContext());
                finish();
            }
        }));
    }

    /**
     * Clears the first-login flag and opens MainActivity; callers finish this screen themselves
     * afterwards.
     */
    void onLoginSuccess(Context context){
        SpUtils.setString(this, FIRST_LOGIN_IN, "0");
        startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a successful phone binding, MainActivity opens directly without going through
        // onLoginSuccess, so the first-login flag is left as it was.
        if (requestCode == REQUEST_CODE_BIND_MOBILE_PHONE && resultCode == RESULT_OK){
            //绑定手机号码完成
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            finish();
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setStatusBar() {
        // Lets content draw under a translucent status bar.
        StatusBarUtil.setRootViewFitsSystemWindows(this,false);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
    }

    /**
     * Countdown for the code button; the weak reference keeps pending ticks from holding the
     * activity, and updates are skipped once it is finishing or gone.
     */
    static class TimeCount extends CountDownTimer {
        WeakReference<LoginActivity> weakReference;
        private boolean timing = false;

        public TimeCount(long millisInFuture, long countDownInterval, LoginActivity activity) {
            super(millisInFuture, countDownInterval);
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onFinish() {
            LoginActivity activity = weakReference.get();
            if (activity != null && !activity.isFinishing()){
                // Restores the label and re-enables the button that getCheckNum disabled.
                activity.getPhoneCheckNumTv.setTextColor(activity.getResources().getColor(R.color.main_text_color));
                activity.getPhoneCheckNumTv.setText("获取验证码");
                activity.getPhoneCheckNumTv.setEnabled(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            LoginActivity activity = weakReference.get();
            if (activity != null && !activity.isFinishing()){
                activity.getPhoneCheckNumTv.setTextColor(activity.getResources().getColor(R.color.main_text_color));
                // Integer division floors the remaining time, so 42700 ms shows "42秒".
                activity.getPhoneCheckNumTv.setText((millisUntilFinished / 1000) + "秒");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks after the screen is gone.
        if (timeCount != null){
            timeCount.cancel();
            timeCount = null;
        }
    }

    /**
     * Links the request below to the annotated grant and deny handlers.
     */
    private static final int BASIC_PERMISSION_REQUEST_CODE = 100;

    // 所需的基本全部权限数组
    private static final String[] BASIC_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, // 外部储存器读权限
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.REORDER_TASKS,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * 请求基本的权限
     */
    private void requestBasicPermission() {
        // Requests the whole array in one prompt through the MPermission helper.
        MPermission.printMPermissionResult(true, LoginActivity.this, BASIC_PERMISSIONS);
        MPermission.with(LoginActivity.this)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(BASIC_PERMISSIONS)
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the system result back to the helper, which dispatches to the method annotated
        // with the matching request code.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess(){
        MPermission.printMPermissionResult(false, LoginActivity.this, BASIC_PERMISSIONS);
    }

    /**
     * Denial and "never ask again" share this handler; like the grant handler it only prints the
     * result, so the screen carries on either way.
     */
    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed(){
        MPermission.printMPermissionResult(false, LoginActivity.this, BASIC_PERMISSIONS);
    }

    /**
     * Consent dialog: confirm ticks the agreement box, cancel unticks it, and the link inside
     * opens AgreementPrivacyActivity; the map supplies the button labels under the keys "cancel"
     * and "confirm".
     */
    private void showFirstLoginConfirmDialog(){
        TreeMap<String,String> params = new TreeMap<>();
        params.put("cancel","暂不使用");
        params.put("confirm","同意");
        LoginAuthenticationDialog dialog = new LoginAuthenticationDialog(this,params);
        dialog.setCommonCallback(new CommonCallback() {
            @Override
            public void done(Object data) {
                //点击链接，展示协议
                Intent intent = new Intent(LoginActivity.this, AgreementPrivacyActivity.class);
                startActivity(intent);
            }
        });
        dialog.setDialogListener(new DialogListener() {
            @Override
            public void onConfirm(Dialog dialog, Object data) {
                agreementCb.setChecked(true);
                dialog.dismiss();
            }

            @Override
            public void onCancel(Dialog dialog) {
                agreementCb.setChecked(false);
                dialog.dismiss();
            }

            @Override
            public void onDismiss(Dialog dialog) {

            }
        });
        dialog.show();
    }

    private void getCurrentServerTime(final String phoneNum){
        CommonRequest.requestCurrentServerTime(LoginActivity.this,new CommonRequest.HttpCallback() {

            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String json) {
                if (!TextUtils.isEmpty(json)){
                    // A non-zero code, null data or an empty body ends the flow silently, with no
                    // message and no code sent.
                    HttpResult httpResult = JSON.parseObject(json, HttpResult.class);
                    if (httpResult != null && httpResult.getCode() == 0){
                        if (httpResult.getData() == null){
                            return;
                        }
                        // The data is read as a whole-number server time and passed straight to
                        // getCheckNum.
                        Integer currentTime = (Integer) httpResult.getData();
                        getCheckNum(phoneNum,currentTime);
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

    private void getCheckNum(String phoneNum,Integer serverTime){
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("phoneNumber", phoneNum);

        // The token is an MD5 of the phone number with a salt made of the fixed string followed by
        // the server time; for example, server time 12345 appends "12345" to that string, so the
        // token depends on the time just fetched.
        params.put("token", MD5Utils.md5(phoneNum, "MD5_SALT_PLACEHOLDER" + serverTime)); //md5加密

        addDisposable(CommonRequest.requestSendPhoneCheckNum(LoginActivity.this, params, new CommonRequest.HttpCallback() {
            KProgressHUD dialog = null;
            @Override
            public void onBefore() {
                dialog = showProgressDialog(false);
            }

            @Override
            public void onSuccess(String json) {
                if (!TextUtils.isEmpty(json)){
                    HttpResult httpResult = JSON.parseObject(json, HttpResult.class);
                    if (httpResult != null && httpResult.getCode() == 0){
                        ToastUtils.showToast(LoginActivity.this,"验证码发送成功，请查收！");
                        // The button stays disabled for 60 seconds, with the label updated each
                        // second, until TimeCount.onFinish re-enables it.
                        getPhoneCheckNumTv.setEnabled(false);
                        timeCount = new TimeCount(60000, 1000, LoginActivity.this);//构造CountDownTimer对象
                        timeCount.start();
                    }else{
                        ToastUtils.showToast(LoginActivity.this,httpResult.getMsg());
                    }
                }else{
                    // An empty body is reported as a failure with no detail, since the null
                    // throwable adds nothing to the message.
                    onError(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast(LoginActivity.this,"验证码发送失败，请重试！" + (e != null ? e.toString() : ""));
            }

            @Override
            public void onFinish() {
                // The progress dialog opened in onBefore is closed whether the send succeeded or
                // failed.
                dialog.dismiss();
            }
        }));
    }
}
