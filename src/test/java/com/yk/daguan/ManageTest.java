/*
 * End-to-end Robolectric tests of the Manage tab: creating, editing, joining, leaving and deleting
 * projects, choosing the frequent apps, the progress chart, sync messages, clock-in, export and
 * project changes. Each test resets the Backend, logs in and seeds records through Backend calls,
 * then drives the real activities by clicks. Activities started with startActivity are rebuilt by
 * hand from the intent that Backend.started or Backend.next returns, and Backend.back then returns
 * to the caller. Results are checked both on screen and in the Store records, and waitFor lets the
 * asynchronous requests land before the next step.
 */
package com.yk.daguan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.yk.daguan.activity.AddProjectActivity;
import com.yk.daguan.activity.CooperationNoticeActivity;
import com.yk.daguan.activity.CreateProjectActivity;
import com.yk.daguan.activity.ExportActivity;
import com.yk.daguan.activity.ExportDateSelectActivity;
import com.yk.daguan.activity.MainActivity;
import com.yk.daguan.activity.ManageProjectActivity;
import com.yk.daguan.activity.MoreAppActivity;
import com.yk.daguan.activity.ProjectChangeActivity;
import com.yk.daguan.activity.ProjectSettingActivity;
import com.yk.daguan.activity.SignInActivity;
import com.yk.daguan.activity.SignInSettingActivity;
import com.yk.daguan.activity.SquareFriendActivity;
import com.yk.daguan.activity.WebAllActivity;
import com.yk.daguan.fragment.ManageFragment;
import com.yk.daguan.utils.SharedPreferencesUtils;
import com.yk.daguan.view.TextViewVertical;

import daguanserver.Store;

