/*
 * Robolectric tests that drive the work-record screens of the app against a backend reset before
 * each test, then check what the screens show and what the Store holds. setUp signs in the foreman
 * and creates a project with the worker as a member. The record helper adds a daily-wage record
 * through the API, records opens the record list as a given phone's user, detail opens the
 * worker's record from it, and field finds a form input by its label. Most tests act as the
 * foreman first, then reopen the list as the worker to approve, refuse or confirm.
 */
package com.yk.daguan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.yk.daguan.activity.MainActivity;
import com.yk.daguan.activity.workrecord.RecordChangeHistoryActivity;
import com.yk.daguan.activity.workrecord.RecordWorkActivity;
import com.yk.daguan.activity.workrecord.RecordWorkDetailActivity;
import com.yk.daguan.activity.workrecord.WorkRecordApproveDeleteActivity;
import com.yk.daguan.activity.workrecord.WorkRecordChangeDetailActivity;
import com.yk.daguan.activity.workrecord.WorkRecordChangeRequestActivity;
import com.yk.daguan.activity.workrecord.WorkRecordCreateActivity;
import com.yk.daguan.activity.workrecord.WorkRecordPayCalculateActivity;
import com.yk.daguan.activity.workrecord.WorkRecordPayDetailActivity;
import com.yk.daguan.utils.SharedPreferencesUtils;

