/*
 * Robolectric tests for the login flow and the session it saves. Each test starts from
 * Backend.reset and either logs in through Backend.login or goes through the screens: the home
 * screen, the login screen, the SMS code, and then back home. The checks look at the saved token,
 * at Store (codes, known tokens, users), at toasts and at started activities. requestCode is
 * shared by the login and phone-binding screens: it types the number, asks for a code, then types
 * in the code Store recorded.
 */
package com.yk.daguan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.yk.daguan.activity.AgreementPrivacyActivity;
import com.yk.daguan.activity.LoginActivity;
import com.yk.daguan.activity.MainActivity;
import com.yk.daguan.activity.ModifyPhoneActivity;
import com.yk.daguan.biz.ExitBiz;
import com.yk.daguan.dialog.LoginAuthenticationDialog;
import com.yk.daguan.fragment.SquareFragment;
import com.yk.daguan.utils.SharedPreferencesUtils;

import daguanserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    /**
     * With no saved session, the home screen finishes itself and starts LoginActivity, which is
     * built and returned.
     */
    private LoginActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        return Backend.next(main, LoginActivity.class);
    }

    private static String token() {
        // The saved token is compared with "" after a failed login and checked through
        // Store.isKnownToken after a successful one.
        return SharedPreferencesUtils.getToken(RuntimeEnvironment.getApplication());
    }

    private static void agree(LoginActivity login) {
        ((CheckBox) login.findViewById(R.id.agreementCb)).setChecked(true);
    }

    /** Asks for a code on the screen and types it in as the SMS brought it. */
    private static void requestCode(Activity activity, String phone) {
        Backend.type(activity, R.id.phoneNumEt, phone);
        activity.findViewById(R.id.getPhoneCheckNumTv).performClick();
        // Waits until Store records a code for the number, then until the button is disabled, so
        // the code is only typed in after the screen has taken the send.
        Backend.waitFor(() -> Store.lastCode(phone) != null);
        Backend.waitFor(() -> !activity.findViewById(R.id.getPhoneCheckNumTv).isEnabled());
        Backend.type(activity, R.id.phoneCheckNumEt, Store.lastCode(phone));
    }

    @Test
    public void firstLaunchShowsAgreementWhoseLinkOpensTheAgreement() {
        LoginActivity login = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoginAuthenticationDialog);
        dialog.findViewById(R.id.messageTv).performClick();
        Backend.next(login, AgreementPrivacyActivity.class);
        dialog.findViewById(R.id.gotoAuth).performClick();
        assertTrue(((CheckBox) login.findViewById(R.id.agreementCb)).isChecked());
    }

    @Test
    public void smsCodeIsSentOnlyForAFullNumber() {
        LoginActivity login = start();
        login.findViewById(R.id.getPhoneCheckNumTv).performClick();
        assertEquals("手机号码不能为空！", ShadowToast.getTextOfLatestToast());
        Backend.type(login, R.id.phoneNumEt, "1380013");
        login.findViewById(R.id.getPhoneCheckNumTv).performClick();
        assertEquals("手机号码输入有误！", ShadowToast.getTextOfLatestToast());
        // A seven-digit number is refused on the device, so no code is recorded for it.
        assertNull(Store.lastCode("1380013"));

        requestCode(login, "13800138000");
        assertEquals("验证码发送成功，请查收！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneLoginSavesTheSessionAndNextStartGoesHome() {
        LoginActivity login = start();
        agree(login);
        requestCode(login, "13800138001");
        // Types a code sure to differ from the real one: "111111" if the real code is "000000",
        // otherwise "000000".
        Backend.type(login, R.id.phoneCheckNumEt, "000000".equals(Store.lastCode("13800138001")) ? "111111" : "000000");
        login.findViewById(R.id.loginBtn).performClick();
        Backend.waitFor(() -> ShadowToast.showedToast("验证码错误"));
        // The wrong code leaves no token saved.
        assertEquals("", token());

        Backend.type(login, R.id.phoneCheckNumEt, Store.lastCode("13800138001"));
        login.findViewById(R.id.loginBtn).performClick();
        Backend.waitFor(login::isFinishing);
        assertTrue(Store.isKnownToken(token()));
        assertEquals("13800138001", DaguanApplication.getInstance().getUserInfoEntity().getMobile());
        Backend.next(login, MainActivity.class);

        // A second launch finds the saved session, so the home screen stays open and shows its
        // tabs.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(again.isFinishing());
        assertNotNull(again.findViewById(R.id.tab_square));
    }

    @Test
    public void rotatedHomeScreenShowsOneSquarePage() {
        Backend.login("13800138010");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        Backend.waitFor(() -> home.get().findViewById(R.id.viewPager) != null);
        // After recreate, the fragments that are restored and those the activity adds again are
        // counted together. Exactly one SquareFragment and one visible page must remain.
        home.recreate();
        Backend.settle();
        int squares = 0;
        int shown = 0;
        for (Fragment page : home.get().getSupportFragmentManager().getFragments()) {
            squares += page instanceof SquareFragment ? 1 : 0;
            shown += page.isVisible() ? 1 : 0;
        }
        assertEquals(1, squares);
        assertEquals(1, shown);
    }

    @Test
    public void qqLoginOfAnUnboundAccountBindsAPhoneFirst() {
        // Sets the QQ platform's account to the openid that Store.boundUser is later asked about.
        ShareSDK.getPlatform(QQ.NAME).setClientAccount("qq-openid-1");
        LoginActivity login = start();
        agree(login);
        login.findViewById(R.id.qqIv).performClick();
        Intent bindIntent = Backend.started(login, ModifyPhoneActivity.class);
        // The bind screen is built from the very intent the login screen started, so it sees the
        // same extras.
        ModifyPhoneActivity bind = Robolectric.buildActivity(ModifyPhoneActivity.class, bindIntent).setup().get();
        assertEquals("绑定手机号", ((android.widget.TextView) bind.findViewById(R.id.navigationTitleTv)).getText().toString());

        requestCode(bind, "13800138002");
        bind.findViewById(R.id.submit).performClick();
        Backend.waitFor(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertNotNull(Store.boundUser("1", "qq-openid-1"));
        assertTrue(Store.isKnownToken(token()));

        // Feeds RESULT_OK back to the login screen, which then opens the home screen.
        shadowOf(login).receiveResult(bindIntent, Activity.RESULT_OK, null);
        Backend.next(login, MainActivity.class);
    }

    @Test
    public void changingThePhoneRefusesARegisteredNumber() {
        Backend.login("13800138003");
        Backend.login("13800138004");
        // Three users exist, so 13800138004 is already registered when the third user tries to
        // change to it.
        String id = Backend.login("13800138005");
        ModifyPhoneActivity modify = Robolectric.buildActivity(ModifyPhoneActivity.class).setup().get();
        Backend.type(modify, R.id.phoneNumEt, "13800138004");
        modify.findViewById(R.id.getPhoneCheckNumTv).performClick();
        Backend.waitFor(() -> ShadowToast.showedToast("该手机号已经被注册过了！"));
        // The refusal happens before any code is sent.
        assertNull(Store.lastCode("13800138004"));

        requestCode(modify, "13800138006");
        modify.findViewById(R.id.submit).performClick();
        Backend.waitFor(modify::isFinishing);
        assertEquals("13800138006", Store.userById(id).getString("mobile"));
        // Reloads the cached user info, so the in-memory user reflects the new number.
        DaguanApplication.getInstance().updateUserInfoFromCache();
        assertEquals("13800138006", DaguanApplication.getInstance().getUserInfoEntity().getMobile());
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() {
        Backend.login("13800138007");
        String token = token();
        ExitBiz.logout(RuntimeEnvironment.getApplication());
        Backend.waitFor(() -> token().isEmpty());
        // The old token is no longer known to Store after logout, and the started activity is
        // LoginActivity.
        assertFalse(Store.isKnownToken(token));
        assertNull(DaguanApplication.getInstance().getUserInfoEntity());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void anUnknownTokenLogsOut() {
        Backend.login("13800138008");
        // Overwrites the saved token with one Store never issued. The submit request that follows
        // is answered as unknown, so the app clears the session and finishes the screen.
        SharedPreferencesUtils.saveToken(RuntimeEnvironment.getApplication(), "expired-token");
        ModifyPhoneActivity modify = Robolectric.buildActivity(ModifyPhoneActivity.class).setup().get();
        Backend.type(modify, R.id.phoneNumEt, "13800138009");
        Backend.type(modify, R.id.phoneCheckNumEt, "123456");
        modify.findViewById(R.id.submit).performClick();
        Backend.waitFor(() -> token().isEmpty());
        assertNull(DaguanApplication.getInstance().getUserInfoEntity());
        assertTrue(modify.isFinishing());
    }
}