import java.lang.reflect.Method;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ManageTest {

    @Before
    public void setUp() {
        // Runs before every test, so each one starts without the users, projects and records the
        // previous test left behind.
        Backend.reset();
    }

    /** Starts the app on the Manage tab. */
    private static MainActivity manageTab() {
        // setup() takes the activity through create, start and resume. The app dictionary saved in
        // shared preferences is awaited because the Manage tab is opened only once it is
        // non-empty.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.waitFor(() -> !TextUtils.isEmpty(SharedPreferencesUtils.getAppDict(main)));
        // The project name view is the signal that the Manage fragment has been laid out; until
        // then the tests' findViewById calls on it would return null.
        main.findViewById(R.id.tab_manage).performClick();
        Backend.waitFor(() -> main.findViewById(R.id.tx_project_name) != null);
        return main;
    }

    /** Picks today on the date dialog the view opens. */
    private static void pickDate(View row) {
        row.performClick();
        // Takes the most recent dialog, so the click on the row must be the last thing to open
        // one; confirming without scrolling keeps the picker's preset day.
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.confirmBtn).performClick();
    }

    /** Opens 项目管理 from the Manage tab. */
    private static ManageProjectActivity projects(MainActivity main) {
        main.findViewById(R.id.createProjectManageLl).performClick();
        return Backend.next(main, ManageProjectActivity.class);
    }

    /** The input of the form row with the label. */
    private static EditText field(View form, String label) {
        // Goes from the label's text view up to its parent row and takes that row's input, so the
        // label must be on screen or find gives null and this throws.
        return ((View) Backend.find(form, label).getParent()).findViewById(R.id.input);
    }

    /** The user's membership of the project on the replacement, or null. */
    private static JSONObject member(String projectId, String uid) {
        // Linear scan over every projectMember record that returns the first match. projectId is
        // the receiver of equals, so a record missing either field simply fails to match.
        for (JSONObject m : Store.records("projectMember")) {
            if (projectId.equals(m.getString("projectId")) && uid.equals(m.getString("uid"))) {
                return m;
            }
        }
        return null;
    }

    /** The titles the grid of apps shows. */
    private static List<String> apps(ViewGroup grid) {
        List<String> titles = new ArrayList<>();
        // The lookup of the trailing 更多应用 entry comes before the children are read, and every
        // expected list ends with it.
        Backend.inRow(grid, "更多应用", R.id.appTitleTv);
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.appTitleTv)).getText().toString());
        }
        return titles;
    }

    /** The names the chart's bars show. */
    private static List<String> bars(ViewGroup chart) {
        List<String> names = new ArrayList<>();
        collectBars(chart, names);
        return names;
    }

    private static void collectBars(View view, List<String> names) {
        // Depth first and in child order, so the names come out left to right as the bars are laid
        // out. A TextViewVertical is taken as a leaf and its children are not visited, and an
        // empty chart gives an empty list.
        if (view instanceof TextViewVertical) {
            names.add(((TextViewVertical) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectBars(((ViewGroup) view).getChildAt(i), names);
            }
        }
    }

    @Test
    public void createProjectAndPickIt() {
        String me = Backend.login("13800000001");
        MainActivity main = manageTab();

        main.findViewById(R.id.createProjectManageLl).performClick();
        // started returns the intent that main fired, and the next screen is built from it by hand
        // so that its extras arrive as the app sent them.
        Intent manageIntent = Backend.started(main, ManageProjectActivity.class);
        ManageProjectActivity manage = Robolectric.buildActivity(ManageProjectActivity.class, manageIntent).setup().get();
        manage.findViewById(R.id.navigationRightIv).performClick();
        Intent addIntent = Backend.started(manage, AddProjectActivity.class);
        AddProjectActivity add = Robolectric.buildActivity(AddProjectActivity.class, addIntent).setup().get();

        // No name: refused.
        pickDate(add.findViewById(R.id.startTimeRl));
        pickDate(add.findViewById(R.id.endTimeRl));
        add.findViewById(R.id.confirmBtn).performClick();
        assertEquals("项目名称不能为空!", ShadowToast.getTextOfLatestToast());
        // A refused form must keep the add screen open.
        assertTrue(!add.isFinishing());

        ((EditText) add.findViewById(R.id.projectTitleEt)).setText("外滩装修");
        add.findViewById(R.id.confirmBtn).performClick();
        // Returns to the project list from the add screen. The count of running projects then
        // becomes 1 once the list reloads.
        Backend.back(manage, addIntent, add);
        Backend.waitFor(() -> Backend.text(manage, R.id.workingNumTv).equals("正在进行中的项目（1）"));
        // The new project belongs to the logged-in user, whose id login returned.
        assertEquals(me, Store.records("project").get(0).getString("createUser"));

        // Picking it makes it the Manage tab's project.
        Backend.clickText(manage.findViewById(R.id.workingRv), "外滩装修");
        manage.findViewById(R.id.createProjectBtn).performClick();
        Backend.back(main, manageIntent, manage);
        Backend.waitFor(() -> Backend.text(main, R.id.tx_project_name).equals("外滩装修"));
        // The fragment's static currentProjectEntity is what the tab reads its project from, and
        // it must be the stored project.
        assertEquals(Store.records("project").get(0).getString("projectId"), ManageFragment.currentProjectEntity.getProjectId());
    }

    @Test
    public void editProjectInfoOverItsPages() {
        Backend.login("13800000001");
        // Seeds a project for the same user. Its dates are later checked to survive an edit that
        // never touches them.
        String id = Backend.project("13800000001", "外滩装修", "2030-03-01", "2030-05-31");
        ManageProjectActivity manage = projects(manageTab());
        Backend.waitFor(() -> manage.findViewById(R.id.editProjectBtn) != null);
        manage.findViewById(R.id.editProjectBtn).performClick();
        CreateProjectActivity edit = Backend.next(manage, CreateProjectActivity.class);
        // The edit screen's pages are filled in asynchronously, so the test waits until the 建设单位
        // label exists before typing.
        Backend.waitFor(() -> Backend.find(edit.getWindow().getDecorView(), "建设单位") != null);

        View pages = edit.findViewById(R.id.viewpager);
        // Company name sits on the first page. btn_info brings up the page holding 建设单位, and both
        // fields are looked up under the same pager view.
        field(pages, "公司名称").setText("大观装饰");
        edit.findViewById(R.id.btn_info).performClick();
        field(pages, "建设单位").setText("外滩集团");
        ((EditText) edit.findViewById(R.id.et_project_name)).setText("外滩一期");
        edit.findViewById(R.id.submit).performClick();
        // The screen closes itself once the save is done, so the Store is read only after that.
        Backend.waitFor(edit::isFinishing);

        JSONObject stored = Store.record("project", id);
        assertEquals("外滩一期", stored.getString("projectName"));
        assertEquals("外滩集团", stored.getString("builder"));
        assertEquals("2030-03-01", stored.getString("projectDayFrom"));
        // The company is stored as a nested object, not as a flat field.
        assertEquals("大观装饰", stored.getJSONObject("company").getString("companyName"));
    }

    @Test
    public void membersExitAndDelete() {
        String me = Backend.login("13800000001");
        String friend = Store.findOrCreateUser("13800000002", "").getString("id");
        // The second user adds the first as a friend from their own side. The friend picker in the
        // settings then has someone to offer.
        Backend.post("/friend/friend/add", Backend.token("13800000002"), JSONObject.parseObject("{\"friendId\":\"" + me + "\"}"));
        String mine = Backend.project("13800000001", "外滩装修", "2030-03-01", "2030-05-31");
        String theirs = Backend.project("13800000002", "虹桥办公", "2030-03-01", "2030-05-31");
        JSONObject addMe = new JSONObject();
        addMe.put("projectId", theirs);
        addMe.put("memberIdList", Collections.singletonList(me));
        // Membership of the other user's project is posted directly with the creator's token, so
        // the first user belongs to two projects: one as creator and one as member.
        Backend.post("/supervise/project/addMember", Backend.token("13800000002"), addMe);
        MainActivity main = manageTab();
        // The tab opens on the user's own project, 外滩装修, so the chat and settings that follow act
        // on it.
        Backend.waitFor(() -> Backend.text(main, R.id.tx_project_name).equals("外滩装修"));

        // The project chat's "more" opens the settings: add the friend, then remove him.
        main.findViewById(R.id.workChatRl).performClick();
        SquareFriendActivity chat = Backend.next(main, SquareFriendActivity.class);
        chat.findViewById(R.id.navigationRightIv).performClick();
        ProjectSettingActivity settings = Backend.next(chat, ProjectSettingActivity.class);
        AdapterView<?> grid = settings.findViewById(R.id.list_members);
        // 1人 means only the creator is in the project before the friend is added.
        Backend.waitFor(() -> Backend.text(settings, R.id.tx_user_count).equals("1人"));
        // The screen offers only the friends its friend-list request has brought back so far.
        Backend.waitFor(() -> !friendsLoaded(settings).isEmpty());
        // 添加 and 删除 are entries of the members grid itself, each opening a dialog in which the
        // friend is ticked and confirmed.
        Backend.clickItem(grid, "添加");
        Dialog dialog = ShadowDialog.getLatestDialog();
        Backend.clickText(dialog.getWindow().getDecorView(), "用户0002");
        dialog.findViewById(R.id.confirmBtn).performClick();
        Backend.waitFor(() -> Backend.text(settings, R.id.tx_user_count).equals("2人"));
        // The count on screen and the projectMember record are both checked, so the change is
        // known to have reached the Store.
        assertNotNull(member(mine, friend));
        Backend.clickItem(grid, "删除");
        dialog = ShadowDialog.getLatestDialog();
        Backend.clickText(dialog.getWindow().getDecorView(), "用户0002");
        dialog.findViewById(R.id.confirmBtn).performClick();
        Backend.waitFor(() -> Backend.text(settings, R.id.tx_user_count).equals("1人"));
        assertNull(member(mine, friend));

        // Leaving the friend's project, from the project list.
        ManageProjectActivity manage = projects(main);
        Backend.waitFor(() -> Backend.text(manage, R.id.workingNumTv).equals("正在进行中的项目（2）"));
        // The row view is two levels above the project name's text view, which is where
        // deleteProjectBtn is found.
        View row = (View) Backend.find(manage.findViewById(R.id.workingRv), "虹桥办公").getParent().getParent();
        // On a project the user did not create, the delete button reads 退出 and removes only the
        // user's membership.
        assertEquals("退出", ((TextView) row.findViewById(R.id.deleteProjectBtn)).getText().toString());
        row.findViewById(R.id.deleteProjectBtn).performClick();
        Backend.clickText(Backend.dialogWith("确定").getWindow().getDecorView(), "确定");
        // From two running projects down to one; the other user's project itself is not deleted.
        Backend.waitFor(() -> Backend.text(manage, R.id.workingNumTv).equals("正在进行中的项目（1）"));
        assertNull(member(theirs, me));

        // Deleting mine from its settings: back to the home screen, no project picked.
        settings.findViewById(R.id.closeAndDeleteProjectTv).performClick();
        Backend.waitFor(settings::isFinishing);
        // Deleting closes the settings and the project list but keeps the main screen, and it
        // clears the tab's current project.
        assertTrue(manage.isFinishing());
        assertTrue(!main.isFinishing());
        assertNull(Store.record("project", mine));
        assertNull(ManageFragment.currentProjectEntity);
    }

    @Test
    public void chooseFrequentApps() {
        Backend.login("13800000001");
        MainActivity main = manageTab();
        ViewGroup grid = main.findViewById(R.id.frequentUsedRv);
        // The default frequent apps for a fresh user, in order, with 更多应用 always last.
        assertEquals(Arrays.asList("申请审批", "项目变更", "质量整改", "打卡签到", "记工管理", "更多应用"), apps(grid));

        Backend.clickText(grid, "更多应用");
        Intent moreIntent = Backend.started(main, MoreAppActivity.class);
        MoreAppActivity more = Robolectric.buildActivity(MoreAppActivity.class, moreIntent).setup().get();
        // In edit mode each entry shows an appIconDelIv. On the frequent list it removes the
        // entry, and on the more-apps list the same icon adds the entry to the frequent ones.
        Backend.clickText(more.getWindow().getDecorView(), "编辑");
        Backend.inRow(more.findViewById(R.id.frequentUsedRv), "项目变更", R.id.appIconDelIv).performClick();
        Backend.inRow(more.findViewById(R.id.moreAppRv), "个人记帐", R.id.appIconDelIv).performClick();
        Backend.clickText(more.getWindow().getDecorView(), "完成");
        Backend.back(main, moreIntent, more);

        // 项目变更 is gone and 个人记帐 is added after the remaining entries, still ahead of 更多应用.
        assertEquals(Arrays.asList("申请审批", "质量整改", "打卡签到", "记工管理", "个人记帐", "更多应用"), apps(grid));
    }

    @Test
    public void chartsShowStagesAndNodes() {
        Backend.login("13800000001");
        // The project spans three whole months: 31 + 30 + 31 days, counted inclusively, gives the
        // 92 shown below.
        String id = Backend.project("13800000001", "外滩装修", "2030-03-01", "2030-05-31");
        // The first stage starts with the project and ends on the tenth of the second month.
        // Inclusive, that is 31 + 10 = 41 days, the figure shown once that stage is picked.
        String stage = Backend.stage("13800000001", id, "基础工程", "2030-03-01", "2030-04-10");
        Backend.stage("13800000001", id, "水电改造", "2030-04-11", "2030-05-31");
        Backend.node("13800000001", stage, "开挖", "2030-03-02", "2030-03-09");
        MainActivity main = manageTab();

        // The project: its days and its stages, month by month (both run into the next month).
        ViewGroup chart = main.findViewById(R.id.rulePlanProgressView);
        Backend.waitFor(() -> !bars(chart).isEmpty());
        assertEquals("92", Backend.text(main, R.id.dayTv));
        // Each stage that crosses a month end is drawn as two bars with a 月份过渡 bar between them:
        // 基础工程 runs across the first month end and 水电改造 across the second.
        assertEquals(Arrays.asList("基础工程", "月份过渡", "基础工程", "水电改造", "月份过渡", "水电改造"), bars(chart));

        // One stage: its nodes.
        main.findViewById(R.id.ll_checkProgress).performClick();
        // The stage picker is a popup window, not a dialog, so it is taken from the application's
        // shadow.
        Backend.clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "基础工程");
        // Picking a stage switches the header to show the stage leader, which is the sign the
        // stage view has loaded.
        Backend.waitFor(() -> Backend.text(main, R.id.projectLeaderTv).startsWith("阶段负责人"));
        assertEquals("41", Backend.text(main, R.id.dayTv));
        // In stage view the bars are that stage's nodes only; the second stage has none, and this
        // stage has one.
        assertEquals(Collections.singletonList("开挖"), bars(chart));
    }

    @Test
    public void syncMessagesChangesClockInAndExport() throws Exception {
        String me = Backend.login("13800000001");
        String theirs = Backend.project("13800000002", "虹桥办公", "2030-03-01", "2030-05-31");
        JSONObject addMe = new JSONObject();
        addMe.put("projectId", theirs);
        addMe.put("memberIdList", Collections.singletonList(me));
        Backend.post("/supervise/project/addMember", Backend.token("13800000002"), addMe);
        MainActivity main = manageTab();
        // The user created no project, so the tab opens on the one they were added to.
        Backend.waitFor(() -> Backend.text(main, R.id.tx_project_name).equals("虹桥办公"));
        ViewGroup grid = main.findViewById(R.id.frequentUsedRv);

        // Sync messages: the badge counts the new one; listing it reads it.
        View badge = ((ViewGroup) main.findViewById(R.id.workSynchIv).getParent()).getChildAt(1);
        Backend.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        main.findViewById(R.id.workSynchRl).performClick();
        Intent noticeIntent = Backend.started(main, CooperationNoticeActivity.class);
        CooperationNoticeActivity notices = Robolectric.buildActivity(CooperationNoticeActivity.class, noticeIntent).setup().get();
        // Finding the 项目成员 notice in the list is what opening the messages has to show. Returning
        // to the tab then hides the badge.
        Backend.inRow(notices.findViewById(R.id.noticeLv), "项目成员", android.R.id.text2);
        Backend.back(main, noticeIntent, notices);
        Backend.waitFor(() -> badge.getVisibility() == View.GONE);

        // Clock-in: first its place and hours, then clocking on.
        Backend.clickText(grid, "打卡签到");
        SignInActivity sign = Backend.next(main, SignInActivity.class);
        // No attendance setting exists yet for the project, so the clock-in screen shows 尚未设置考勤
        // and offers 设置.
        Backend.waitFor(() -> Backend.text(sign, R.id.signSettingTv).equals("尚未设置考勤"));
        Backend.clickText(sign.getWindow().getDecorView(), "设置");
        Intent settingIntent = Backend.started(sign, SignInSettingActivity.class);
        SignInSettingActivity setting = Robolectric.buildActivity(SignInSettingActivity.class, settingIntent).setup().get();
        setting.findViewById(R.id.btn_location).performClick();
        Intent placeIntent = Backend.started(setting, WebAllActivity.class);
        WebAllActivity place = Robolectric.buildActivity(WebAllActivity.class, placeIntent).setup().get();
        // The page the server serves hands the place to the app's bridge as it is given.
        WebView web = place.findViewById(R.id.base_browser);
        try (Scanner page = new Scanner(new URL(shadowOf(web).getLastLoadedUrl()).openStream(), "UTF-8")) {
            // Reads the whole page as one token, since the \A delimiter matches only at the start.
            // The page must contain the call that hands the place to the bridge.
            assertTrue(page.useDelimiter("\\A").next().contains("androidUtil.onAddr("));
        }
        Object bridge = shadowOf(web).getJavascriptInterface("androidUtil");
        // The bridge object's onAddr is called through reflection, as the page's script would call
        // it. setAccessible lets the call go through even when the bridge's class itself is not
        // public.
        Method onAddr = bridge.getClass().getMethod("onAddr", String.class, String.class, String.class);
        onAddr.setAccessible(true);
        // The second value after the comma becomes the stored latitude, 31.24, which is asserted
        // further down.
        onAddr.invoke(bridge, "外滩工地", "121.49,31.24", "中山东一路1号");
        Backend.clickInDialog("确定");
        Backend.back(setting, placeIntent, place);
        setting.findViewById(R.id.btn_up_time).performClick();
        Backend.clickText(Backend.dialogWith("确定").getWindow().getDecorView(), "确定");
        setting.findViewById(R.id.btn_down_time).performClick();
        Backend.clickText(Backend.dialogWith("确定").getWindow().getDecorView(), "确定");
        // Read after both time dialogs are confirmed, so it holds the time the summary line must
        // repeat.
        String upTime = Backend.text(setting, R.id.et_up_time);
        setting.findViewById(R.id.saveBtn).performClick();
        Backend.waitFor(setting::isFinishing);
        Backend.back(sign, settingIntent, setting);
        // The summary starts with the place name and the start time, on separate lines.
        Backend.waitFor(() -> Backend.text(sign, R.id.signSettingTv).startsWith("考勤地点：外滩工地\n上班时间：" + upTime));
        assertEquals("31.24", Store.records("clockSetting").get(0).getString("latitude"));
        sign.findViewById(R.id.signInBtn).performClick();
        // Clocking on adds a record row carrying the place name.
        Backend.inRow(sign.findViewById(R.id.signRecordLv), "外滩工地", android.R.id.text1);
        assertEquals("01", Store.records("clock").get(0).getString("clockType"));

        // Export: a statistic and its date range.
        Backend.clickText(grid, "更多应用");
        MoreAppActivity more = Backend.next(main, MoreAppActivity.class);
        Backend.clickText(more.findViewById(R.id.moreAppRv), "统计导出");
        ExportActivity export = Backend.next(more, ExportActivity.class);
        Backend.clickItem(export.findViewById(R.id.exportLv), "考勤统计");
        // Choosing a statistic opens the date range screen; confirming it puts a "start 至 end" row
        // on the export list.
        Intent dateIntent = Backend.started(export, ExportDateSelectActivity.class);
        ExportDateSelectActivity dates = Robolectric.buildActivity(ExportDateSelectActivity.class, dateIntent).setup().get();
        pickDate(dates.findViewById(R.id.startTimeRl));
        pickDate(dates.findViewById(R.id.endTimeRl));
        dates.findViewById(R.id.confirmBtn).performClick();
        Backend.back(export, dateIntent, dates);
        // Both dates are left at the picker's preset, so the expected row is today's date at both
        // ends in the yyyy-MM-dd format.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Backend.inRow(export.findViewById(R.id.exportLv), today + " 至 " + today, android.R.id.text1);

        // A project change, agreed to by the project's creator.
        Backend.clickText(grid, "项目变更");
        ProjectChangeActivity changes = Backend.next(main, ProjectChangeActivity.class);
        Backend.clickText(changes.getWindow().getDecorView(), "新增");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.changeTitleEt)).setText("会议室加隔墙");
        ((EditText) dialog.findViewById(R.id.changeContentEt)).setText("加一面轻钢龙骨隔墙");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.inRow(changes.findViewById(R.id.changeLv), "会议室加隔墙", android.R.id.text2);
        // The user is switched to the project's creator before opening the change, because the
        // approval panel is shown to the creator.
        Backend.login("13800000002");
        Backend.clickItem(changes.findViewById(R.id.changeLv), "会议室加隔墙");
        ProjectChangeActivity detail = Backend.next(changes, ProjectChangeActivity.class);
        Backend.waitFor(() -> detail.findViewById(R.id.approvalLl).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.agreeBtn).performClick();
        Backend.waitFor(detail::isFinishing);
        // The agreed change is the only projectChange record, and it carries the 已通过 status.
        assertEquals("已通过", Store.records("projectChange").get(0).getString("status"));
    }

    @Test
    public void onlyTheCreatorDeletesAProject() {
        String me = Backend.login("13800000001");
        String theirs = Backend.project("13800000002", "虹桥办公", "2030-03-01", "2030-05-31");
        JSONObject addMe = new JSONObject();
        addMe.put("projectId", theirs);
        addMe.put("memberIdList", Collections.singletonList(me));
        Backend.post("/supervise/project/addMember", Backend.token("13800000002"), addMe);
        MainActivity main = manageTab();
        Backend.waitFor(() -> Backend.text(main, R.id.tx_project_name).equals("虹桥办公"));

        main.findViewById(R.id.workChatRl).performClick();
        SquareFriendActivity chat = Backend.next(main, SquareFriendActivity.class);
        chat.findViewById(R.id.navigationRightIv).performClick();
        ProjectSettingActivity settings = Backend.next(chat, ProjectSettingActivity.class);
        // The settings show the user as a plain member, not the creator, before the delete is
        // tried.
        Backend.waitFor(() -> Backend.text(settings, R.id.tx_my_position).equals("项目成员"));
        settings.findViewById(R.id.closeAndDeleteProjectTv).performClick();
        // The server refuses the delete, the screen shows its failure toast, the project is still
        // stored and the screen stays open.
        Backend.waitFor(() -> "删除项目失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(Store.record("project", theirs));
        assertTrue(!settings.isFinishing());
    }

    private static List<?> friendsLoaded(ProjectSettingActivity settings) {
        try {
            // Reads the screen's private friend list, which holds what the friend-list request has
            // returned so far. A missing or inaccessible field fails the test with an
            // AssertionError, not an exception.
            java.lang.reflect.Field friends = ProjectSettingActivity.class.getDeclaredField("allFriendEntities");
            friends.setAccessible(true);
            return (List<?>) friends.get(settings);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