import daguanserver.Store;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WorkRecordTest {

    /**
     * Id returned by Backend.project for the project made in setUp; every record and member call
     * below is scoped to it.
     */
    private String projectId;
    /**
     * Store id of the worker user; the screens list this user as 用户0002.
     */
    private String worker;

    /** The foreman (13800000001) has a project with the worker (13800000002) in it. */
    @Before
    public void setUp() {
        Backend.reset();
        Backend.login("13800000001");
        projectId = Backend.project("13800000001", "外滩装修", "2030-03-01", "2030-05-31");
        // Only the worker's id is needed here; the foreman is the logged-in user making the calls.
        worker = Store.findOrCreateUser("13800000002", "").getString("id");
        JSONObject body = new JSONObject();
        body.put("projectId", projectId);
        body.put("memberIdList", Collections.singletonList(worker));
        // The worker must be a project member so that the member picker offers him and so that he
        // can open the project's records as himself.
        Backend.post("/supervise/project/addMember", Backend.token("13800000001"), body);
    }

    /** Keeps a 点工 record of the worker by the foreman: 8 h and 2 h overtime at 200 a day (300); gives its id. */
    private String record(String recordTime) {
        JSONObject member = new JSONObject();
        member.put("uid", worker);
        JSONObject body = new JSONObject();
        body.put("projectId", projectId);
        body.put("recordType", "01");
        body.put("members", Collections.singletonList(member));
        body.put("recordTime", recordTime);
        body.put("wageScale", "200");
        body.put("jobStandard", "8");
        // With 4 overtime hours counted as a day, the 2 hours of jbTime pay 2/4 × 200 = 100 on top
        // of the 8/8 × 200 = 200 for workTime, which gives the 300.
        body.put("overtime1", "4");
        body.put("workTime", "8");
        body.put("jbTime", "2");
        // The add call returns an array of ids, one per member; with a single member, element 0 is
        // this record.
        return Backend.post("/appRecord/add", Backend.token("13800000001"), body).getJSONArray("data").getString(0);
    }

    /** Starts the app as the user of the phone on the Manage tab and opens 记工管理 of the project. */
    private static RecordWorkActivity records(String phone) {
        Backend.login(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The Manage tab is used only after the app dictionary is present in shared preferences.
        Backend.waitFor(() -> !TextUtils.isEmpty(SharedPreferencesUtils.getAppDict(main)));
        main.findViewById(R.id.tab_manage).performClick();
        // The project header must show the project from setUp before the 记工管理 shortcut is clicked,
        // or the list may open for no project.
        Backend.waitFor(() -> main.findViewById(R.id.tx_project_name) != null
                && "外滩装修".equals(((TextView) main.findViewById(R.id.tx_project_name)).getText().toString()));
        Backend.clickText(main.findViewById(R.id.frequentUsedRv), "记工管理");
        // The helper returns the next started activity, so callers get the live list screen.
        return Backend.next(main, RecordWorkActivity.class);
    }

    /** Opens the worker's record from the list. */
    private static RecordWorkDetailActivity detail(RecordWorkActivity records) {
        Backend.clickItem(records.findViewById(R.id.recordLv), "用户0002");
        RecordWorkDetailActivity detail = Backend.next(records, RecordWorkDetailActivity.class);
        // The detail is returned only once its form holds the 上班时长 row, so callers can read and
        // change the loaded record.
        Backend.waitFor(() -> Backend.find(detail.findViewById(R.id.form_container), "上班时长") != null);
        return detail;
    }

    /** The input of the form row with the label. */
    private static EditText field(Activity form, String label) {
        // The label view and its input must share a parent row; the label's parent is searched for
        // the view with id input.
        return ((View) Backend.find(form.getWindow().getDecorView(), label).getParent()).findViewById(R.id.input);
    }

    @Test
    public void recordWorkForAMember() {
        RecordWorkActivity records = records("13800000001");
        // The right navigation text of the list opens the create form; the intent is captured so
        // the form can be built directly.
        records.findViewById(R.id.navigationRightTv).performClick();
        Intent createIntent = Backend.started(records, WorkRecordCreateActivity.class);
        WorkRecordCreateActivity create = Robolectric.buildActivity(WorkRecordCreateActivity.class, createIntent).setup().get();
        ((View) field(create, "记工日期").getParent()).findViewById(R.id.arrow).performClick();
        Backend.clickInDialog("确定");
        field(create, "工资标准").setText("200");
        field(create, "正常工时").setText("8");
        field(create, "加班工时").setText("4");
        field(create, "上班时长").setText("8");
        field(create, "加班时长").setText("2");

        // The wage: a day for 8 h, half a day for 2 h overtime.
        Backend.clickText(create.getWindow().getDecorView(), "计算");
        // The dialog's 300.0元 matches the helper's wage rule: 200 for 8 of 8 hours plus 100 for 2
        // of 4 overtime hours.
        Backend.dialogWith("300.0元").dismiss();

        // No member: refused.
        create.findViewById(R.id.submit).performClick();
        // Submitting before any member is chosen is refused with a toast.
        assertEquals("您尚未填写记工人员", ShadowToast.getTextOfLatestToast());
        // Clicking into the member grid opens a dialog listing 用户0002; ticking the name and
        // confirming adds the worker.
        Backend.clickItem(create.findViewById(R.id.list_imgs), null);
        Backend.clickText(Backend.dialogWith("用户0002").getWindow().getDecorView(), "用户0002");
        Backend.dialogWith("用户0002").findViewById(R.id.confirmBtn).performClick();

        // A standard of 0 hours: refused, the screen stays.
        field(create, "正常工时").setText("0");
        create.findViewById(R.id.submit).performClick();
        // A standard of 0 hours would divide the hours worked by zero; the form refuses it with a
        // toast.
        assertEquals("请输入有效的数字", ShadowToast.getTextOfLatestToast());
        // The refusal keeps the form open, so the same screen can be corrected and submitted
        // again.
        assertFalse(create.isFinishing());
        field(create, "正常工时").setText("8");
        create.findViewById(R.id.submit).performClick();
        Backend.waitFor(create::isFinishing);
        // Control goes back to the list with the create intent, after which the new record's row
        // is checked.
        Backend.back(records, createIntent, create);

        // The new row shows the computed 300.
        Backend.row(records.findViewById(R.id.recordLv), "300");
        assertEquals("用户0002", Store.records("workRecord").get(0).getString("username"));
    }

    @Test
    public void changeARecordApprovedOrRefused() {
        String recordId = record("2030-03-02");
        RecordWorkDetailActivity detail = detail(records("13800000001"));
        detail.findViewById(R.id.btn_change).performClick();
        WorkRecordChangeRequestActivity change = Backend.next(detail, WorkRecordChangeRequestActivity.class);
        // The change form starts from the record's current 8 hours.
        assertEquals("8", field(change, "上班时长").getText().toString());
        field(change, "上班时长").setText("4");
        // Lowering the hours to 4 brings the wage to 4/8 × 200 + 100 = 200.
        change.findViewById(R.id.submit).performClick();
        Backend.waitFor(change::isFinishing);

        // A second change, to be refused.
        JSONObject body = new JSONObject(Store.record("workRecord", recordId));
        body.put("workTime", "16");
        // The second request reuses the stored record with 16 hours and goes through the API, not
        // the form.
        Backend.post("/appRecord/changeRecord", Backend.token("13800000001"), body);

        // The worker approves the first and refuses the second.
        RecordWorkDetailActivity workers = detail(records("13800000002"));
        Backend.clickText(workers.getWindow().getDecorView(), "查看历史变更");
        RecordChangeHistoryActivity history = Backend.next(workers, RecordChangeHistoryActivity.class);
        AdapterView<?> list = history.findViewById(R.id.changeLv);
        String[][] answers = {{"拒绝", "记工变更申请  已拒绝"}, {"同意", "记工变更申请  已同意"}};
        // Each pass opens the top pending row; the refusal is meant for the 16-hour change and the
        // approval for the 4-hour one, as the final assertions show.
        for (String[] answer : answers) {
            Backend.clickItem(list, "记工变更申请  待审批");
            // The detail activity is built from the captured intent, then the row's new status is
            // checked after returning.
            Intent started = Backend.started(history, WorkRecordChangeDetailActivity.class);
            WorkRecordChangeDetailActivity approve = Robolectric.buildActivity(WorkRecordChangeDetailActivity.class, started).setup().get();
            Backend.waitFor(() -> Backend.find(approve.getWindow().getDecorView(), "上班时长") != null);
            Backend.clickText(approve.getWindow().getDecorView(), answer[0]);
            Backend.waitFor(approve::isFinishing);
            Backend.back(history, started, approve);
            Backend.row(list, answer[1]);
        }
        JSONObject record = Store.record("workRecord", recordId);
        // Only the approved change is applied: 4 hours and a total of 200; the refused 16-hour
        // change leaves no trace on the record.
        assertEquals("4", record.getString("workTime"));
        assertEquals("200", record.getString("totalWage"));
    }

    @Test
    public void changeTheWageOfAPieceworkRecord() {
        // A 包工 record of the worker: 5000 for the job.
        JSONObject member = new JSONObject();
        member.put("uid", worker);
        JSONObject body = new JSONObject();
        body.put("projectId", projectId);
        // Record type 02 carries a work content and a total wage in place of hours and a day rate.
        body.put("recordType", "02");
        body.put("members", Collections.singletonList(member));
        body.put("recordTime", "2030-03-02");
        body.put("workContent", "铺地砖");
        body.put("totalWage", "5000");
        Backend.post("/appRecord/add", Backend.token("13800000001"), body);
        RecordWorkActivity records = records("13800000001");
        Backend.clickItem(records.findViewById(R.id.recordLv), "用户0002");
        RecordWorkDetailActivity detail = Backend.next(records, RecordWorkDetailActivity.class);
        // The piecework detail is ready once its 工钱 row is shown; it has no 上班时长 row.
        Backend.waitFor(() -> Backend.find(detail.findViewById(R.id.form_container), "工钱") != null);

        // The typed 工钱 is what the change asks for.
        detail.findViewById(R.id.btn_change).performClick();
        WorkRecordChangeRequestActivity change = Backend.next(detail, WorkRecordChangeRequestActivity.class);
        field(change, "工钱").setText("6000");
        change.findViewById(R.id.submit).performClick();
        Backend.waitFor(change::isFinishing);
        // The stored change request carries the typed 6000, not the record's 5000.
        assertEquals("6000", Store.records("workRecordChange").get(0).getString("totalWage"));
    }

    @Test
    public void theAskerDoesNotApproveHisOwnChange() {
        String recordId = record("2030-03-02");
        JSONObject body = new JSONObject(Store.record("workRecord", recordId));
        body.put("workTime", "4");
        // The change call returns the id of the new change request, used below for a direct
        // approval attempt.
        String rcId = Backend.post("/appRecord/changeRecord", Backend.token("13800000001"), body).getString("data");
        RecordWorkDetailActivity detail = detail(records("13800000001"));
        Backend.clickText(detail.getWindow().getDecorView(), "查看历史变更");
        RecordChangeHistoryActivity history = Backend.next(detail, RecordChangeHistoryActivity.class);
        Backend.clickItem(history.findViewById(R.id.changeLv), "记工变更申请  待审批");
        // The history screen opens the change detail with isComfirm false for the foreman who
        // asked, so he is given no approve buttons.
        assertFalse(Backend.started(history, WorkRecordChangeDetailActivity.class).getBooleanExtra("isComfirm", true));

        JSONObject approve = new JSONObject();
        approve.put("rcId", rcId);
        approve.put("status", "02");
        // The API refuses the same approval from the asker with a message, even when the screen is
        // bypassed.
        assertEquals("你不是审批人", Backend.post("/appRecord/change/approve", Backend.token("13800000001"), approve).getString("msg"));
        // The record keeps its 8 hours, so the refused approval left it unchanged.
        assertEquals("8", Store.record("workRecord", recordId).getString("workTime"));
    }

    @Test
    public void deleteARecordApprovedOrRefused() {
        String first = record("2030-03-02");
        String second = record("2030-03-03");
        RecordWorkActivity records = records("13800000001");
        // Rows are picked by their date text, since both records belong to the same worker.
        Backend.clickItem(records.findViewById(R.id.recordLv), "记工日期：2030-03-02");
        RecordWorkDetailActivity detail = Backend.next(records, RecordWorkDetailActivity.class);
        detail.findViewById(R.id.btn_delete).performClick();
        // Deleting asks for confirmation; the request then waits for the worker's answer instead
        // of removing the record at once.
        Backend.clickInDialog("确定删除");
        Backend.waitFor(detail::isFinishing);
        JSONObject body = new JSONObject();
        body.put("recordId", second);
        // The second record's delete request is made through the API.
        Backend.post("/appRecord/applyDelete", Backend.token("13800000001"), body);

        // The worker agrees to delete the first, refuses the second.
        RecordWorkActivity workers = records("13800000002");
        String[][] answers = {{"记工日期：2030-03-02", "同意"}, {"记工日期：2030-03-03", "拒绝"}};
        for (String[] answer : answers) {
            Backend.clickItem(workers.findViewById(R.id.recordLv), answer[0]);
            // For the worker, a record with a pending delete opens the approve-delete screen
            // instead of the detail.
            Intent started = Backend.started(workers, WorkRecordApproveDeleteActivity.class);
            WorkRecordApproveDeleteActivity approve = Robolectric.buildActivity(WorkRecordApproveDeleteActivity.class, started).setup().get();
            Backend.waitFor(() -> Backend.find(approve.getWindow().getDecorView(), "上班时长") != null);
            Backend.clickText(approve.getWindow().getDecorView(), answer[1]);
            Backend.waitFor(approve::isFinishing);
            Backend.back(workers, started, approve);
        }
        // Only the refused record is left in the worker's list.
        Backend.waitFor(() -> workers.<AdapterView<?>>findViewById(R.id.recordLv).getCount() == 1);
        assertNull(Store.record("workRecord", first));
        // The refused record stays with deleteStatus 03, while the approved one is gone from the
        // Store.
        assertEquals("03", Store.record("workRecord", second).getString("deleteStatus"));
    }

    @Test
    public void askForAPaymentAndConfirmIt() {
        String recordId = record("2030-03-02");
        RecordWorkDetailActivity detail = detail(records("13800000001"));
        // The submit button of the detail opens the payment calculation for this record.
        detail.findViewById(R.id.btn_submit).performClick();
        Intent payIntent = Backend.started(detail, WorkRecordPayCalculateActivity.class);
        WorkRecordPayCalculateActivity pay = Robolectric.buildActivity(WorkRecordPayCalculateActivity.class, payIntent).setup().get();
        Backend.clickText(pay.getWindow().getDecorView(), "申请结算");
        ((EditText) Backend.dialogWith("结算金额").findViewById(R.id.edittext)).setText("100");
        Backend.dialogWith("结算金额").findViewById(R.id.confirmBtn).performClick();
        pay.findViewById(R.id.submit).performClick();
        Backend.waitFor(pay::isFinishing);
        Backend.back(detail, payIntent, pay);
        // Paying 100 of the 300 leaves 200.0 on the record.
        assertEquals("200.0", ((TextView) detail.findViewById(R.id.tx_left)).getText().toString());

        // The payments tab keeps its row when a change comes back.
        detail.findViewById(R.id.btn_money).performClick();
        AdapterView<?> payments = detail.findViewById(R.id.list_detail);
        // The payments tab lists the 100 request.
        Backend.row(payments, "金额：100");
        detail.findViewById(R.id.btn_change).performClick();
        Intent changeIntent = Backend.started(detail, WorkRecordChangeRequestActivity.class);
        WorkRecordChangeRequestActivity change = Robolectric.buildActivity(WorkRecordChangeRequestActivity.class, changeIntent).setup().get();
        field(change, "上班时长").setText("4");
        change.findViewById(R.id.submit).performClick();
        Backend.waitFor(change::isFinishing);
        // After the change form returns, the payments list must still hold the same row; reloading
        // the detail must not drop it.
        Backend.back(detail, changeIntent, change);
        Backend.row(payments, "金额：100");

        // The worker confirms it from the wage list.
        RecordWorkActivity workers = records("13800000002");
        // The worker finds the payment in the wage list by its pending status.
        Backend.clickItem(workers.findViewById(R.id.wageLv), "状态：待确认");
        WorkRecordPayDetailActivity confirm = Backend.next(workers, WorkRecordPayDetailActivity.class);
        // The confirm bar is used only once it shows, after the payment has loaded.
        Backend.waitFor(() -> confirm.findViewById(R.id.layout_submit).getVisibility() == View.VISIBLE);
        confirm.findViewById(R.id.submit).performClick();
        Backend.waitFor(confirm::isFinishing);
        assertEquals("02", Store.records("workRecordPay").get(0).getString("status"));
        // Confirming sets the payment's status to 02 and leaves 200 as the record's rest price;
        // the pending hour change did not alter it.
        assertEquals("200", Store.record("workRecord", recordId).getString("restPrice"));
    }
}
