/*
 * Exercises the wallet screens against the in-process backend and checks both what they show and
 * what daguanserver.Store records: recharge, balance display, membership exchange, withdrawal with
 * its history, Alipay account binding and membership levels. Each test starts from
 * Backend.reset(). Most tests seed money with recharge(), which plays both sides of a payment by
 * posting the order and then the paid notice, and only then log in through Backend.login. Dialogs
 * and toasts are driven through Robolectric's shadows. waitForToast idles the main looper while it
 * polls, so a screen's delayed work can run.
 */
package com.yk.daguan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.yk.daguan.activity.MainActivity;
import com.yk.daguan.activity.me.BindAlipayAccountActivity;
import com.yk.daguan.activity.me.MemberActivity;
import com.yk.daguan.activity.recharge.ChargeDataActivity;
import com.yk.daguan.activity.recharge.GuanDianActivity;
import com.yk.daguan.activity.recharge.RechargeActivity;
import com.yk.daguan.activity.recharge.WithdrawAccountActivity;
import com.yk.daguan.activity.recharge.WithdrawHistoryActivity;
import com.yk.daguan.common.MyBaseRecycleAdapter;
import com.yk.daguan.entity.WithdrawEntity;
import com.yk.daguan.fragment.me.ChargeDataController;
import com.yk.daguan.utils.SharedPreferencesUtils;
import com.yk.daguan.utils.SpUtils;

