/*
 * Robolectric tests that start Me and recharge screens directly and check what they show. Each
 * test seeds the server first, through Backend posts and Store, and opens the screen afterwards.
 * open points the given intent at the class and runs the activity through setup. body builds a
 * JSON object from alternating key and value arguments. rateNodeBuiltBy creates a finished stage
 * with a node built and rated by one user, and two tests share it.
 */
package com.yk.daguan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yk.daguan.activity.WorkerSettingActivity;
import com.yk.daguan.activity.me.AskDetailActivity;
import com.yk.daguan.activity.me.XiaoHaoDetailActivity;
import com.yk.daguan.activity.recharge.AccountFlowActivity;
import com.yk.daguan.activity.recharge.WithdrawDescriptionActivity;
import com.yk.daguan.activity.recharge.WithdrawDetailActivity;
import com.yk.daguan.entity.EmployEntity;
import com.yk.daguan.entity.FAQuestionEntity;
import com.yk.daguan.entity.RecruitSquareEntity;
import com.yk.daguan.fragment.me.AllDataController;
import com.yk.daguan.fragment.me.CommentsActivity;
import com.yk.daguan.fragment.recharge.RechargeRecordFragment;

import daguanserver.Store;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The screens nothing in the app opens, each started with the extras its code reads. */
@RunWith(RobolectricTestRunner.class)
public class MeScreensTest {

    /**
     * The user of most tests. The screens are expected to show this user as "用户1401".
     */
    private static final String PHONE = "13900001401";

    @Before
    public void setUp() {
        Backend.reset();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass changes the given intent and returns it, so the caller's extras go along.
        // setup() runs the activity through its start-up lifecycle.
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /**
     * Arguments alternate key and value, e.g. body("nodeId", n, "gradeId", "01") gives {nodeId: n,
     * gradeId: "01"}. An odd count throws ArrayIndexOutOfBoundsException, and a non-String key
     * throws ClassCastException.
     */
    static JSONObject body(Object... pairs) {
        JSONObject body = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            body.put((String) pairs[i], pairs[i + 1]);
        }
        return body;
    }

    @Test
    public void accountFlowListsRechargesAndSpendings() {
        String token = Backend.token(PHONE);
        // Creates an order and then posts a successful payment notice for its trade number, so the
        // recharge counts as paid. The goods id bought next creates the spending record.
        String tradeNo = Backend.post("/alipay/getUrl", token, body("goodsId", "GD100")).getJSONObject("data").getString("outTradeNo");
        Backend.post("/alipay/notifyUrl", "", body("out_trade_no", tradeNo, "trade_status", "TRADE_SUCCESS",
                "total_amount", "100", "app_id", "daguan"));
        Backend.post("/appBuyMember/buyMemberByGd", token, body("goodsId", "2000000935726616"));
        Backend.login(PHONE);

        AccountFlowActivity flow = open(AccountFlowActivity.class, new Intent());
        ViewPager pages = flow.findViewById(R.id.recharge_vp);
        // The recharge page should list the paid order as "+100" together with its trade number.
        Backend.waitFor(() -> Backend.shows(pages, "+100"));
        assertTrue(Backend.shows(pages, "订单号:" + tradeNo));
        // Switches to the spending page, which should show the bought package and an amount of 80.
        Backend.clickText(flow.findViewById(R.id.exchange_xrg), "消费记录");
        Backend.waitFor(() -> Backend.shows(pages, "兑换季度套餐"));
        assertTrue(Backend.shows(pages, "80"));
    }

