/*
 * Robolectric tests that drive the approval screens end to end against the Backend replacement
 * server, checking both the UI and the records it keeps in Store. setUp gives each test a project
 * whose creator approves its applications and two members who apply or are copied. Each test logs
 * in through hub, submits an application, and asserts the stored record. The creator then decides
 * it under 我的审批, and the lists of each party are checked. After a child screen finishes, its
 * result is handed back to the hub by hand before the hub's list is awaited.
 */
package com.yk.daguan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.yk.daguan.activity.MainActivity;
import com.yk.daguan.activity.MoreAppActivity;
import com.yk.daguan.activity.RequestApprovalActivity;
import com.yk.daguan.activity.RequestLeaveActivity;
import com.yk.daguan.activity.me.RequestBuyActitiy;
import com.yk.daguan.utils.SharedPreferencesUtils;

import daguanserver.Store;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.devio.takephoto.app.TakePhoto;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ApprovalTest {

    @Before
    public void setUp() {
        // Must run first: it lets the previous test's pending calls finish and empties Store, so
        // Store.records("apply").get(0) below is always this test's application.
        Backend.reset();
        // 13800000001 creates the project (and so approves its applications); 0002 and 0003 join it.
        String approver = Backend.token("13800000001");
        // The creator's project is the one the Manage tab shows later, and hub waits for its name.
        String projectId = Backend.project("13800000001", "外滩装修", "2030-03-01", "2030-05-31");
        JSONObject members = new JSONObject();
        members.put("projectId", projectId);
        // Members are created directly in Store by phone; the request takes their ids, not phones.
        members.put("memberIdList", Arrays.asList(Store.findOrCreateUser("13800000002", "").getString("id"),
                Store.findOrCreateUser("13800000003", "").getString("id")));
        // Sent with the creator's token, as the owner of the project.
        Backend.post("/supervise/project/addMember", approver, members);
    }

    /** Logs in as the user of the phone, starts the app on the Manage tab and opens 申请审批 on the project. */
    private static RequestApprovalActivity hub(String phone) {
        return hub(phone, false);
    }

    /** As hub(phone), opening 申请审批 from the Manage tab's 更多应用 when moreApps. */
    private static RequestApprovalActivity hub(String phone, boolean moreApps) {
        // Login state is saved before MainActivity is built, so the activity starts as this user.
        Backend.login(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The Manage tab is clicked only once the app dictionary has reached the preferences.
        Backend.waitFor(() -> !TextUtils.isEmpty(SharedPreferencesUtils.getAppDict(main)));
        main.findViewById(R.id.tab_manage).performClick();
        // Waits until the tab shows the project name, so the frequently used apps belong to the
        // loaded project.
        Backend.waitFor(() -> main.findViewById(R.id.tx_project_name) != null
                && "外滩装修".equals(((TextView) main.findViewById(R.id.tx_project_name)).getText().toString()));
        if (!moreApps) {
            Backend.clickText(main.findViewById(R.id.frequentUsedRv), "申请审批");
            // next builds and resumes the started screen from its intent, with no result link to
            // main.
            return Backend.next(main, RequestApprovalActivity.class);
        }
        // Same route through the 更多应用 screen, whose list also has the id frequentUsedRv.
        Backend.clickText(main.findViewById(R.id.frequentUsedRv), "更多应用");
        MoreAppActivity more = Backend.next(main, MoreAppActivity.class);
        Backend.clickText(more.findViewById(R.id.frequentUsedRv), "申请审批");
        return Backend.next(more, RequestApprovalActivity.class);
    }

    /** Waits until the hub's list shows the application with that title and status. */
    private static void listed(RequestApprovalActivity hub, int list, String title, String status) {
        // Polls until the title shows. The status is then searched only under the title view's
        // parent, so a status shown in another row does not count.
        Backend.waitFor(() -> {
            View row = Backend.find(hub.findViewById(list), title);
            return row != null && Backend.find((View) row.getParent(), status) != null;
        });
    }

    /** Picks the template under 发起申请; gives the intent that opens its screen. */
    private static Intent apply(RequestApprovalActivity hub, String template, Class<? extends Activity> type) {
        hub.findViewById(R.id.selectTempleteBtn).performClick();
        // The template menu is a popup window, so it is found through the application's latest
        // popup rather than the hub's views.
        Backend.clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), template);
        // Gives the intent, not the screen, so callers can build it and later pass the same intent
        // to receiveResult.
        return Backend.started(hub, type);
    }

    /** Taps the list's first cell, once the screen has what that cell opens (the member dialog). */
    private static void clickFirstCell(RecyclerView list, String dialogText) {
        // The click is retried on each poll because the first cell may not respond until the
        // screen has loaded what it opens. It stops once the dialog with the text is showing.
        Backend.waitFor(() -> {
            Backend.layout(list);
            list.getChildAt(0).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && Backend.find(dialog.getWindow().getDecorView(), dialogText) != null;
        });
    }

    /** Opens the application in the hub's list as the approver and gives the screen. */
    private static <T extends Activity> T openForApproval(RequestApprovalActivity hub, String title, Class<T> type) {
        // Switches the hub to its 我的审批 tab before looking for the application.
        hub.findViewById(R.id.myApprovalRbt).performClick();
        listed(hub, R.id.myApprovalRv, title, "审批中");
        Backend.clickText(hub.findViewById(R.id.myApprovalRv), title);
        Intent intent = Backend.started(hub, type);
        // The approver's screen must be started in approval mode.
        assertEquals(true, intent.getBooleanExtra("isApproval", false));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void leaveRequestCopiedAndApproved() {
        RequestApprovalActivity mine = hub("13800000002");
        Intent leaveIntent = apply(mine, "请假申请", RequestLeaveActivity.class);
        RequestLeaveActivity leave = Robolectric.buildActivity(RequestLeaveActivity.class, leaveIntent).setup().get();
        // The approver shown is the project's creator, filled in asynchronously.
        Backend.waitFor(() -> "用户0001".equals(((TextView) leave.findViewById(R.id.approvalPersonTv)).getText().toString()));
        leave.findViewById(R.id.requestLeaveTypeTv).performClick();
        Backend.clickText(Backend.dialogWith("病假").getWindow().getDecorView(), "病假");
        // Each time row opens a picker that is accepted at its default with 确定.
        for (int row : new int[] {R.id.requestLeaveStartRl, R.id.requestLeaveEndTimeRl}) {
            leave.findViewById(row).performClick();
            Backend.clickText(Backend.dialogWith("确定").getWindow().getDecorView(), "确定");
        }
        // With both pickers left at their defaults, the leave is computed as one day.
        assertEquals("1", ((EditText) leave.findViewById(R.id.requestLeaveDaysEt)).getText().toString());
        ((EditText) leave.findViewById(R.id.contentEt)).setText("发烧看病");
        // Copies 用户0003.
        clickFirstCell(leave.findViewById(R.id.procurementSyncRv), "添加抄送人");
        // Picks the third user in the copy dialog, then confirms the dialog.
        Backend.clickText(Backend.dialogWith("添加抄送人").getWindow().getDecorView(), "用户0003");
        Backend.dialogWith("添加抄送人").findViewById(R.id.confirmBtn).performClick();
        leave.findViewById(R.id.requestLeaveCommitBtn).performClick();
        Backend.waitFor(leave::isFinishing);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        // Leave applications are stored with applyType "02" and the picked leave type as the
        // specific type.
        JSONObject kept = Store.records("apply").get(0);
        assertEquals("02", kept.getString("applyType"));
        assertEquals("病假", kept.getString("applySpecificType"));
        // The copied person is kept in planPersonList by user id.
        assertEquals(Store.userByMobile("13800000003").getString("id"),
                kept.getJSONArray("planPersonList").getJSONObject(0).getString("uid"));
        // The hub gets the leave screen's result code as if it had finished normally. Only then is
        // 我的申请 expected to list the application as pending.
        shadowOf(mine).receiveResult(leaveIntent, shadowOf(leave).getResultCode(), null);
        listed(mine, R.id.myApplyRv, "请假申请", "审批中");

        // The project's creator approves it under 我的审批.
        RequestApprovalActivity approvals = hub("13800000001");
        RequestLeaveActivity check = openForApproval(approvals, "请假申请", RequestLeaveActivity.class);
        // The agree and refuse section appears once the screen has loaded in approval mode.
        Backend.waitFor(() -> check.findViewById(R.id.approvalLl).getVisibility() == View.VISIBLE);
        assertEquals("发烧看病", ((EditText) check.findViewById(R.id.contentEt)).getText().toString());
        check.findViewById(R.id.agreeBtn).performClick();
        Backend.waitFor(check::isFinishing);
        assertEquals("审批成功！", ShadowToast.getTextOfLatestToast());
        // The finished screen's own intent stands for the request the hub started it with.
        shadowOf(approvals).receiveResult(check.getIntent(), shadowOf(check).getResultCode(), null);
        listed(approvals, R.id.myApprovalRv, "请假申请", "已通过");

        // The one copied sees it under 抄送我的, the applicant under 我的申请, both approved.
        RequestApprovalActivity copied = hub("13800000003");
        // The copied user sees it on the 抄送我的 tab.
        copied.findViewById(R.id.mySynchRbt).performClick();
        listed(copied, R.id.mySyncRv, "请假申请", "已通过");
        // A new hub as the applicant shows the same application approved under 我的申请.
        listed(hub("13800000002"), R.id.myApplyRv, "请假申请", "已通过");
    }

    @Test
    public void procurementWithItemsAndPhotosRefused() throws IOException {
        RequestApprovalActivity mine = hub("13800000002");
        // The purchase screen is built from the intent the template menu started.
        RequestBuyActitiy buy = Robolectric.buildActivity(RequestBuyActitiy.class,
                apply(mine, "采购申请", RequestBuyActitiy.class)).setup().get();
        Backend.waitFor(() -> "用户0001".equals(((TextView) buy.findViewById(R.id.approvalPersonTv)).getText().toString()));
        ((EditText) buy.findViewById(R.id.procurementCauseEt)).setText("采购水泥");
        buy.findViewById(R.id.deliverDateTv).performClick();
        // Accepts the delivery date picker's default.
        Backend.clickText(Backend.dialogWith("确定").getWindow().getDecorView(), "确定");
        // After this one click, the two item rows filled below are the first two children of
        // procurementLl.
        buy.findViewById(R.id.btn_add_buy_item).performClick();
        // Each item gives name, model, quantity and unit, in the same order as fields.
        String[][] items = {{"水泥", "P.O 42.5", "20", "袋"}, {"黄沙", "中砂", "3", "吨"}};
        int[] fields = {R.id.procurementTitleEt, R.id.procurementModelEt, R.id.procurementNumEt, R.id.procurementUnitEt};
        ViewGroup rows = buy.findViewById(R.id.procurementLl);
        for (int i = 0; i < items.length; i++) {
            for (int f = 0; f < fields.length; f++) {
                ((EditText) rows.getChildAt(i).findViewById(fields[f])).setText(items[i][f]);
            }
        }
        // A photo from the gallery, uploaded at once.
        File photo = File.createTempFile("site", ".jpg");
        // The file's bytes are compared later with what the server stored for the uploaded image.
        Files.write(photo.toPath(), "jpeg site".getBytes());
        // Queues the file's path as what the photo picker returns.
        TakePhoto.putPictures(photo.getPath());
        RecyclerView photos = buy.findViewById(R.id.procurementPhotoRv);
        // Waits for the photo list to lay out its single cell before it is tapped.
        Backend.waitFor(() -> {
            Backend.layout(photos);
            return photos.getChildCount() == 1;
        });
        // Tapping the cell opens an alert dialog of picture sources, and item 0 takes the queued
        // path.
        photos.getChildAt(0).findViewById(R.id.addSampleIv).performClick();
        Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The picked photo raises the adapter's count from one to two once it has uploaded.
        Backend.waitFor(() -> photos.getAdapter().getItemCount() == 2);
        buy.findViewById(R.id.requestBuyCommitBtn).performClick();
        Backend.waitFor(buy::isFinishing);
        assertEquals("提交采购申请成功！", ShadowToast.getTextOfLatestToast());
        JSONObject kept = Store.records("apply").get(0);
        assertEquals("03", kept.getString("applyType"));
        // The second item stored is the second row filled, 黄沙.
        assertEquals("黄沙", kept.getJSONArray("procurementLists").getJSONObject(1).getString("procurementName"));
        // The first stored image URL resolves in Store to the bytes written above.
        assertEquals("jpeg site", new String(Store.fileBytes(kept.getJSONArray("imgUrls").getString(0))));

        // The creator refuses it (his approvals opened from 更多应用).
        RequestApprovalActivity approvals = hub("13800000001", true);
        // Purchases are listed under their cause, 采购水泥, not the template name.
        RequestBuyActitiy check = openForApproval(approvals, "采购水泥", RequestBuyActitiy.class);
        // Waits until both items have loaded before refusing.
        Backend.waitFor(() -> ((ViewGroup) check.findViewById(R.id.procurementLl)).getChildCount() == 2);
        check.findViewById(R.id.notAgreeBtn).performClick();
        Backend.waitFor(check::isFinishing);
        assertEquals("审批成功！", ShadowToast.getTextOfLatestToast());
        // Refusing stores the status 已驳回 on the record.
        assertEquals("已驳回", Store.records("apply").get(0).getString("status"));
        // Decided, it is shown without agree and refuse.
        shadowOf(approvals).receiveResult(check.getIntent(), shadowOf(check).getResultCode(), null);
        listed(approvals, R.id.myApprovalRv, "采购水泥", "已驳回");
        Backend.clickText(approvals.findViewById(R.id.myApprovalRv), "采购水泥");
        // Opened again after the decision, the screen is started like any other from the list.
        RequestBuyActitiy decided = Backend.next(approvals, RequestBuyActitiy.class);
        Backend.waitFor(() -> ((ViewGroup) decided.findViewById(R.id.procurementLl)).getChildCount() == 2);
        // A decided application hides the agree and refuse section.
        assertEquals(View.GONE, decided.findViewById(R.id.approvalLl).getVisibility());

        // The applicant finds it among the refused purchases (the hub's filter).
        RequestApprovalActivity again = hub("13800000002");
        listed(again, R.id.myApplyRv, "采购水泥", "已驳回");
        // Opens the hub's filter dialog, whose title is 审批状态.
        again.findViewById(R.id.requestSelectCb).performClick();
        // Filtering on pending purchases matches nothing, because this one was refused, so the
        // list shows 暂无数据.
        Backend.clickText(Backend.dialogWith("审批状态").getWindow().getDecorView(), "审批中");
        Backend.clickText(Backend.dialogWith("审批状态").getWindow().getDecorView(), "采购");
        Backend.clickText(Backend.dialogWith("审批状态").getWindow().getDecorView(), "确定");
        Backend.waitFor(() -> Backend.find(again.findViewById(R.id.myApplyRv), "暂无数据") != null);
        again.findViewById(R.id.requestSelectCb).performClick();
        // Choosing 已驳回 instead brings the refused purchase back into the list.
        Backend.clickText(Backend.dialogWith("审批状态").getWindow().getDecorView(), "已驳回");
        Backend.clickText(Backend.dialogWith("审批状态").getWindow().getDecorView(), "确定");
        listed(again, R.id.myApplyRv, "采购水泥", "已驳回");
    }
}
