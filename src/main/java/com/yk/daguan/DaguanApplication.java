package com.yk.daguan;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.core.PoiItem;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.yk.daguan.chat.SessionHelper;
import com.yk.daguan.entity.UserInfoEntity;
import com.yk.daguan.utils.SharedPreferencesUtils;
import com.yk.daguan.utils.SpUtils;

/**
 * The app: holds the logged-in user and the values screens hand to each other, and keeps the IM
 * logged in as that user.
 */
public class DaguanApplication extends Application {

    /**
     * Set in onCreate; null until the application is created.
     */
    public static DaguanApplication instance;
    public static RequestOptions requestOptions = new RequestOptions();

    public UserInfoEntity userInfoEntity;
    private String messagesPostionId;
    private String tempPositionValue;

    public static DaguanApplication getInstance() {
        return instance;
    }

    /**
     * Whether the IM account is one of the system's own (service) accounts rather than a user's;
     * users' IM accounts are their numeric user ids.
     */
    public static boolean isAccountSystem(String account) {
        // Null or empty is not a system account. Digits only is a user id, and anything else, such
        // as "admin" or "a1", is a system account.
        return !TextUtils.isEmpty(account) && !TextUtils.isDigitsOnly(account);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The IM is set up first; the notification settings and session helpers below apply to it.
        NimUIKit.init(this);
        NIMClient.updateStatusBarNotificationConfig(createStatusBarNotifyConfig());
        NIMClient.toggleNotification(SharedPreferencesUtils.isPushNotify(this));
        SessionHelper.init();
        // Logs the IM in when a user is saved.
        getUserInfoEntity();
    }

    /**
     * How incoming messages show in the status bar, from the user's push settings.
     */
    public StatusBarNotificationConfig createStatusBarNotifyConfig() {
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        boolean notify = SharedPreferencesUtils.isPushNotify(this);
        // Ringing needs both push and ring switched on, while vibration follows push alone.
        config.ring = notify && SharedPreferencesUtils.isPushRing(this);
        config.vibrate = notify;
        return config;
    }

    /**
     * The logged-in user, read from the saved user when not yet loaded; null when logged out.
     */
    public UserInfoEntity getUserInfoEntity() {
        // Only a null user triggers a reload, so while logged out every call reads the saved user
        // again.
        if (userInfoEntity == null) {
            updateUserInfoFromCache();
        }
        return userInfoEntity;
    }

    public String getCurrentUserId() {
        UserInfoEntity user = getUserInfoEntity();
        // Null when logged out.
        return user == null ? null : user.getUid();
    }

    /**
     * Saves the user as changed here.
     */
    public void cacheUser() {
        // A null user is saved as "", which updateUserInfoFromCache reads back as logged out.
        SharedPreferencesUtils.saveUser(this, userInfoEntity == null ? "" : JSON.toJSONString(userInfoEntity));
    }

    /**
     * Reloads the user from what was saved (after a login, the new user), and logs the IM in as
     * them.
     */
    public void updateUserInfoFromCache() {
        String json = SharedPreferencesUtils.getUser(this);
        // An empty saved value means logged out.
        userInfoEntity = TextUtils.isEmpty(json) ? null : JSON.parseObject(json, UserInfoEntity.class);
        loginIM();
    }

    /**
     * Logs the IM in as the current user (the IM account is the user id), unless it already is.
     */
    private void loginIM() {
        String uid = userInfoEntity == null ? null : userInfoEntity.getUid();
        // Skips when logged out, or when the IM already runs as this account, so repeated reloads
        // don't log in twice.
        if (TextUtils.isEmpty(uid) || uid.equals(NimUIKit.getAccount())) {
            return;
        }
        // Uses the locally saved token; the outcome of the IM login is not watched here.
        NIMClient.getService(AuthService.class).login(new LoginInfo(uid, SharedPreferencesUtils.getToken(this)));
    }

    /**
     * The last place chosen on the square, or null when none was chosen.
     */
    public PoiItem getLastPoiItem() {
        String json = SpUtils.getString(this, "current_poi");
        // Read back with Gson rather than fastjson; an empty value means no place was chosen.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, PoiItem.class);
    }

    public String getMessagesPostionId() {
        return messagesPostionId;
    }

    public void setMessagesPostionId(String messagesPostionId) {
        this.messagesPostionId = messagesPostionId;
    }

    public String getTempPositionValue() {
        return tempPositionValue;
    }

    public void setTempPositionValue(String tempPositionValue) {
        this.tempPositionValue = tempPositionValue;
    }
}