    @Test
    public void accountFlowLoadsMoreRechargesBelowTheFirstPage() {
        String token = Backend.token(PHONE);
        // Twenty-one paid recharges: one more than the 20 rows the test expects on the first page.
        for (int i = 0; i < 21; i++) {
            String tradeNo = Backend.post("/alipay/getUrl", token, body("goodsId", "GD50")).getJSONObject("data").getString("outTradeNo");
            Backend.post("/alipay/notifyUrl", "", body("out_trade_no", tradeNo, "trade_status", "TRADE_SUCCESS",
                    "total_amount", "50", "app_id", "daguan"));
        }
        Backend.login(PHONE);

        AccountFlowActivity flow = open(AccountFlowActivity.class, new Intent());
        // The recharge list lives in the RechargeRecordFragment among the activity's fragments, so
        // the list is found through that fragment's view.
        View page = flow.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RechargeRecordFragment).findFirst().get().getView();
        RecyclerView list = page.findViewById(R.id.my_order_srv);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 20);
        // A row's date is the recharge's time, not its pay type.
        Backend.layout(list);
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.tv_date)).getText().toString().matches("\\d{4}-\\d{2}-\\d{2} .*"));
        // The second page (one recharge) is added below the first 20.
        ((SmartRefreshLayout) page.findViewById(R.id.refresh_order_square_srl)).autoLoadMore();
        Backend.waitFor(() -> list.getAdapter().getItemCount() != 20);
        // Waiting for any change and then checking for exactly 21 proves the second page was
        // appended. If the list had been replaced, the count would be 1.
        assertEquals(21, list.getAdapter().getItemCount());
    }

    @Test
    public void withdrawDetailShowsTheAccountAndAmount() {
        // The screen reads the account from "withdraw_amount" and the amount from "alipay_account".
        Intent intent = new Intent().putExtra("withdraw_amount", "wangwu@example.com").putExtra("alipay_account", "30");
        WithdrawDetailActivity detail = open(WithdrawDetailActivity.class, intent);
        assertEquals("wangwu@example.com", ((TextView) detail.findViewById(R.id.tv_alipay_account)).getText().toString());
        // The amount is shown with a "¥" in front.
        assertEquals("¥30", ((TextView) detail.findViewById(R.id.tv_amount)).getText().toString());
    }

    @Test
    public void withdrawDescriptionOpens() {
        WithdrawDescriptionActivity description = open(WithdrawDescriptionActivity.class, new Intent());
        assertEquals("提现说明", ((TextView) description.findViewById(R.id.navigationTitleTv)).getText().toString());
    }

    @Test
    public void contactUsageShowsWhatIsLeftAndWhomIContacted() {
        String me = Backend.login(PHONE);
        String other = Store.findOrCreateUser("13900001402", "").getString("id");
        Store.addContacts(me, 3);
        // Three contacts are granted and one is used on the other user with purpose "招聘", so the
        // screen should show 2 left.
        Backend.post("/contactManage/residueNum/update", Backend.token(PHONE), body("aid", other, "purpose", "招聘"));

        XiaoHaoDetailActivity usage = open(XiaoHaoDetailActivity.class, new Intent());
        TextView left = usage.findViewById(R.id.tx_left_times);
        Backend.waitFor(() -> "2".equals(left.getText().toString()));
        Backend.waitFor(() -> Backend.shows(usage.findViewById(R.id.viewpager), "沟通对象：用户1402"));
        assertTrue(Backend.shows(usage.findViewById(R.id.viewpager), "沟通意向：招聘"));
    }

    @Test
    public void askDetailDownloadsTheAnswer() {
        Backend.login(PHONE);
        FAQuestionEntity question = new FAQuestionEntity();
        question.setTitle("如何发布职位");
        // The question's content holds the file id of a stored PDF, which the screen downloads.
        question.setContent(Store.putFile("answer.pdf", "application/pdf", "%PDF-1.4".getBytes()).getString("fileId"));

        AskDetailActivity ask = open(AskDetailActivity.class, new Intent().putExtra("data", question));
        assertEquals("如何发布职位", ((TextView) ask.findViewById(R.id.navigationTitleTv)).getText().toString());
        // Waits for any toast, then checks that it is not the failure message.
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNotEquals("获取内容失败", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The user of the phone creates a project, leads its finished stage, builds its node and, as
     * the project's creator, rates the node's skill (gradeId 01) with the grade and content.
     */
    static void rateNodeBuiltBy(String phone, String grade, String content) {
        String me = Store.findOrCreateUser(phone, "").getString("id");
        String token = Backend.token(phone);
        LocalDate today = LocalDate.now();
        // The project spans from ten days ago to sixty days ahead. The stage ended two days ago,
        // and the node sits inside the stage.
        String project = Backend.project(phone, "静安装修", today.minusDays(10).toString(), today.plusDays(60).toString());
        String stage = Backend.stage(phone, project, "水电", today.minusDays(10).toString(), today.minusDays(2).toString());
        String node = Backend.node(phone, stage, "布线", today.minusDays(9).toString(), today.minusDays(3).toString());
        // Makes the same user the node's builder, so that user's ratings include this one.
        Backend.post("/workPlan/node/update", token, body("nodeId", node, "projectBuilders", Arrays.asList(me)));
        // The rating has to be accepted with code 0, or the calling test would see no comment.
        assertEquals(0, Backend.post("/workPlan/node/evaluate", token, body("nodeId", node, "gradeId", "01",
                "grade", grade, "content", content)).getIntValue("code"));
    }

    @Test
    public void commentsListTheRatingsOfMyWork() {
        Backend.login(PHONE);
        rateNodeBuiltBy(PHONE, "4", "布线整齐");

        CommentsActivity comments = open(CommentsActivity.class, new Intent());
        Backend.waitFor(() -> Backend.shows(comments.findViewById(R.id.list_comments), "布线整齐"));
        assertTrue(Backend.shows(comments.findViewById(R.id.list_comments), "用户1401"));
    }

    @Test
    public void allDataShowsMyGradesWithTheirRankAndMyFiveStarComments() {
        String me = Backend.login(PHONE);
        rateNodeBuiltBy(PHONE, "5", "布线整齐");
        // A plain activity hosts the inflated page, and AllDataController is driven directly with
        // the user's id.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View page = LayoutInflater.from(host).inflate(R.layout.fragment_experience_synthetic_data, null);
        host.setContentView(page);

        new AllDataController(me, page).show();
        TextView score = page.findViewById(R.id.syntheticScoreTv);
        // A single grade of 5 gives an overall score of 5.0 and one five-star comment.
        Backend.waitFor(() -> "综合评分（5.0分）".equals(score.getText().toString()));
        assertEquals("5.0分", ((TextView) page.findViewById(R.id.professionalScoreTv)).getText().toString());
        assertEquals("专业技术（00000001）", ((TextView) page.findViewById(R.id.rank1)).getText().toString());
        Backend.waitFor(() -> Backend.shows(page.findViewById(R.id.list_comments), "布线整齐"));
        assertEquals("五星好评（1条）", ((TextView) page.findViewById(R.id.appraiseTv)).getText().toString());
    }

    @Test
    public void workerSettingShowsTheTradesItWasGiven() {
        EmployEntity carpenter = new EmployEntity();
        carpenter.setEmploymentValue("木工");
        carpenter.setNum("2");
        RecruitSquareEntity position = new RecruitSquareEntity();
        position.setEmploys(new ArrayList<>(Arrays.asList(carpenter)));
        // "班组" as the employ setting should check groupRbt on the setting screen.
        position.setEmploySetting("班组");

        WorkerSettingActivity setting = open(WorkerSettingActivity.class, new Intent().putExtra("data", position));
        View list = setting.findViewById(R.id.workerSettingRv);
        Backend.waitFor(() -> Backend.shows(list, "木工"));
        assertTrue(Backend.shows(list, "2"));
        assertTrue(((android.widget.RadioButton) setting.findViewById(R.id.groupRbt)).isChecked());
    }
}