import daguanserver.AccountApi;
import daguanserver.Store;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * The same phone is used by every test, which relies on the reset in setUp for a fresh user
     * each time.
     */
    private static final String PHONE = "13900001201";

    @Before
    public void setUp() {
        // Runs before each test; the exact balances asserted below, such as 0 and 50, hold only
        // when no earlier test's recharges remain.
        Backend.reset();
    }

    /** Recharges the user through the replacement: a recharge order, then Alipay's notice that it was paid. */
    private static void recharge(String token, String goodsId, String yuan) {
        JSONObject body = new JSONObject();
        body.put("goodsId", goodsId);
        // The order number returned in data.outTradeNo is what the notice below must quote for the
        // payment to be matched to this order.
        String tradeNo = Backend.post("/alipay/getUrl", token, body).getJSONObject("data").getString("outTradeNo");
        JSONObject notice = new JSONObject();
        notice.put("out_trade_no", tradeNo);
        notice.put("trade_status", "TRADE_SUCCESS");
        notice.put("total_amount", yuan);
        notice.put("app_id", "daguan");
        // The notice is posted with an empty token, since it comes from the payment side and not
        // from a user session; code 0 means the backend accepted it.
        assertEquals(0, Backend.post("/alipay/notifyUrl", "", notice).getIntValue("code"));
    }

    /** Clicks the text in the dialog shown last. */
    private static void clickInDialog(String text) {
        // The click that opens a dialog may not have shown it yet, so this waits until the latest
        // dialog exists and is showing.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Backend.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** Waits for the toast, letting the screens' delayed work run (the pay check waits 2 s). */
    private static void waitForToast(String text) {
        Backend.waitFor(() -> {
            // Each poll moves main-looper time on by 200 ms, so a task delayed 2 s comes due after
            // about ten polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return text.equals(ShadowToast.getTextOfLatestToast());
        });
    }

    private static void waitForText(Supplier<String> shown, String text) {
        // The shown value is read again on each poll, because screens fill their fields after the
        // backend answers.
        Backend.waitFor(() -> text.equals(shown.get()));
    }

    @Test
    public void balanceShowsOnTheMeTabsChargePageAndInGuandian() {
        // The recharge is made with a token before logging in, so the page's first load already
        // finds 50.
        recharge(Backend.token(PHONE), "GD50", "50");
        Backend.login(PHONE);
        // A bare Activity hosts view_charge, and ChargeDataController fills it in, which shows the
        // Me tab's charge page without starting MainActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View page = LayoutInflater.from(host).inflate(R.layout.view_charge, null);
        host.setContentView(page);
        new ChargeDataController("charge", page);
        TextView count = page.findViewById(R.id.tv_gd_count);
        waitForText(() -> count.getText().toString(), "50");

        page.findViewById(R.id.current_gd_ll).performClick();
        // Clicking the current-balance row opens GuanDianActivity, which splits the total into
        // recharged and awarded parts.
        GuanDianActivity guandian = Backend.next(host, GuanDianActivity.class);
        assertEquals("50", Backend.text(guandian, R.id.amount_tv));
        assertEquals("50", Backend.text(guandian, R.id.recharge_amount_tv));
        // All 50 came from one recharge, so the awarded part stays 0.
        assertEquals("0", Backend.text(guandian, R.id.award_amount_tv));
    }

    @Test
    public void rechargeByAlipayAddsGuandianOnlyWhenPaid() {
        String uid = Backend.login(PHONE);
        ChargeDataActivity charge = Robolectric.buildActivity(ChargeDataActivity.class).setup().get();
        // A new user starts at 0 guandian, and the screen's first load is awaited before buttons
        // are used.
        waitForText(() -> Backend.text(charge, R.id.tv_gd_count), "0");
        Backend.clickText(charge.findViewById(R.id.btn_pay), "充值观点");
        RechargeActivity recharge = Backend.next(charge, RechargeActivity.class);
        // Choosing the 50-point package shows an exchange amount of 50.
        Backend.clickText(recharge.findViewById(R.id.amount_rv), "50观点");
        assertEquals("50", Backend.text(recharge, R.id.exchange_amount_tv));

        // With no prepared answer, the pay call here ends in failure, and the stored balance stays
        // at zero.
        recharge.findViewById(R.id.pay_btn).performClick();
        waitForToast("支付失败");
        assertEquals(BigDecimal.ZERO, Store.balance(uid));

        // The next payment answers with status 9000, which the screen then reports as success.
        PayTask.answerNextPayment("9000");
        recharge.findViewById(R.id.pay_btn).performClick();
        waitForToast("支付成功");
        assertEquals(new BigDecimal("50"), Store.balance(uid));
        // The charge screen behind the recharge screen picks up the new balance without being
        // restarted.
        waitForText(() -> Backend.text(charge, R.id.tv_gd_count), "50");
    }

    @Test
    public void membershipIsBoughtWithGuandianAndShortfallLeadsToRecharge() {
        // The token is taken before login so that the recharge lands on the same user that
        // Backend.login then signs in.
        String token = Backend.token(PHONE);
        recharge(token, "GD100", "100");
        String uid = Backend.login(PHONE);
        ChargeDataActivity charge = Robolectric.buildActivity(ChargeDataActivity.class).setup().get();
        waitForText(() -> Backend.text(charge, R.id.tv_gd_count), "100");
        // vipcontent shows 298 for the package selected when the screen opens, more than the 100
        // held, so the first exchange below is refused as a shortfall.
        waitForText(() -> Backend.text(charge, R.id.vipcontent), "298");

        Backend.clickText(charge.findViewById(R.id.exchange_tv), "兑换");
        clickInDialog("确认");
        waitForToast("当前观点不足，请充值");
        // The shortfall path offers recharge; Backend.started checks that the button starts
        // RechargeActivity.
        Backend.clickText(charge.findViewById(R.id.btn_pay), "充值观点");
        Backend.started(charge, RechargeActivity.class);

        // With the quarterly package chosen, the same exchange succeeds and the count drops from
        // 100 to 20, a cost of 80.
        Backend.clickText(charge.findViewById(R.id.btn_menber1), "季度套餐");
        Backend.clickText(charge.findViewById(R.id.exchange_tv), "兑换");
        clickInDialog("确认");
        waitForToast("恭喜您，兑换成功");
        waitForText(() -> Backend.text(charge, R.id.tv_gd_count), "20");
        // The "兑换中..." progress is closed once the exchange is done.
        assertTrue("兑换中... still shown", ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d.isShowing() && Backend.find(d.getWindow().getDecorView(), "兑换中...") != null));
        // The exchange is checked at both ends: the stored user is a member with hyStatus 02, the
        // user cached in shared preferences is a member, and the token the app keeps is still
        // known to the backend.
        JSONObject user = Store.userById(uid);
        assertTrue(user.getBooleanValue("userVip"));
        assertEquals("02", user.getString("hyStatus"));
        assertTrue(JSON.parseObject(SharedPreferencesUtils.getUser(charge)).getBooleanValue("userVip"));
        assertTrue(Store.isKnownToken(SharedPreferencesUtils.getToken(charge)));
    }

    @Test
    public void withdrawIsCappedAtTheBalanceAndListedByDate() {
        // 50 is seeded so that the 80 typed below exceeds the balance and the 30 leaves 20.
        recharge(Backend.token(PHONE), "GD50", "50");
        String uid = Backend.login(PHONE);
        ChargeDataActivity charge = Robolectric.buildActivity(ChargeDataActivity.class).setup().get();
        waitForText(() -> Backend.text(charge, R.id.tv_gd_count), "50");
        charge.findViewById(R.id.current_gd_ll).performClick();
        GuanDianActivity guandian = Backend.next(charge, GuanDianActivity.class);
        Backend.clickText(guandian.findViewById(R.id.withdraw_btn), "提现");
        WithdrawAccountActivity withdraw = Backend.next(guandian, WithdrawAccountActivity.class);
        Backend.type(withdraw, R.id.user_name_et, "王五");
        Backend.type(withdraw, R.id.card_num_et, "6222000011112222");
        Backend.type(withdraw, R.id.account_bank_et, "工商银行");
        Backend.type(withdraw, R.id.account_bank_fork_et, "人民广场支行");
        Backend.type(withdraw, R.id.phone_et, PHONE);
        // A lone "." (typing ".5") is not an amount yet: the screen refuses it on confirm.
        Backend.type(withdraw, R.id.amount_money_et, ".");
        // The refusal comes on confirm; the lone dot stays in the field.
        Backend.clickText(withdraw.findViewById(R.id.confirmBtn), "确认提现");
        assertEquals("提现金额有误", ShadowToast.getTextOfLatestToast());
        // Unlike the dot, an amount over the 50 balance is refused while it is typed, and the
        // field is cleared at once.
        Backend.type(withdraw, R.id.amount_money_et, "80");
        assertEquals("输入金额超出账户金额，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("", Backend.text(withdraw, R.id.amount_money_et));
        // 30 out of 50 goes through and the screen closes, leaving 20 in the store.
        Backend.type(withdraw, R.id.amount_money_et, "30");
        Backend.clickText(withdraw.findViewById(R.id.confirmBtn), "确认提现");
        Backend.waitFor(withdraw::isFinishing);
        assertEquals(new BigDecimal("20"), Store.balance(uid));

        Backend.clickText(guandian.findViewById(R.id.navigationRightTv), "历史提现");
        WithdrawHistoryActivity history = Backend.next(guandian, WithdrawHistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.history_rv);
        // With no dates set, the history lists the one withdrawal.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 1);
        ((TextView) history.findViewById(R.id.start_date_tv)).setText("2019-01-01");
        ((TextView) history.findViewById(R.id.end_date_tv)).setText("2019-12-31");
        // A range that ends before today leaves out today's withdrawal, so the list empties.
        Backend.clickText(history.findViewById(R.id.search_btn), "查询");
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 0);
        // Confirming each picker without moving it sets its default date; the search that follows
        // lists the withdrawal again, so that default range takes in today.
        history.findViewById(R.id.start_date_tv).performClick();
        clickInDialog("确定");
        history.findViewById(R.id.end_date_tv).performClick();
        clickInDialog("确定");
        Backend.clickText(history.findViewById(R.id.search_btn), "查询");
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The adapter's first item is the withdrawal of 30.
        assertEquals("30", ((WithdrawEntity) ((MyBaseRecycleAdapter<?>) list.getAdapter()).getList().get(0)).getAmount());
    }

    @Test
    public void alipayAccountIsBoundAfterTheSmsCheck() {
        // Binding needs the SMS code the backend sent for the phone. AccountApi.lastCode reads it
        // after the send toast, and the bound account is then stored as an alipayAccount record
        // under the user's id.
        String uid = Backend.login(PHONE);
        BindAlipayAccountActivity bind = Robolectric.buildActivity(BindAlipayAccountActivity.class).setup().get();
        Backend.type(bind, R.id.et_user_name, "王五");
        Backend.type(bind, R.id.et_identity_num, "310101199001011234");
        Backend.type(bind, R.id.et_alipay_num, "wangwu@example.com");
        Backend.clickText(bind.findViewById(R.id.tv_get_code), "获取验证码");
        waitForToast("验证码发送成功，请查收！");
        Backend.type(bind, R.id.tv_verification_code, AccountApi.lastCode(PHONE));
        Backend.clickText(bind.findViewById(R.id.submit), "提交");
        // The screen closes once the backend accepts the binding, so the record is read only after
        // that.
        Backend.waitFor(bind::isFinishing);
        assertEquals("wangwu@example.com", Store.record("alipayAccount", uid).getString("aliPayAccount"));
    }

    @Test
    public void membershipCentreShowsItsThreeLevelPages() {
        Backend.login(PHONE);
        // A current location is stored under current_poi before MainActivity is built.
        PoiItem poi = new PoiItem("", new LatLonPoint(31.2304, 121.4737), "", "");
        SpUtils.setString(RuntimeEnvironment.getApplication(), "current_poi", new Gson().toJson(poi));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.waitFor(() -> main.findViewById(R.id.viewPager) != null);
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        Backend.clickText(main.findViewById(R.id.order_square_srv), "会员专属：开通会员即可抢单");

        MemberActivity member = Backend.next(main, MemberActivity.class);
        ViewPager pages = member.findViewById(R.id.view_pager);
        // The pager has three level pages; each is checked by its name once its content has
        // loaded.
        assertEquals(3, pages.getAdapter().getCount());
        Backend.waitFor(() -> Backend.shows(pages, "白银会员"));
        pages.setCurrentItem(1);
        Backend.waitFor(() -> Backend.shows(pages, "黄金会员"));
        pages.setCurrentItem(2);
        Backend.waitFor(() -> Backend.shows(pages, "黑金会员"));
    }

    @Test
    public void replacementRefusesSpendingMoreThanTheBalance() {
        String token = Backend.token(PHONE);
        recharge(token, "GD100", "100");
        JSONObject year = new JSONObject();
        year.put("goodsId", "5000000694271585");
        // The membership for this goods id costs more than the 100 held, so the backend answers
        // 500.
        assertEquals(500, Backend.post("/appBuyMember/buyMemberByGd", token, year).getIntValue("code"));
        JSONObject withdraw = new JSONObject();
        withdraw.put("moneyAmount", "100.01");
        // 100.01 is one cent over the balance of 100, so the cap is exact to the cent; afterwards
        // the balance is still exactly 100.
        assertEquals(500, Backend.post("/appWithdrawMoney/addWithdrawMoney", token, withdraw).getIntValue("code"));
        assertEquals(new BigDecimal("100"), Store.balance(Store.userByMobile(PHONE).getString("id")));
    }
}
