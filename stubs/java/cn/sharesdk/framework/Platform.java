/*
 * Stand-in for ShareSDK's Platform (QQ/WeChat sign-in; the QQ and WeChat apps are not on this
 * device). The account that the platform's app would sign in with is set with setClientAccount
 * (by whoever plays the device, such as a test); showUser then completes with it, or fails when
 * there is none.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private String clientAccount;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * The account signed in on this platform's app on the device; null when the app is missing.
     */
    public void setClientAccount(String account) {
        this.clientAccount = account;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void removeAccount(boolean removeCookie) {
        db.putUserId(null);
    }

    /**
     * Empty in this stub; in ShareSDK, SSOSetting(true) makes sign-in use a web page instead of
     * the platform's app.
     */
    public void SSOSetting(boolean disabled) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public boolean isClientValid() {
        return clientAccount != null;
    }

    public boolean isAuthValid() {
        return db.getUserId() != null;
    }

    /**
     * Signs in through the platform's app and reports the user, or an error when the app is missing.
     */
    public void showUser(String account) {
        if (listener == null) {
            return;
        }
        if (clientAccount == null) {
            listener.onError(this, ACTION_USER_INFOR, new IllegalStateException(name + " client is not installed"));
            return;
        }
        db.putUserId(clientAccount);
        HashMap<String, Object> result = new HashMap<>();
        result.put("id", clientAccount);
        listener.onComplete(this, ACTION_USER_INFOR, result);
    }

    @Override
    public String toString() {
        return "Platform{" + name + "}";
    }
}
