/*
 * Drives the order screens in Robolectric against the local replacement server. Each test starts
 * from a reset store and seeds orders, memberships and grabs through the replacement's endpoints
 * and Store, the way the app's own calls would. It then walks from the home screen to the screen
 * under test, clicks views found by their visible text, and polls until the screen or the stored
 * records show the outcome. The acting phone is logged in before the screens it uses are built.
 * The setup helpers (publish, member, get, grab) and the screen helpers (ordersTab, myGrabs,
 * myOrders, grabList, row and the dialog finders) are shared by every test.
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
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.yk.daguan.activity.ChooseAMapActivity;
import com.yk.daguan.activity.MainActivity;
import com.yk.daguan.activity.me.MemberActivity;
import com.yk.daguan.activity.order.MyGrabOrdersActivity;
import com.yk.daguan.activity.order.MyRecommendActivity;
import com.yk.daguan.activity.order.OrderGrabDetailActivity;
import com.yk.daguan.activity.order.OrderStatusProcessActivity;
import com.yk.daguan.activity.order.UpdateStatusActivity;
import com.yk.daguan.activity.publish.PublishOrderActivity;
import com.yk.daguan.dialog.OrderRuleDialog;
import com.yk.daguan.dialog.UpdateOrderStatusDialog;
import com.yk.daguan.utils.SpUtils;

import daguanserver.AccountApi;
import daguanserver.BackendServer;
import daguanserver.Store;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Collections;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * Two separate accounts: one publishes orders and the other grabs them. Tests that need a
     * third user, such as a non-member or a second grabber, use their own numbers.
     */
    private static final String PUBLISHER = "13900000301";
    private static final String GRABBER = "13900000302";

    @Before
    public void setUp() {
        // Clears the replacement before every test, because assertions such as
        // records("orderGrab").size() == 1 and get(0) count on an empty start.
        Backend.reset();
    }

    // ---- setting up on the replacement, as the app's calls would ----

    /** Publishes an order as the user of that phone; gives its number. */
    private static String publish(String phone, String contact, String award) {
        // One order in the shape /addOrder/add takes, wrapped in an orderList. Its lat/lng lie
        // close to the point ordersTab stores, so the order can show in that Square.
        JSONObject order = new JSONObject();
        order.put("contactUser", contact);
        order.put("phoneNum", phone);
        order.put("area", "上海市上海市黄浦区");
        order.put("projectType", "家装");
        order.put("remark", "老房翻新");
        order.put("budget", "10-20万");
        order.put("awardAmount", award);
        order.put("lat", 31.23);
        order.put("lng", 121.47);
        JSONObject body = new JSONObject();
        body.put("orderList", Collections.singletonList(order));
        // Every answer from the replacement checked in these tests uses code 0 for success.
        // Sending the phone's token makes that user the order's publisher.
        assertEquals(0, Backend.post("/addOrder/add", Backend.token(phone), body).getIntValue("code"));
        // The answer carries no order number, so the stored orders are scanned by contact name.
        // Contact names must therefore differ within a test; on a duplicate, the first stored
        // match is returned.
        for (JSONObject kept : Store.records("order")) {
            if (contact.equals(kept.getString("contactUser"))) {
                return kept.getString("orderNum");
            }
        }
        throw new AssertionError("order not kept");
    }

    /** Makes the user of that phone a member (as buying membership would); gives the user id. */
    private static String member(String phone) {
        // Sets the member flag straight in the Store instead of going through the purchase
        // screens.
        String id = Store.findOrCreateUser(phone, "").getString("id");
        Store.updateUser(id, Collections.singletonMap("userVip", true));
        return id;
    }

    /** Asks the replacement as the user of that phone; gives the answer. */
    private static JSONObject get(String pathAndQuery, String phone) {
        try {
            // The request sends the phone's token in a header named Authentication, which is the
            // name the replacement reads it under.
            HttpURLConnection c = (HttpURLConnection) new URL(BackendServer.start() + pathAndQuery).openConnection();
            c.setRequestProperty("Authentication", Backend.token(phone));
            try (InputStream in = c.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                // The \A delimiter makes the whole body one token. An empty body would make next()
                // throw NoSuchElementException.
                return JSON.parseObject(scanner.useDelimiter("\\A").next());
            }
        } catch (IOException e) {
            // getInputStream also throws for HTTP error statuses, so an error reply fails the test
            // here instead of coming back as JSON.
            throw new AssertionError(e);
        }
    }

    /** The member of that phone grabs the order and moves it on through the statuses given. */
    private static void grab(String phone, String orderNum, int... statuses) {
        // Makes the phone a member first, since on screen a non-member's grab is stopped (see the
        // second test).
        member(phone);
        assertEquals(0, get("/addOrder/grabOrder?orderNum=" + orderNum, phone).getIntValue("code"));
        // Statuses are applied in the order given, and each update must return code 0. For
        // example, grab(p, n, 3, 6) leaves the order at status 6.
        for (int status : statuses) {
            String query = "/addOrder/updateOrderStatus?orderNum=" + orderNum + "&status=" + status + "&content=ok";
            assertEquals(0, get(query, phone).getIntValue("code"));
        }
    }

    // ---- the screens ----

    /** The home screen near 人民广场 with the Square tab's orders page shown. */
    private static MainActivity ordersTab() {
        PoiItem poi = new PoiItem("", new LatLonPoint(31.2304, 121.4737), "", "");
        // The point is saved under current_poi before MainActivity is built, so the home screen
        // starts from that location.
        SpUtils.setString(RuntimeEnvironment.getApplication(), "current_poi", new Gson().toJson(poi));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The pager appears only once the home screen has finished laying out. Page 2 is the
        // orders page.
        Backend.waitFor(() -> main.findViewById(R.id.viewPager) != null);
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        return main;
    }

    /**
     * 我的跟进, opened from the orders tab. The server's answer comes in before its pages are laid
     * out, as on a device whose first frame comes late.
     */
    private static MyGrabOrdersActivity myGrabs() {
        MainActivity main = ordersTab();
        Backend.clickText(main.findViewById(R.id.viewPager), "我的跟进");
        // Builds the screen from the intent the click started, but holds back visible() until
        // after settle(). That way the server's answer lands before any page has been laid out.
        ActivityController<MyGrabOrdersActivity> grabs = Robolectric.buildActivity(MyGrabOrdersActivity.class,
                Backend.started(main, MyGrabOrdersActivity.class));
        grabs.create().start().postCreate(null).resume();
        Backend.settle();
        return grabs.visible().get();
    }

    /** 我的发布, opened from the orders tab. */
    private static MyRecommendActivity myOrders() {
        MainActivity main = ordersTab();
        Backend.clickText(main.findViewById(R.id.viewPager), "我的发布");
        // Returns the 我的发布 screen opened from the orders tab; the tests that list and filter
        // published orders start here.
        return Backend.next(main, MyRecommendActivity.class);
    }

    /** The list of grabbed orders behind the row of 我的跟进 that shows the text. */
    private static OrderGrabDetailActivity grabList(String rowText) {
        MyGrabOrdersActivity grabs = myGrabs();
        Backend.clickText(grabs.findViewById(R.id.viewPager), rowText);
        return Backend.next(grabs, OrderGrabDetailActivity.class);
    }

    /** The row of the list that shows the text, once it is laid out. */
    private static View row(RecyclerView list, String text) {
        // A one-element array lets the polling lambda hand the found row back out.
        View[] found = new View[1];
        Backend.waitFor(() -> {
            // Lays the list out on each poll so the RecyclerView binds its children. Only a direct
            // child counts as a row, and the first matching child wins.
            Backend.layout(list);
            for (int i = 0; i < list.getChildCount() && found[0] == null; i++) {
                if (Backend.find(list.getChildAt(i), text) != null) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static View latestDialog() {
        // Uses the most recently shown dialog. If no dialog has been shown, this fails with a
        // NullPointerException.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static View fragmentDialog(Activity activity, Class<? extends DialogFragment> type) {
        android.support.v4.app.FragmentActivity host = (android.support.v4.app.FragmentActivity) activity;
        // Waits in two steps: first until the fragment is added under a tag equal to its class
        // name, then until its dialog exists and is showing.
        Backend.waitFor(() -> host.getSupportFragmentManager().findFragmentByTag(type.getName()) != null);
        DialogFragment dialog = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag(type.getName());
        Backend.waitFor(() -> dialog.getDialog() != null && dialog.getDialog().isShowing());
        return dialog.getDialog().getWindow().getDecorView();
    }

    private static void waitForToast(String text) {
        // showedToast matches any toast shown so far, not just the latest one. An earlier toast
        // with the same text would also satisfy the wait.
        Backend.waitFor(() -> ShadowToast.showedToast(text));
    }

    // ---- the jobs ----

    @Test
    public void publishAnOrderFromThePublishMenuAndSeeItInTheSquare() {
        Backend.login(PUBLISHER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_publish).performClick();
        // Item 2 of the publish menu opens the order form.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        PublishOrderActivity publish = Backend.next(main, PublishOrderActivity.class);

        View form = row(publish.findViewById(R.id.order_rv), "联系人");
        // The form starts with 工装 as its project type.
        assertEquals("工装", ((TextView) form.findViewById(R.id.orderTypeTv)).getText().toString());
        ((EditText) form.findViewById(R.id.orderPeoNameEt)).setText("钱先生");
        ((EditText) form.findViewById(R.id.orderPhoneEt)).setText("13900000399");
        // Tapping the area field opens the map picker, whose intent is kept so its result can be
        // handed back.
        form.findViewById(R.id.selectAreaTv).performClick();
        Intent toMap = Backend.started(publish, ChooseAMapActivity.class);
        ChooseAMapActivity map = Robolectric.buildActivity(ChooseAMapActivity.class, toMap).setup().get();
        // 回到我的位置 before the location is known leaves the map as it is.
        map.findViewById(R.id.img_btn_current_location).performClick();
        assertFalse(map.isFinishing());
        ((EditText) map.findViewById(R.id.et_search_location)).setText("人民广场");
        Backend.clickText(map.findViewById(R.id.rv_address), "人民广场");
        map.findViewById(R.id.navigationRightTv).performClick();
        // Passes the map's result code and data back to the form, as if the map screen had
        // returned.
        shadowOf(publish).receiveResult(toMap, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());

        // Looks the row up again, since it may be rebound after the result comes back.
        form = row(publish.findViewById(R.id.order_rv), "联系人");
        form.findViewById(R.id.orderRemarkTv).performClick();
        ((EditText) latestDialog().findViewById(R.id.descEt)).setText("老房翻新");
        latestDialog().findViewById(R.id.confirmBtn).performClick();
        publish.findViewById(R.id.order_confirm_sub_btn).performClick();
        // The budget is still empty at this point, so submitting is refused with the 请将信息填写完整
        // toast.
        assertEquals("请将信息填写完整", ShadowToast.getTextOfLatestToast());

        row(publish.findViewById(R.id.order_rv), "联系人").findViewById(R.id.ll_budget_sel).performClick();
        Backend.clickText(latestDialog(), "10-20万");
        publish.findViewById(R.id.order_confirm_sub_btn).performClick();
        // The form closes itself only after the replacement has taken the order.
        Backend.waitFor(publish::isFinishing);

        // Builds a fresh home screen so the Square reloads and includes the new order.
        RecyclerView square = ordersTab().findViewById(R.id.order_square_srv);
        Backend.waitFor(() -> SquareTest.names(square).equals(Collections.singletonList("钱先生")));
        // The row shows its own-order mark because the logged-in user published it.
        assertEquals(View.VISIBLE, row(square, "钱先生").findViewById(R.id.img_my_pub).getVisibility());
    }

    @Test
    public void aMemberGrabsAnOrderAndANonMemberIsSentToTheMembershipScreen() {
        publish(PUBLISHER, "孙业主", "");
        // This phone is never made a member, so its grab attempt is stopped by a dialog.
        Backend.login("13900000303");
        MainActivity main = ordersTab();
        RecyclerView square = main.findViewById(R.id.order_square_srv);
        Backend.clickText(row(square, "孙业主"), "立即查看");
        Backend.clickText(latestDialog(), "立即抢单");
        assertNotNull(Backend.find(latestDialog(), "您还不是会员，暂时无法参与抢单!"));
        Backend.clickText(latestDialog(), "取消");
        // 会员中心 in the Square list must start the membership screen; started() checks that intent.
        Backend.clickText(square, "会员中心");
        Backend.started(main, MemberActivity.class);
        // The refused attempt stored no grab.
        assertTrue(Store.records("orderGrab").isEmpty());

        // The member flag is set before login, so the newly built screens see a member.
        member(GRABBER);
        Backend.login(GRABBER);
        RecyclerView list = ordersTab().findViewById(R.id.order_square_srv);
        Backend.clickText(row(list, "孙业主"), "立即查看");
        Backend.clickText(latestDialog(), "立即抢单");
        waitForToast("恭喜抢单成功");
        // Looks the row up again on each poll, since the list rebinds after a grab.
        Backend.waitFor(() -> Backend.find(row(list, "孙业主"), "订单已抢") != null);
        assertEquals(1, Store.records("orderGrab").size());
    }

    @Test
    public void followMyGrabbedOrdersWithTheRules() {
        // One grab stays at its first status; the other is moved to status 2, which later shows
        // under history as 邀约失败.
        grab(GRABBER, publish(PUBLISHER, "周业主", ""));
        grab(GRABBER, publish(PUBLISHER, "吴业主", ""), 2);
        Backend.login(GRABBER);
        MyGrabOrdersActivity grabs = myGrabs();
        // The tab title counts only the order still in progress: the status-2 order does not
        // count, so it reads 1 of 3. This fits the limit of three grabs at once that the last test
        // shows.
        Backend.waitFor(() -> "订单进度(1/3)".equals(((TextView) grabs.findViewById(R.id.rbt_schedule)).getText().toString()));

        grabs.findViewById(R.id.navigationRightTv).performClick();
        // The right-hand title button opens the rules dialog, which must show 抢单规则 and close on
        // 知道了.
        View rules = fragmentDialog(grabs, OrderRuleDialog.class);
        assertNotNull(Backend.find(rules, "抢单规则"));
        Backend.clickText(rules, "知道了");

        // The history tab lists the status-2 order as one failed invitation.
        grabs.findViewById(R.id.rbt_history).performClick();
        Backend.clickText(grabs.findViewById(R.id.viewPager), "邀约失败1单");
        OrderGrabDetailActivity failed = Backend.next(grabs, OrderGrabDetailActivity.class);
        assertEquals("邀约失败列表", ((TextView) failed.findViewById(R.id.navigationTitleTv)).getText().toString());
        assertNotNull(Backend.find(row(failed.findViewById(R.id.my_order_srv), "吴业主"), "邀约失败"));

        grabs.findViewById(R.id.rbt_schedule).performClick();
        Backend.clickText(grabs.findViewById(R.id.viewPager), "当前已抢1单");
        OrderGrabDetailActivity grabbed = Backend.next(grabs, OrderGrabDetailActivity.class);
        RecyclerView list = grabbed.findViewById(R.id.my_order_srv);
        assertNotNull(Backend.find(row(list, "周业主"), "抢单成功"));
        // Only 周业主 is left in the current list, since the other order has left the in-progress
        // state.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void moveAGrabbedOrderToItsNextStatusWithAReason() {
        String orderNum = publish(PUBLISHER, "郑业主", "");
        grab(GRABBER, orderNum);
        Backend.login(GRABBER);
        OrderGrabDetailActivity detail = grabList("当前已抢1单");
        Backend.clickText(row(detail.findViewById(R.id.my_order_srv), "郑业主"), "更新状态");
        Intent toUpdate = Backend.started(detail, UpdateStatusActivity.class);
        UpdateStatusActivity update = Robolectric.buildActivity(UpdateStatusActivity.class, toUpdate).setup().get();

        // Confirming before any status is picked only shows a toast.
        update.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请选择您要更新的状态", ShadowToast.getTextOfLatestToast());
        update.findViewById(R.id.rbt_invite).performClick();
        // The invite button opens the status dialog fragment, where 邀约成功 is chosen.
        Backend.clickText(fragmentDialog(update, UpdateOrderStatusDialog.class), "邀约成功");
        ((EditText) update.findViewById(R.id.status_introduce)).setText("已约好周六上门");
        update.findViewById(R.id.btn_confirm).performClick();
        // The confirmation dialog has to be accepted before the update is sent.
        Backend.clickText(latestDialog(), "确认");
        Backend.waitFor(update::isFinishing);

        // The update screen returns no data; its result code alone makes the grabbed list reload.
        shadowOf(detail).receiveResult(toUpdate, shadowOf(update).getResultCode(), null);
        RecyclerView grabbed = detail.findViewById(R.id.my_order_srv);
        // Once moved to 邀约成功, the order is no longer among the currently grabbed, so the list
        // empties.
        Backend.waitFor(() -> grabbed.getAdapter().getItemCount() == 0);
        JSONObject kept = Store.records("orderGrab").get(0);
        // 邀约成功 is stored as status 3, together with the reason typed in.
        assertEquals(3, kept.getIntValue("orderStatus"));
        assertEquals("已约好周六上门", kept.getString("orderStatusContent"));
    }

    @Test
    public void seeMyPublishedOrdersByStatusAndDateAndDeleteOne() {
        String grabbed = publish(PUBLISHER, "冯业主", "");
        String deleted = publish(PUBLISHER, "陈业主", "");
        // 褚业主's creation time is moved back and written back to the Store, so the start-date
        // filter below drops that order.
        JSONObject old = Store.record("order", publish(PUBLISHER, "褚业主", ""));
        old.put("createTime", "2020-01-02 08:00:00");
        Store.putRecord("order", old.getString("orderNum"), old);
        grab(GRABBER, grabbed);
        Backend.login(PUBLISHER);
        MyRecommendActivity mine = myOrders();
        RecyclerView list = mine.findViewById(R.id.my_recommend_srv);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 3);

        GridView statuses = mine.findViewById(R.id.gv_show_title);
        mine.findViewById(R.id.ll_arrow).performClick();
        // Each tap on the arrow starts a turn animation, so the looper is idled before the grid is
        // used and before the arrow is tapped again.
        idle();
        // Status entry 2 keeps only the grabbed order, which shows 抢单成功.
        statuses.performItemClick(null, 2, 2);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertNotNull(Backend.find(row(list, "冯业主"), "抢单成功"));
        idle();
        mine.findViewById(R.id.ll_arrow).performClick();
        idle();
        // Entry 0 shows all three orders again.
        statuses.performItemClick(null, 0, 0);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 3);
        mine.findViewById(R.id.tv_start_date).performClick();
        // Accepting the date dialog as preset leaves two orders: the backdated one falls before
        // the start date.
        Backend.clickText(latestDialog(), "确定");
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 2);

        // Deleting 陈业主 goes through a confirmation dialog. Afterwards the list holds one order and
        // the Store holds two, because the date filter still hides the backdated one.
        row(list, "陈业主").findViewById(R.id.btn_del).performClick();
        Backend.clickText(latestDialog(), "确认");
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertNull(Store.record("order", deleted));
        assertEquals(2, Store.records("order").size());
    }

    /** Lets the arrow's half-second turn end, as the screen ignores the arrow while it turns. */
    private static void idle() {
        // One second of idle time covers the arrow's half-second turn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void seeOneOrdersStatusFunnel() {
        String orderNum = publish(PUBLISHER, "卫业主", "");
        grab(GRABBER, orderNum);
        // A second grabber takes the same order and moves it to status 3. The funnel then counts
        // one grabber still at the start and one invite success, with nobody measuring.
        grab("13900000304", orderNum, 3);
        Backend.login(PUBLISHER);
        MyRecommendActivity mine = myOrders();
        Backend.clickText(row(mine.findViewById(R.id.my_recommend_srv), "卫业主"), "查看进度");
        OrderStatusProcessActivity funnel = Backend.next(mine, OrderStatusProcessActivity.class);

        // The funnel's header shows the order number it was opened for.
        assertEquals("订单编号：" + orderNum, ((TextView) funnel.findViewById(R.id.tv_wait_content)).getText().toString());
        Backend.waitFor(() -> "邀约成功：1人".equals(((TextView) funnel.findViewById(R.id.tv_invite_success_content)).getText().toString()));
        assertEquals("当前抢单人数：1人", ((TextView) funnel.findViewById(R.id.tv_grab_content)).getText().toString());
        assertEquals("量尺设计中：0人", ((TextView) funnel.findViewById(R.id.tv_measure_content)).getText().toString());
    }

    @Test
    public void payTheReferralAwardAfterTheSmsCheckAndNotWhenShort() {
        // The publisher's id is fetched before publishing so that its balance can be checked
        // afterwards.
        String publisher = Store.findOrCreateUser(PUBLISHER, "").getString("id");
        // An award of 200, then statuses 3 and 6, puts the order in the 成功签约 list, where 支付观点 is
        // offered.
        grab(GRABBER, publish(PUBLISHER, "蒋业主", "200"), 3, 6);
        String payer = Backend.login(GRABBER);
        // A balance of 100 is below the 200 award, so the first payment attempt must fail.
        Store.addBalance(payer, new BigDecimal("100"));
        OrderGrabDetailActivity detail = grabList("成功签约1单");
        Backend.clickText(row(detail.findViewById(R.id.my_order_srv), "蒋业主"), "支付观点");
        Dialog pay = ShadowDialog.getLatestDialog();
        assertNotNull(Backend.find(pay.getWindow().getDecorView(), "您确定要支付【200观点】给您的推荐人吗？"));
        Backend.clickText(pay.getWindow().getDecorView(), "获取验证码");
        // Polls until the replacement has recorded an SMS code for the grabber, then types that
        // code in.
        Backend.waitFor(() -> AccountApi.lastCode(GRABBER) != null);
        ((EditText) pay.findViewById(R.id.tv_verification_code)).setText(AccountApi.lastCode(GRABBER));

        Backend.clickText(pay.getWindow().getDecorView(), "确认支付");
        waitForToast("观点余额不足，请先充值");
        // The failed payment moved nothing to the publisher.
        assertEquals(0, Store.balance(publisher).signum());

        // The balance becomes 250. Paying 200 leaves 50 for the grabber and gives the publisher
        // 200.
        Store.addBalance(payer, new BigDecimal("150"));
        // The same dialog and code are used for the second attempt.
        Backend.clickText(pay.getWindow().getDecorView(), "确认支付");
        waitForToast("支付成功！");
        Backend.waitFor(detail::isFinishing);
        assertFalse(pay.isShowing());
        assertEquals(new BigDecimal("200"), Store.balance(publisher));
        assertEquals(new BigDecimal("50"), Store.balance(payer));
        // A paid award leaves the grab at status 8.
        assertEquals(8, Store.records("orderGrab").get(0).getIntValue("orderStatus"));
    }

    @Test
    public void aMemberFollowsNoMoreOrdersAtOnceThanTheMembershipAllows() {
        // Three grabs fill the limit, so a fourth is refused with a message instead of code 0.
        String first = publish(PUBLISHER, "甲业主", "");
        grab(GRABBER, first);
        grab(GRABBER, publish(PUBLISHER, "乙业主", ""));
        grab(GRABBER, publish(PUBLISHER, "丙业主", ""));
        String fourth = "/addOrder/grabOrder?orderNum=" + publish(PUBLISHER, "丁业主", "");
        assertEquals("同时跟进的订单已达上限", get(fourth, GRABBER).getString("msg"));

        // Moving the first grab to status 2 frees one place, and the same fourth request is then
        // accepted.
        assertEquals(0, get("/addOrder/updateOrderStatus?orderNum=" + first + "&status=2&content=no", GRABBER).getIntValue("code"));
        assertEquals(0, get(fourth, GRABBER).getIntValue("code"));
    }
}
