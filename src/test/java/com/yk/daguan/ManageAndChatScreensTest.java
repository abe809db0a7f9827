/*
 * Robolectric tests for screens no path in the app opens: the older manage, publish and order
 * views and the chat prototype. Each is built directly with the extras or fragment host its code
 * reads, after the data has been seeded through Backend and Store and a phone has been logged in.
 * order publishes one order over Backend.post and returns its number from Store. host puts a
 * fragment into a bare FragmentActivity. Most checks poll with Backend.waitFor and Backend.find
 * until a seeded text appears in a list.
 */
package com.yk.daguan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yk.daguan.activity.MainActivity;
import com.yk.daguan.activity.ProjectDetailChatActivity;
import com.yk.daguan.activity.PublishJobsResumeActivity;
import com.yk.daguan.activity.me.MeManageActitity;
import com.yk.daguan.entity.MeJobMangeEntitiy;
import com.yk.daguan.fragment.MessageFragment;
import com.yk.daguan.fragment.manage.OrderManageController;
import com.yk.daguan.fragment.order.OrderAllDataFragment;
import com.yk.daguan.utils.SharedPreferencesUtils;
import com.yk.daguan.utils.SpUtils;

import daguanserver.BackendServer;
import daguanserver.Store;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The screens nothing in the app opens (the older variants and the chat prototype), each started
 * with the extras its code reads.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageAndChatScreensTest {

    /**
     * Each test acts as ME; OTHER owns data that must either stay hidden from ME or be visible to
     * ME.
     */
    private static final String ME = "13900001401";
    private static final String OTHER = "13900001402";

    @Before
    public void setUp() {
        Backend.reset();
    }

    /** Publishes an order near 人民广场 as the user of the phone; gives its number. */
    private static String order(String phone, String contact) {
        JSONObject order = new JSONObject();
        order.put("contactUser", contact);
        order.put("phoneNum", phone);
        order.put("area", "上海市上海市黄浦区");
        order.put("projectType", "家装");
        order.put("remark", "老房翻新");
        order.put("budget", "10-20万");
        order.put("lat", 31.23);
        order.put("lng", 121.47);
        JSONObject body = new JSONObject();
        body.put("orderList", Collections.singletonList(order));
        // The post must answer code 0. The order number is then read from the first order record,
        // which is this one, since Backend.reset runs before each test.
        assertEquals(0, Backend.post("/addOrder/add", Backend.token(phone), body).getIntValue("code"));
        return Store.records("order").get(0).getString("orderNum");
    }

    /** A plain activity holding the fragment, built and resumed. */
    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist when host returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    @Test
    public void manageScreenListsMyPositionsAndMyResumes() {
        Backend.position(ME, "外滩装修");
        Backend.position(OTHER, "别人的岗位");
        Backend.resume(ME, "王木工");
        Backend.login(ME);
        MeManageActitity manage = Robolectric.buildActivity(MeManageActitity.class).setup().get();
        Backend.waitFor(() -> Backend.find(manage.findViewById(R.id.list_jobs), "外滩装修") != null);
        // A position published by OTHER must not appear in ME's list.
        assertNull(Backend.find(manage.findViewById(R.id.list_jobs), "别人的岗位"));

        Backend.clickText(manage.findViewById(R.id.xRadioGroup), "简历管理");
        ((SmartRefreshLayout) manage.findViewById(R.id.refresh_layout_resume)).autoRefresh();
        Backend.waitFor(() -> Backend.find(manage.findViewById(R.id.list_resume), "王木工") != null);
        assertNotNull(Backend.find(manage.findViewById(R.id.list_resume), "状态：已上架"));
    }

    @Test
    public void oldPublisherEditsMyPositionAndListsMyResumes() {
        // The position is parsed into the publish screen's own entity type, to be passed as its
        // data extra.
        MeJobMangeEntitiy job = JSON.parseObject(Backend.position(ME, "外滩装修").toJSONString(), MeJobMangeEntitiy.class);
        Backend.resume(ME, "王木工");
        Backend.login(ME);
        // The app's start loads the dictionary the form reads.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.waitFor(() -> !TextUtils.isEmpty(SharedPreferencesUtils.getAppDict(main)));
        Intent intent = new Intent(main, PublishJobsResumeActivity.class)
                .putExtra(PublishJobsResumeActivity.PUBLISH_TYPE, PublishJobsResumeActivity.PUBLISH_JOBS)
                .putExtra("data", job);
        PublishJobsResumeActivity publish = Robolectric.buildActivity(PublishJobsResumeActivity.class, intent).setup().get();
        TextView title = publish.findViewById(R.id.projectTitleEt);
        Backend.waitFor(() -> "外滩装修".equals(title.getText().toString()));
        // The form shows the position's title and also lists ME's resume.
        Backend.waitFor(() -> Backend.find(publish.findViewById(R.id.publishIntroductionRv), "王木工") != null);
    }

    @Test
    public void orderManageControllerShowsTheOrderSquare() {
        order(OTHER, "孙业主");
        Backend.login(ME);
        PoiItem poi = new PoiItem("", new LatLonPoint(31.2304, 121.4737), "", "");
        // Saves a point about the same as the order's 31.23, 121.47 under current_poi before the
        // controller is built.
        SpUtils.setString(RuntimeEnvironment.getApplication(), "current_poi", new Gson().toJson(poi));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_order_manage, null);
        activity.setContentView(view);
        // The controller is built over an inflated layout and started with initData.
        new OrderManageController("order", view, activity.getSupportFragmentManager()).initData();
        Backend.waitFor(() -> Backend.find(view, "孙业主") != null);
    }

    @Test
    public void orderAllDataListsMyGrabbedOrders() throws IOException {
        String orderNum = order(OTHER, "周业主");
        String me = Store.findOrCreateUser(ME, "").getString("id");
        // ME is made a VIP before grabbing the order.
        Store.updateUser(me, Collections.singletonMap("userVip", true));
        // Grabs the order by calling the backend's URL directly with ME's token in the
        // Authentication header.
        HttpURLConnection c = (HttpURLConnection) new URL(BackendServer.start() + "/addOrder/grabOrder?orderNum=" + orderNum).openConnection();
        c.setRequestProperty("Authentication", Backend.token(ME));
        try (InputStream in = c.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes the Scanner read the whole response as one token, which must
            // parse with code 0.
            assertEquals(0, JSON.parseObject(scanner.useDelimiter("\\A").next()).getIntValue("code"));
        }
        Backend.login(ME);
        FragmentActivity activity = host(new OrderAllDataFragment());
        ((SmartRefreshLayout) activity.findViewById(R.id.refresh_order_square_srl)).autoRefresh();
        Backend.waitFor(() -> Backend.find(activity.findViewById(R.id.my_order_srv), "周业主") != null);
    }

    @Test
    public void messageMockupOpensTheChatWithAFriend() {
        Backend.login(ME);
        FragmentActivity activity = host(new MessageFragment());
        Backend.clickText(activity.findViewById(R.id.messageRv), "设计师");
        ProjectDetailChatActivity chat = Backend.next(activity, ProjectDetailChatActivity.class);
        // Opened from the message mockup, the chat hides its cooperation bar but shows the sample
        // messages.
        assertEquals(View.GONE, chat.findViewById(R.id.cooperateTabLl).getVisibility());
        assertNotNull(Backend.find(chat.findViewById(R.id.chatRv), "这是我的简历。"));
    }

    @Test
    public void chatPrototypeAgreesOrRefusesCooperation() {
        Backend.login(ME);
        ProjectDetailChatActivity chat = Robolectric.buildActivity(ProjectDetailChatActivity.class).setup().get();
        Backend.clickText(chat.findViewById(R.id.cooperateTabLl), "同意合作");
        // Agreeing shows a dialog whose 继续聊天 button keeps the chat open for the refusal that
        // follows.
        Backend.clickText(Backend.dialogWith("已同意合作").getWindow().getDecorView(), "继续聊天");
        Backend.clickText(chat.findViewById(R.id.cooperateTabLl), "拒绝合作");
        Backend.clickText(Backend.dialogWith("确定拒绝合作吗？").getWindow().getDecorView(), "确认拒绝");
        // Confirming the refusal starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP set.
        assertTrue((Backend.started(chat, MainActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
