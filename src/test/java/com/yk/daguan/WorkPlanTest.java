/*
 * Runs work-plan and quality flows of the Manage tab end to end against the in-process backend: a
 * project's stages, a stage's nodes, a node's builders and photos, quality rectification records
 * and node ratings. Helpers seed data as the app's users would (project, member, Backend.stage,
 * Backend.node), open screens (manageTab, workPlan, quality) and drive the UI (item,
 * dialogListing, addPhoto). record and Store.record read what the backend stored, so each test can
 * compare screen and storage. Logging in with another phone switches the user for screens opened
 * afterwards, which lets the quality test act as checker and builder in turn.
 */
package com.yk.daguan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.yk.daguan.activity.CreateQualityOptimizeActivity;
import com.yk.daguan.activity.EditNodeActivity;
import com.yk.daguan.activity.EditPeriodActivity;
import com.yk.daguan.activity.MainActivity;
import com.yk.daguan.activity.QualityOptimizeActivity;
import com.yk.daguan.activity.WorkPlanActivity;
import com.yk.daguan.activity.WorkPlanNodeListActivity;
import com.yk.daguan.activity.WorkNodeDetailActivity;
import com.yk.daguan.utils.SharedPreferencesUtils;

import daguanserver.Store;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Collections;

import org.devio.takephoto.app.TakePhoto;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WorkPlanTest {

    @Before
    public void setUp() {
        // Every test creates a project with the same name and phones; a cleared backend keeps
        // record() and Store.records(...).get(0) from finding another test's data.
        Backend.reset();
    }

    /** Creates a project of the user (the phone's) running from ten days ago for two months; gives its id. */
    private static String project(String phone, String name) {
        // Dates are relative to today, so the project runs from today minus 10 to today plus 60,
        // and stages and nodes dated from today fall inside it.
        return Backend.project(phone, name, LocalDate.now().minusDays(10).toString(), LocalDate.now().plusDays(60).toString());
    }

    /** Makes the user of the phone a member of the project, as its creator adds them; gives their id. */
    private static String member(String projectId, String phone) {
        // The user is looked up or made by phone, so a member can be added before ever logging in.
        String uid = Store.findOrCreateUser(phone, "").getString("id");
        JSONObject body = new JSONObject();
        body.put("projectId", projectId);
        body.put("memberIdList", Collections.singletonList(uid));
        // The call carries the token of the phone every test here uses to create its project, so
        // member() only serves projects made by that phone.
        Backend.post("/supervise/project/addMember", Backend.token("13800000001"), body);
        return uid;
    }

    /** Starts the app on the Manage tab with the project loaded. */
    private static MainActivity manageTab(String projectName) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The app dict has to be cached in shared preferences before the Manage tab is clicked.
        Backend.waitFor(() -> !TextUtils.isEmpty(SharedPreferencesUtils.getAppDict(main)));
        main.findViewById(R.id.tab_manage).performClick();
        // The project has loaded once its name shows; a null view means the tab's layout is not in
        // place yet.
        Backend.waitFor(() -> main.findViewById(R.id.tx_project_name) != null
                && projectName.equals(((TextView) main.findViewById(R.id.tx_project_name)).getText().toString()));
        return main;
    }

    /** Starts the app on the Manage tab with the project loaded and opens 工作计划. */
    private static WorkPlanActivity workPlan(String projectName) {
        MainActivity main = manageTab(projectName);
        // A one-element array lets the lambda hand the captured intent back to this method.
        Intent[] intent = new Intent[1];
        Backend.waitFor(() -> {
            // Started activities are cleared before each try, so an intent left by an earlier
            // click is not taken. The click is retried until the intent carries the project under
            // data, because a click made before the project loads may start the screen without it.
            shadowOf(main).clearNextStartedActivities();
            main.findViewById(R.id.workPlanManageLl).performClick();
            intent[0] = shadowOf(main).getNextStartedActivity();
            return intent[0] != null && intent[0].getParcelableExtra("data") != null;
        });
        // The screen is built from the captured intent, as Robolectric does not launch started
        // activities by itself.
        return Robolectric.buildActivity(WorkPlanActivity.class, intent[0]).setup().get();
    }

    /** Opens 质量整改 from the Manage tab's grid of apps, for the user logged in now. */
    private static QualityOptimizeActivity quality(MainActivity main) {
        // The app grid is searched by text, and Backend.next takes the activity that the click
        // started.
        Backend.clickText(main.findViewById(R.id.frequentUsedRv), "质量整改");
        return Backend.next(main, QualityOptimizeActivity.class);
    }

    /** The view of the list's item at the position, laid out. */
    private static View item(RecyclerView list, int position) {
        // The lambda sets the found view through the array, and the caller reads it after waiting.
        View[] found = new View[1];
        Backend.waitFor(() -> {
            // The list is laid out on every poll so the RecyclerView binds its holders; before
            // layout, findViewHolderForAdapterPosition gives null.
            Backend.layout(list);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            found[0] = holder == null ? null : holder.itemView;
            return found[0] != null;
        });
        return found[0];
    }

    /** Clicks the view until the dialog it opens lists the text (the list may still be loading); gives that dialog. */
    private static Dialog dialogListing(View opener, String text) {
        // A one-element array carries the dialog out of the lambda.
        Dialog[] dialog = new Dialog[1];
        Backend.waitFor(() -> {
            // Each failed try dismisses its dialog, so the next click opens a fresh one whose list
            // may have loaded by then; the loop ends holding the showing dialog that lists the
            // text.
            opener.performClick();
            dialog[0] = ShadowDialog.getLatestDialog();
            if (dialog[0] != null && dialog[0].isShowing() && Backend.shows(dialog[0].getWindow().getDecorView(), text)) {
                return true;
            }
            if (dialog[0] != null) {
                dialog[0].dismiss();
            }
            return false;
        });
        return dialog[0];
    }

    /**
     * Taps the add cell (the last) of the photo grid and picks 相册 in the menu it opens, where the
     * gallery hands back a new picture; waits while the screen uploads it.
     */
    private static void addPhoto(RecyclerView photos) throws IOException {
        // The add cell is last, so with n items it sits at n - 1; a grid holding only the add cell
        // has n = 1 and the cell at 0.
        int before = photos.getAdapter().getItemCount();
        // The file only needs to exist with some bytes; its path goes to TakePhoto.putPictures,
        // from which the gallery pick below takes it.
        File file = File.createTempFile("photo", ".jpg");
        Files.write(file.toPath(), "jpeg".getBytes());
        TakePhoto.putPictures(file.getPath());
        item(photos, before - 1).findViewById(R.id.addSampleIv).performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 of the menu is the gallery choice, 相册.
        shadowOf(menu).clickOnItem(0);
        // The grid grows only after the upload ends, so a count above before means the photo was
        // added.
        Backend.waitFor(() -> photos.getAdapter().getItemCount() > before);
    }

    /** The record of that kind whose field holds the value, or null. */
    private static JSONObject record(String kind, String field, String value) {
        // When several records match, the first in Store's order wins; null when none match.
        for (JSONObject r : Store.records(kind)) {
            if (value.equals(r.getString(field))) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void addEditAndDeleteAStage() {
        // The logged-in user is the project's creator, so the creator-only add button is expected
        // below.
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
        // The stored stage for the new name belongs to the project and records the logged-in user
        // in uid.
        JSONObject stage = record("stage", "stageName", "基础工程");
        assertEquals(projectId, stage.getString("projectId"));
        assertEquals(me, stage.getString("uid"));

        // Edit: name, leader (a builder of the project) and dates (today).
        Backend.clickText(plan.findViewById(R.id.list_my_plan), "编辑");
        // Backend.started gives the intent that 编辑 started. Building the screen from it by hand
        // keeps that intent, so the edit's result can be handed back to plan later.
        Intent editIntent = Backend.started(plan, EditPeriodActivity.class);
        EditPeriodActivity edit = Robolectric.buildActivity(EditPeriodActivity.class, editIntent).setup().get();
        View form = edit.findViewById(R.id.form_container);
        // Form rows are found by their label; the input and the arrow are siblings of the label
        // inside its parent row.
        EditText name = ((View) Backend.find(form, "阶段名称").getParent()).findViewById(R.id.input);
        name.setText("基础开挖");
        View leader = ((View) Backend.find(form, "阶段负责人").getParent()).findViewById(R.id.arrow);
        // The leader picker opens only after the builders have loaded, so the arrow is clicked
        // until a QMUIBottomSheet is the latest dialog.
        Backend.waitFor(() -> {
            leader.performClick();
            return ShadowDialog.getLatestDialog() instanceof QMUIBottomSheet;
        });
        // 用户0001 is the name shown for the logged-in user, whose id is then stored as leaderId.
        Backend.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "用户0001");
        // Confirming each date picker without moving it sets today, as checked on timeBegin below.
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
        // Handing the edit's result to plan makes it reload the list, which then shows the new
        // name.
        shadowOf(plan).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        Backend.waitFor(() -> Backend.find(plan.findViewById(R.id.list_my_plan), "基础开挖") != null);

        // Delete, confirmed.
        Backend.clickText(plan.findViewById(R.id.list_my_plan), "删除");
        // Confirming the delete dialog removes the stage; the toast is awaited before the store is
        // checked.
        Backend.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Backend.waitFor(() -> "删除成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Store.record("stage", stage.getString("stageId")));
    }

    @Test
    public void addAndDeleteNodesOfAStage() {
        Backend.login("13800000001");
        String projectId = project("13800000001", "外滩装修");
        // The stage runs from today for nine more days and is made by the same phone, who is then
        // shown as its leader.
        String stageId = Backend.stage("13800000001", projectId, "基础工程", LocalDate.now().toString(), LocalDate.now().plusDays(9).toString());
        WorkPlanActivity plan = workPlan("外滩装修");
        Backend.clickText(plan.findViewById(R.id.list_my_plan), "基础工程");
        WorkPlanNodeListActivity nodes = Backend.next(plan, WorkPlanNodeListActivity.class);

        // The leader adds a node.
        Backend.waitFor(() -> nodes.findViewById(R.id.addPeriodListFl).getVisibility() == View.VISIBLE);
        // The leader line names the logged-in user, who also gets the add button.
        assertEquals("负责人：用户0001", ((TextView) nodes.findViewById(R.id.workPeriodPersonTv)).getText().toString());
        nodes.findViewById(R.id.addPeriodListBtn).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.titleEt)).setText("开挖");
        add.findViewById(R.id.confirmBtn).performClick();
        Backend.waitFor(() -> Backend.find(nodes.findViewById(R.id.workPeriodDetailRv), "开挖") != null);
        JSONObject node = record("node", "nodeName", "开挖");
        // The new node belongs to the stage it was added from.
        assertEquals(stageId, node.getString("stageId"));

        // Edits its name and dates (the pickers open on the stage's first day).
        Backend.clickText(nodes.findViewById(R.id.workPeriodDetailRv), "编辑");
        // The intent is kept, as with the stage edit, so its result can be handed back to the node
        // list.
        Intent editIntent = Backend.started(nodes, EditNodeActivity.class);
        EditNodeActivity edit = Robolectric.buildActivity(EditNodeActivity.class, editIntent).setup().get();
        // The edit screen fills its fields after loading, so the old title is awaited before being
        // replaced; otherwise the load could overwrite the new one.
        Backend.waitFor(() -> "开挖".equals(((EditText) edit.findViewById(R.id.nodeTitleTv)).getText().toString()));
        ((EditText) edit.findViewById(R.id.nodeTitleTv)).setText("基坑开挖");
        // Both pickers open on the stage's first day, today, so confirming them stores timeBegin
        // as today at 00:00:00.
        for (int row : new int[] {R.id.selectStartDateRl, R.id.selectEndDateRl}) {
            edit.findViewById(row).performClick();
            Backend.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        }
        edit.findViewById(R.id.confirmBtn).performClick();
        Backend.waitFor(() -> "更新成功！".equals(ShadowToast.getTextOfLatestToast()));
        node = Store.record("node", node.getString("nodeId"));
        assertEquals("基坑开挖", node.getString("nodeName"));
        assertEquals(LocalDate.now() + " 00:00:00", node.getString("timeBegin"));
        // The result is handed back by hand so the node list reloads under the new name.
        shadowOf(nodes).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        Backend.waitFor(() -> Backend.find(nodes.findViewById(R.id.workPeriodDetailRv), "基坑开挖") != null);

        // And deletes it.
        Backend.clickText(nodes.findViewById(R.id.workPeriodDetailRv), "删除");
        Backend.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Backend.waitFor(() -> "删除节点成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The record is gone from the store before the list is checked.
        assertNull(Store.record("node", node.getString("nodeId")));
        // The screen reloads the stage, then its nodes.
        Backend.waitFor(() -> !Backend.shows(nodes.findViewById(R.id.workPeriodDetailRv), "基坑开挖"));
    }

    @Test
    public void editANodesDatesBuildersAndPhotos() throws IOException {
        Backend.login("13800000001");
        String projectId = project("13800000001", "外滩装修");
        // Two members give the builder dialog two names to choose from, and the creator's token
        // adds them.
        String builder = member(projectId, "13800000002");
        String other = member(projectId, "13800000003");
        String stageId = Backend.stage("13800000001", projectId, "基础工程", LocalDate.now().toString(), LocalDate.now().plusDays(9).toString());
        // The node spans days 3 to 5 of the stage, leaving room before its start for the end date
        // that is refused below.
        String nodeId = Backend.node("13800000001", stageId, "开挖", LocalDate.now().plusDays(3).toString(), LocalDate.now().plusDays(5).toString());
        WorkPlanActivity plan = workPlan("外滩装修");
        Backend.clickText(plan.findViewById(R.id.list_my_plan), "基础工程");
        WorkPlanNodeListActivity nodes = Backend.next(plan, WorkPlanNodeListActivity.class);
        Backend.clickText(nodes.findViewById(R.id.workPeriodDetailRv), "编辑");
        EditNodeActivity edit = Backend.next(nodes, EditNodeActivity.class);
        // The end date shown is the node's, today plus 5, once the screen has loaded.
        Backend.waitFor(() -> Backend.text(edit, R.id.selectEndDateTv).equals(LocalDate.now().plusDays(5).toString()));
        assertEquals("外滩装修", Backend.text(edit, R.id.projectTitleTv));
        assertEquals("用户0001", Backend.text(edit, R.id.workPersonTv));

        // The end picker keeps to the stage and opens on its first day: before the node's start, refused.
        edit.findViewById(R.id.selectEndDateRl).performClick();
        Backend.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("节点结束时间不能小于节点的开始时间！", ShadowToast.getTextOfLatestToast());
        // The refused pick leaves the shown end date as it was.
        assertEquals(LocalDate.now().plusDays(5).toString(), Backend.text(edit, R.id.selectEndDateTv));

        // A builder from the project's members (the add cell follows the builders) and a sample photo.
        RecyclerView builders = edit.findViewById(R.id.addMemberRv);
        // With no builders yet, item 0 is the add cell.
        Dialog add = dialogListing(item(builders, 0), "用户0002");
        Backend.clickText(add.getWindow().getDecorView(), "用户0002");
        add.findViewById(R.id.confirmBtn).performClick();
        Backend.waitFor(() -> Backend.shows(builders, "用户0002"));
        addPhoto(edit.findViewById(R.id.sampleMapRv));
        edit.findViewById(R.id.confirmBtn).performClick();
        Backend.waitFor(() -> "更新成功！".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject node = Store.record("node", nodeId);
        // The stored node holds the one builder and one photo, and its end date is kept at
        // 23:59:59 of that day.
        assertEquals(Collections.singletonList(builder), node.getJSONArray("projectBuilders"));
        assertEquals(1, node.getJSONArray("nodeImgList").size());
        assertEquals(LocalDate.now().plusDays(5) + " 23:59:59", node.getString("timeEnd"));

        // The stage's nodes, with their builders, list again.
        Backend.clickText(plan.findViewById(R.id.list_my_plan), "基础工程");
        WorkPlanNodeListActivity again = Backend.next(plan, WorkPlanNodeListActivity.class);
        Backend.waitFor(() -> Backend.shows(again.findViewById(R.id.workPeriodDetailRv), "开挖"));

        // Editing again: the photo and the builder removed stay removed when others are added.
        String photo = node.getJSONArray("nodeImgList").getString(0);
        Backend.clickText(again.findViewById(R.id.workPeriodDetailRv), "编辑");
        EditNodeActivity second = Backend.next(again, EditNodeActivity.class);
        RecyclerView photos = second.findViewById(R.id.sampleMapRv);
        RecyclerView members = second.findViewById(R.id.addMemberRv);
        // The photo grid holds the stored photo and the add cell, and the builders list shows
        // 用户0002.
        Backend.waitFor(() -> photos.getAdapter().getItemCount() == 2 && Backend.shows(members, "用户0002"));
        // A long click on a photo asks before removing it.
        item(photos, 0).performLongClick();
        Backend.clickText(Backend.dialogWith("确定要删除该项 ？").getWindow().getDecorView(), "确定");
        // Position 2 of the members list opens the dialog for removing builders, while position 0
        // below opens the add dialog.
        item(members, 2).performClick();
        Dialog remove = Backend.dialogWith("删除施工成员");
        Backend.clickText(remove.getWindow().getDecorView(), "用户0002");
        remove.findViewById(R.id.confirmBtn).performClick();
        Dialog addOther = dialogListing(item(members, 0), "用户0003");
        Backend.clickText(addOther.getWindow().getDecorView(), "用户0003");
        addOther.findViewById(R.id.confirmBtn).performClick();
        addPhoto(photos);
        second.findViewById(R.id.confirmBtn).performClick();
        Backend.waitFor(second::isFinishing);
        node = Store.record("node", nodeId);
        // The stored node keeps only what was added in this edit: the builder and photo removed
        // are not brought back by the additions.
        assertEquals(Collections.singletonList(other), node.getJSONArray("projectBuilders"));
        assertEquals(1, node.getJSONArray("nodeImgList").size());
        assertFalse(node.getJSONArray("nodeImgList").contains(photo));
    }

    @Test
    public void qualityRectificationRaisedCompletedAndChecked() throws IOException {
        String me = Backend.login("13800000001");
        String projectId = project("13800000001", "外滩装修");
        String builder = member(projectId, "13800000002");
        // The project's creator opens the Manage tab and acts as checker.
        MainActivity main = manageTab("外滩装修");

        // The checker raises one for a builder, with a photo of the fault.
        QualityOptimizeActivity checks = quality(main);
        // waitMyCheckBbt is selected before the create button is pressed.
        checks.findViewById(R.id.waitMyCheckBbt).performClick();
        checks.findViewById(R.id.createQualityCheckBtn).performClick();
        CreateQualityOptimizeActivity create = Backend.next(checks, CreateQualityOptimizeActivity.class);
        ((EditText) create.findViewById(R.id.optimizeTitleEt)).setText("地面空鼓");
        ((EditText) create.findViewById(R.id.optimizeDescEt)).setText("客厅地砖空鼓，需重铺");
        // Picking the member here makes them the one who must rectify, stored below as recUserId.
        Dialog rectifier = dialogListing(create.findViewById(R.id.approvalPersonTv), "用户0002");
        Backend.clickText(rectifier.getWindow().getDecorView(), "用户0002");
        rectifier.findViewById(R.id.confirmBtn).performClick();
        // Confirming the picker without moving it sets its default date.
        create.findViewById(R.id.completeDateRl).performClick();
        Backend.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        addPhoto(create.findViewById(R.id.qualityPhotoRv));
        create.findViewById(R.id.qualityCommitBtn).performClick();
        Backend.waitFor(create::isFinishing);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        // Records are read as the only one so far, since the backend was cleared before the test.
        JSONObject rec = Store.records("qualityRec").get(0);
        assertEquals(builder, rec.getString("recUserId"));
        assertEquals(me, rec.getString("checkUserId"));
        assertEquals(1, rec.getJSONArray("imgUrlList").size());

        // The builder finds it waiting for him and completes it with a photo of the work.
        Backend.login("13800000002");
        QualityOptimizeActivity mine = quality(main);
        Backend.clickText(mine.findViewById(R.id.myQualityOptimizeRv), "整改标题:地面空鼓");
        CreateQualityOptimizeActivity complete = Backend.next(mine, CreateQualityOptimizeActivity.class);
        Backend.waitFor(() -> Backend.text(complete, R.id.optimizeTitleEt).equals("地面空鼓"));
        // For the one who must rectify, the commit button reads 完成整改.
        assertEquals("完成整改", Backend.text(complete, R.id.qualityCommitBtn));
        addPhoto(complete.findViewById(R.id.qualityPhotoAfterRv));
        complete.findViewById(R.id.qualityCommitBtn).performClick();
        Backend.waitFor(complete::isFinishing);
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Store.record("qualityRec", rec.getString("qrId")).getJSONArray("completeImgUrlList").size());

        // The checker refuses it back to the builder ...
        Backend.login("13800000001");
        QualityOptimizeActivity checking = quality(main);
        checking.findViewById(R.id.waitMyCheckBbt).performClick();
        // 验收中 marks the record that is waiting for the check.
        Backend.clickText(checking.findViewById(R.id.myQualityCheckRv), "验收中");
        Intent refuseIntent = Backend.started(checking, CreateQualityOptimizeActivity.class);
        CreateQualityOptimizeActivity refuse = Robolectric.buildActivity(CreateQualityOptimizeActivity.class, refuseIntent).setup().get();
        Backend.waitFor(() -> refuse.findViewById(R.id.refuseBtn).getVisibility() == View.VISIBLE
                && Backend.text(refuse, R.id.optimizeTitleEt).equals("地面空鼓"));
        refuse.findViewById(R.id.refuseBtn).performClick();
        Backend.waitFor(refuse::isFinishing);
        // Refusing sets status 01, handing it back to the builder.
        assertEquals("01", Store.record("qualityRec", rec.getString("qrId")).getString("status"));

        // ... who completes it again; then the checker accepts it and finds it among the finished.
        JSONObject again = new JSONObject();
        again.put("qrId", rec.getString("qrId"));
        again.put("status", "02");
        again.put("completeImgUrlList", Store.record("qualityRec", rec.getString("qrId")).getJSONArray("completeImgUrlList"));
        assertEquals(0, Backend.post("/supervise/qualityRec/approve", Backend.token("13800000002"), again).getIntValue("code"));
        // Handing back refuse's result makes the checking list reload, so the record shows 验收中
        // again.
        shadowOf(checking).receiveResult(refuseIntent, shadowOf(refuse).getResultCode(), shadowOf(refuse).getResultIntent());
        Backend.clickText(checking.findViewById(R.id.myQualityCheckRv), "验收中");
        CreateQualityOptimizeActivity accept = Backend.next(checking, CreateQualityOptimizeActivity.class);
        Backend.waitFor(() -> Backend.text(accept, R.id.optimizeTitleEt).equals("地面空鼓"));
        assertEquals("完成验收", Backend.text(accept, R.id.qualityCommitBtn));
        accept.findViewById(R.id.qualityCommitBtn).performClick();
        Backend.waitFor(accept::isFinishing);
        // Accepting sets status 03.
        assertEquals("03", Store.record("qualityRec", rec.getString("qrId")).getString("status"));
        QualityOptimizeActivity done = quality(main);
        done.findViewById(R.id.optimizeCompleteBbt).performClick();
        Backend.waitFor(() -> Backend.shows(done.findViewById(R.id.myCompleteRv), "整改完成"));
        // The finished list is shown without the create area.
        assertEquals(View.GONE, done.findViewById(R.id.createQualityCheckFl).getVisibility());
    }

    @Test
    public void viewAFinishedNodeAndRateIt() {
        Backend.login("13800000001");
        String projectId = project("13800000001", "外滩装修");
        // The node ended two days ago inside a stage that still runs, so it counts as finished and
        // can be rated.
        String stageId = Backend.stage("13800000001", projectId, "基础工程", LocalDate.now().minusDays(9).toString(), LocalDate.now().plusDays(9).toString());
        String nodeId = Backend.node("13800000001", stageId, "开挖", LocalDate.now().minusDays(9).toString(), LocalDate.now().minusDays(2).toString());
        WorkPlanActivity plan = workPlan("外滩装修");
        Backend.clickText(plan.findViewById(R.id.list_my_plan), "基础工程");
        WorkPlanNodeListActivity nodes = Backend.next(plan, WorkPlanNodeListActivity.class);
        Backend.clickText(nodes.findViewById(R.id.workPeriodDetailRv), "开挖");
        WorkNodeDetailActivity detail = Backend.next(nodes, WorkNodeDetailActivity.class);

        // The creator rates the finished node on the four criteria.
        Backend.waitFor(() -> detail.findViewById(R.id.appraiseBtn).getVisibility() == View.VISIBLE);
        // The bars get 5, 4, 3 and 2 in order.
        int[] bars = {R.id.professionalRatingBar, R.id.workEfficiencyRatingBar, R.id.creditRatingBar, R.id.serivceRatingBar};
        for (int i = 0; i < bars.length; i++) {
            ((RatingBar) detail.findViewById(bars[i])).setRating(5 - i);
        }
        ((EditText) detail.findViewById(R.id.appraiseContentEt)).setText("干得不错");
        detail.findViewById(R.id.appraiseBtn).performClick();
        Backend.waitFor(detail::isFinishing);
        assertEquals("评价成功！", ShadowToast.getTextOfLatestToast());
        // The four calls may finish after the screen closes.
        Backend.waitFor(() -> Store.record("node", nodeId).getJSONArray("nodeGrades").size() == 4);
        JSONArray grades = Store.record("node", nodeId).getJSONArray("nodeGrades");
        // nodeGrades keep the bars' order: index 3 is the fourth bar, set to 5 - 3 = 2, and the
        // first grade carries the comment.
        assertEquals("2", grades.getJSONObject(3).getString("grade"));
        assertEquals("干得不错", grades.getJSONObject(0).getString("content"));
    }
}
