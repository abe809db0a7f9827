/*
 * Logs the user out and returns the app to the login screen. With a signed-in user, it first calls
 * the server logout endpoint with the user id and runs the local teardown in that request's
 * onFinish callback. Without a user, it runs the same teardown at once but skips the NIM logout.
 * The teardown clears the friend-group cache, blanks the saved token and user, drops the in-memory
 * user, starts LoginActivity, then closes every other tracked activity.
 */
package com.yk.daguan.biz;

import android.content.Context;
import android.content.Intent;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.activity.FriendGroupUtil;
import com.yk.daguan.activity.LoginActivity;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.ActivityManager;
import com.yk.daguan.utils.SharedPreferencesUtils;
import com.yk.daguan.xutils.LogUtils;

public class ExitBiz {

    public static void logout(final Context context) {
        if (DaguanApplication.getInstance().getUserInfoEntity() != null) {
            CommonRequest.requestLogout(context, DaguanApplication.getInstance().getUserInfoEntity().getId(), new CommonRequest.HttpCallback() {
                @Override
                public void onBefore() {

                }

                @Override
                public void onFinish() {

                    NIMClient.getService(AuthService.class).logout();
                    FriendGroupUtil.getInstance().clear();
                    SharedPreferencesUtils.saveToken(context, "");
                    SharedPreferencesUtils.saveUser(context, "");
                    DaguanApplication.getInstance().userInfoEntity = null;
                    Intent intent = new Intent(context, LoginActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK lets the login screen start even when the given
                    // context is not an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    ActivityManager.getInstance().popAllActivityExceptOne(LoginActivity.class);
                }

                @Override
                public void onSuccess(String result) {
                    // The server response is only logged; the teardown lives in onFinish.
                    LogUtils.e(result);
                }

                @Override
                public void onError(Throwable e) {

                }
            });
        } else {
            FriendGroupUtil.getInstance().clear();
            SharedPreferencesUtils.saveToken(context, "");
            SharedPreferencesUtils.saveUser(context, "");
            DaguanApplication.getInstance().userInfoEntity = null;
            Intent intent = new Intent(context, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            ActivityManager.getInstance().popAllActivityExceptOne(LoginActivity.class);
        }
    }
}
