package com.yk.daguan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.yk.daguan.activity.EditNodeActivity;
import com.yk.daguan.activity.EditPeriodActivity;
import com.yk.daguan.activity.MainActivity;
import com.yk.daguan.activity.WorkPlanActivity;
import com.yk.daguan.activity.WorkPlanNodeListActivity;
import com.yk.daguan.activity.WorkNodeDetailActivity;
import com.yk.daguan.utils.SharedPreferencesUtils;

import daguanserver.Store;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WorkPlanTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    /** Creates a project of the user (the phone's) running from ten days ago for two months; gives its id. */
    private static String project(String phone, String name) {
        JSONObject body = new JSONObject();
        body.put("projectName", name);
        body.put("projectDayFrom", LocalDate.now().minusDays(10).toString());
        body.put("projectDayTo", LocalDate.now().plusDays(60).toString());
        return Backend.post("/supervise/project/add", Backend.token(phone), body).getString("data");
    }

    /** Starts the app on the Manage tab with the project loaded and opens 工作计划. */
    private static WorkPlanActivity workPlan(String projectName) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.waitFor(() -> !TextUtils.isEmpty(SharedPreferencesUtils.getAppDict(main)));
        main.findViewById(R.id.tab_manage).performClick();
        Backend.waitFor(() -> main.findViewById(R.id.tx_project_name) != null
                && projectName.equals(((TextView) main.findViewById(R.id.tx_project_name)).getText().toString()));
        Intent[] intent = new Intent[1];
        Backend.waitFor(() -> {
            shadowOf(main).clearNextStartedActivities();
            main.findViewById(R.id.workPlanManageLl).performClick();
            intent[0] = shadowOf(main).getNextStartedActivity();
            return intent[0] != null && intent[0].getParcelableExtra("data") != null;
        });
        return Robolectric.buildActivity(WorkPlanActivity.class, intent[0]).setup().get();
    }

    /** The record of that kind whose field holds the value, or null. */
    private static JSONObject record(String kind, String field, String value) {
        for (JSONObject r : Store.records(kind)) {
            if (value.equals(r.getString(field))) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void addEditAndDeleteAStage() {
        String me = Backend.login("13800000001");
        String projectId = project("13800000001", "外滩装修");
        WorkPlanActivity plan = workPlan("外滩装修");

        // Add: the creator's button, a name in the dialog.
        Backend.waitFor(() -> plan.findViewById(R.id.addPeriodPlanFl).getVisibility() == View.VISIBLE);
        plan.findViewById(R.id.addPeriodPlanBtn).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.titleEt)).setText("基础工程");
        add.findViewById(R.id.confirmBtn).performClick();
        Backend.waitFor(() -> Backend.find(plan.findViewById(R.id.list_my_plan), "基础工程") != null);
        JSONObject stage = record("stage", "stageName", "基础工程");
        assertEquals(projectId, stage.getString("projectId"));
        assertEquals(me, stage.getString("uid"));

        // Edit: name, leader (a builder of the project) and dates (today).
        Backend.clickText(plan.findViewById(R.id.list_my_plan), "编辑");
        Intent editIntent = Backend.started(plan, EditPeriodActivity.class);
        EditPeriodActivity edit = Robolectric.buildActivity(EditPeriodActivity.class, editIntent).setup().get();
        View form = edit.findViewById(R.id.form_container);
        EditText name = ((View) Backend.find(form, "阶段名称").getParent()).findViewById(R.id.input);
        name.setText("基础开挖");
        View leader = ((View) Backend.find(form, "阶段负责人").getParent()).findViewById(R.id.arrow);
        Backend.waitFor(() -> {
            leader.performClick();
            return ShadowDialog.getLatestDialog() instanceof QMUIBottomSheet;
        });
        Backend.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "用户0001");
        for (String label : new String[] {"开始时间", "结束时间"}) {
            ((View) Backend.find(form, label).getParent()).findViewById(R.id.arrow).performClick();
            Backend.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        }
        edit.findViewById(R.id.submitBtn).performClick();
        Backend.waitFor(edit::isFinishing);
        assertEquals("修改阶段成功", ShadowToast.getTextOfLatestToast());
        stage = Store.record("stage", stage.getString("stageId"));
        assertEquals("基础开挖", stage.getString("stageName"));
        assertEquals(me, stage.getString("leaderId"));
        assertEquals(LocalDate.now().toString(), stage.getString("timeBegin"));
        shadowOf(plan).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        Backend.waitFor(() -> Backend.find(plan.findViewById(R.id.list_my_plan), "基础开挖") != null);

        // Delete, confirmed.
        Backend.clickText(plan.findViewById(R.id.list_my_plan), "删除");
        Backend.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Backend.waitFor(() -> "删除成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Store.record("stage", stage.getString("stageId")));
    }

    @Test
    public void addAndDeleteNodesOfAStage() {
        String me = Backend.login("13800000001");
        String projectId = project("13800000001", "外滩装修");
        JSONObject stage = new JSONObject();
        stage.put("stageId", "1");
        stage.put("projectId", projectId);
        stage.put("stageName", "基础工程");
        stage.put("uid", me);
        stage.put("leaderId", me);
        stage.put("stageLeader", "用户0001");
        stage.put("timeBegin", LocalDate.now().toString());
        stage.put("timeEnd", LocalDate.now().plusDays(9).toString());
        Store.putRecord("stage", "1", stage);
        WorkPlanActivity plan = workPlan("外滩装修");
        Backend.clickText(plan.findViewById(R.id.list_my_plan), "基础工程");
        WorkPlanNodeListActivity nodes = Backend.next(plan, WorkPlanNodeListActivity.class);

        // The leader adds a node.
        Backend.waitFor(() -> nodes.findViewById(R.id.addPeriodListFl).getVisibility() == View.VISIBLE);
        assertEquals("负责人：用户0001", ((TextView) nodes.findViewById(R.id.workPeriodPersonTv)).getText().toString());
        nodes.findViewById(R.id.addPeriodListBtn).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.titleEt)).setText("开挖");
        add.findViewById(R.id.confirmBtn).performClick();
        Backend.waitFor(() -> Backend.find(nodes.findViewById(R.id.workPeriodDetailRv), "开挖") != null);
        JSONObject node = record("node", "nodeName", "开挖");
        assertEquals("1", node.getString("stageId"));

        // Edits its name and dates (the pickers open on the stage's first day).
        Backend.clickText(nodes.findViewById(R.id.workPeriodDetailRv), "编辑");
        Intent editIntent = Backend.started(nodes, EditNodeActivity.class);
        EditNodeActivity edit = Robolectric.buildActivity(EditNodeActivity.class, editIntent).setup().get();
        Backend.waitFor(() -> "开挖".equals(((EditText) edit.findViewById(R.id.nodeTitleTv)).getText().toString()));
        ((EditText) edit.findViewById(R.id.nodeTitleTv)).setText("基坑开挖");
        for (int row : new int[] {R.id.selectStartDateRl, R.id.selectEndDateRl}) {
            edit.findViewById(row).performClick();
            Backend.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        }
        edit.findViewById(R.id.confirmBtn).performClick();
        Backend.waitFor(() -> "更新成功！".equals(ShadowToast.getTextOfLatestToast()));
        node = Store.record("node", node.getString("nodeId"));
        assertEquals("基坑开挖", node.getString("nodeName"));
        assertEquals(LocalDate.now() + " 00:00:00", node.getString("timeBegin"));
        shadowOf(nodes).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        Backend.waitFor(() -> Backend.find(nodes.findViewById(R.id.workPeriodDetailRv), "基坑开挖") != null);

        // And deletes it.
        Backend.clickText(nodes.findViewById(R.id.workPeriodDetailRv), "删除");
        Backend.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Backend.waitFor(() -> "删除节点成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Store.record("node", node.getString("nodeId")));
    }

    @Test
    public void viewAFinishedNodeAndRateIt() {
        String me = Backend.login("13800000001");
        String projectId = project("13800000001", "外滩装修");
        JSONObject stage = new JSONObject();
        stage.put("stageId", "1");
        stage.put("projectId", projectId);
        stage.put("stageName", "基础工程");
        stage.put("uid", me);
        stage.put("timeBegin", LocalDate.now().minusDays(9).toString());
        stage.put("timeEnd", LocalDate.now().plusDays(9).toString());
        Store.putRecord("stage", "1", stage);
        JSONObject node = new JSONObject();
        node.put("nodeId", "1");
        node.put("stageId", "1");
        node.put("projectId", projectId);
        node.put("nodeName", "开挖");
        node.put("timeBegin", LocalDate.now().minusDays(9) + " 00:00:00");
        node.put("timeEnd", LocalDate.now().minusDays(2) + " 23:59:59");
        Store.putRecord("node", "1", node);
        WorkPlanActivity plan = workPlan("外滩装修");
        Backend.clickText(plan.findViewById(R.id.list_my_plan), "基础工程");
        WorkPlanNodeListActivity nodes = Backend.next(plan, WorkPlanNodeListActivity.class);
        Backend.clickText(nodes.findViewById(R.id.workPeriodDetailRv), "开挖");
        WorkNodeDetailActivity detail = Backend.next(nodes, WorkNodeDetailActivity.class);

        // The creator rates the finished node on the four criteria.
        Backend.waitFor(() -> detail.findViewById(R.id.appraiseBtn).getVisibility() == View.VISIBLE);
        int[] bars = {R.id.professionalRatingBar, R.id.workEfficiencyRatingBar, R.id.creditRatingBar, R.id.serivceRatingBar};
        for (int i = 0; i < bars.length; i++) {
            ((RatingBar) detail.findViewById(bars[i])).setRating(5 - i);
        }
        ((EditText) detail.findViewById(R.id.appraiseContentEt)).setText("干得不错");
        detail.findViewById(R.id.appraiseBtn).performClick();
        Backend.waitFor(detail::isFinishing);
        assertEquals("评价成功！", ShadowToast.getTextOfLatestToast());
        // The four calls may finish after the screen closes.
        Backend.waitFor(() -> Store.record("node", "1").getJSONArray("nodeGrades").size() == 4);
        JSONArray grades = Store.record("node", "1").getJSONArray("nodeGrades");
        assertEquals("2", grades.getJSONObject(3).getString("grade"));
        assertEquals("干得不错", grades.getJSONObject(0).getString("content"));
    }
}
