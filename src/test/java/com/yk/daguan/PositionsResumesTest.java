/*
 * Checks positions and resumes end to end in Robolectric against the replacement server. Each test
 * creates records through the publish-menu screens or straight through the replacement, then
 * drives the list, edit, shelf, delete, Square detail, picture and report flows by clicking
 * visible text. The screens' effects are checked in the Store. Shared helpers open the publish
 * menu, pick items in list dialogs and type into report dialogs. They also queue camera pictures,
 * choose map places, copy intents through a parcel and find page fragments and list rows. The last
 * test calls the replacement directly to check the deletions it refuses.
 */
package com.yk.daguan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.yk.daguan.activity.ChooseAMapActivity;
import com.yk.daguan.activity.MainActivity;
import com.yk.daguan.activity.ShowPicActivity;
import com.yk.daguan.activity.WorkerSettingSelectObjActivity;
import com.yk.daguan.activity.position.CreateAndEditPositionActivity;
import com.yk.daguan.activity.position.ProjectDetailActivity;
import com.yk.daguan.activity.publish.PublishPositionActivity;
import com.yk.daguan.activity.publish.PublishResumeActivity;
import com.yk.daguan.activity.resume.CreateAndEditResumeActivity;
import com.yk.daguan.activity.resume.ResumePreviewActivity;
import com.yk.daguan.constant.AppUrlConstant;
import com.yk.daguan.fragment.ExperienceWorkCaseFragment;
import com.yk.daguan.fragment.ExperienceWorkInfoFragment;
import com.yk.daguan.utils.SharedPreferencesUtils;

import daguanserver.Store;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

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
public class PositionsResumesTest {

    @Before
    public void setUp() {
        // Starts each test from an empty store; the get(0) and get(1) lookups below depend on
        // this.
        Backend.reset();
    }

    /** Opens the home screen's publish menu and picks the entry. */
    private static <T extends Activity> T publishMenu(String entry, Class<T> type) {
        // A new home screen is built on every call, so the publish menu always comes from a fresh
        // activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_publish).performClick();
        pick(entry);
        return Backend.next(main, type);
    }

    /** Taps the item of the latest list dialog (a menu or a dictionary picker). */
    private static void pick(String item) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<CharSequence> items = Arrays.asList(shadowOf(dialog).getItems());
        // Fails with the dialog's real items in the message if the wanted one is missing.
        // Otherwise it taps the first match.
        assertTrue(item + " in " + items, items.contains(item));
        shadowOf(dialog).clickOnItem(items.indexOf(item));
    }

    /** Clicks the text in the latest dialog. */
    private static void inDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Used for dialogs that are not plain item lists, where the target is found by its text
        // instead.
        Backend.clickText(dialog.getWindow().getDecorView(), text);
    }

    /** A picture file the camera or gallery hands back next. */
    private static void picture(String name) throws IOException {
        File file = File.createTempFile(name, ".jpg");
        // The file holds "jpeg " plus the name, so later checks can compare the bytes the app
        // uploaded. It must be queued before 相册 or the camera is tapped.
        Files.write(file.toPath(), ("jpeg " + name).getBytes());
        TakePhoto.putPictures(file.getPath());
    }

    /** Picks the place on the map screen the activity opened. */
    private static void choosePlace(Activity from, String place) {
        // The activity that opened the map must have started it already; the place is then
        // searched for, tapped and confirmed.
        ChooseAMapActivity map = Backend.next(from, ChooseAMapActivity.class);
        ((EditText) map.findViewById(R.id.et_search_location)).setText(place);
        Backend.clickText(map.findViewById(R.id.rv_address), place);
        map.findViewById(R.id.navigationRightTv).performClick();
    }

    /** The intent as the system hands it to another activity: a copy, through a parcel. */
    private static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        // Writing and reading back through a Parcel makes every extra survive a real round trip.
        // An extra that cannot be parcelled fails here, as it would when the system delivers the
        // intent.
        intent.writeToParcel(parcel, 0);
        // Rewinds the parcel to the start; without this, reading would begin after the written
        // data.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    private static int rows(RecyclerView list) {
        // Returns 0 while no adapter is set, so waits can poll a list before its first load.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void positionIsCreatedListedEditedShelvedAndDeleted() throws IOException {
        // login gives the user's id, which is compared below with the stored position's uid.
        String me = Backend.login("13900000101");
        PublishPositionActivity mine = publishMenu("岗位", PublishPositionActivity.class);
        RecyclerView list = mine.findViewById(R.id.publishIntroductionRv);

        mine.findViewById(R.id.navigationRightIv).performClick();
        CreateAndEditPositionActivity create = Backend.next(mine, CreateAndEditPositionActivity.class);
        create.findViewById(R.id.publisJobsBtn).performClick();
        // Submitting with an empty form stops at the project-name check.
        assertEquals("工程名称不能为空！", ShadowToast.getTextOfLatestToast());

        ((EditText) create.findViewById(R.id.projectTitleEt)).setText("外滩装修");
        create.findViewById(R.id.addWorkObjRl).performClick();
        // The picker is built from the parcelled copy of the intent the form started, and its
        // result is parcelled the same way on the way back.
        WorkerSettingSelectObjActivity select = Robolectric.buildActivity(WorkerSettingSelectObjActivity.class,
                parcelled(Backend.started(create, WorkerSettingSelectObjActivity.class))).setup().get();
        Backend.clickText(select.findViewById(R.id.selectObjRv), "木工");
        select.findViewById(R.id.selectObjTv).performClick();
        shadowOf(create).receiveResult(new Intent(create, WorkerSettingSelectObjActivity.class),
                Activity.RESULT_OK, parcelled(shadowOf(select).getResultIntent()));
        create.findViewById(R.id.tv_current_area).performClick();
        choosePlace(create, "人民广场");
        picture("site");
        Backend.clickText(create.findViewById(R.id.list_imgs), "添加图片");
        pick("相册");
        // Two cells mean one chosen picture plus the 添加图片 cell; the Store later holds one image.
        Backend.waitFor(() -> ((GridView) create.findViewById(R.id.list_imgs)).getAdapter().getCount() == 2);
        create.findViewById(R.id.publisJobsBtn).performClick();
        Backend.waitFor(create::isFinishing);

        JSONObject kept = Store.records("position").get(0);
        assertEquals(me, kept.getString("uid"));
        assertEquals("木工", kept.getString("employNames"));
        assertEquals(1, kept.getJSONArray("positionImg").size());

        // An OK result tells the list screen to reload.
        shadowOf(mine).receiveResult(new Intent(mine, CreateAndEditPositionActivity.class), Activity.RESULT_OK, null);
        Backend.waitFor(() -> Backend.find(list, "外滩装修") != null);

        Backend.clickText(list, "编辑");
        CreateAndEditPositionActivity edit = Backend.next(mine, CreateAndEditPositionActivity.class);
        EditText title = edit.findViewById(R.id.projectTitleEt);
        Backend.waitFor(() -> "外滩装修".equals(title.getText().toString()));
        title.setText("外滩精装修");
        edit.findViewById(R.id.publisJobsBtn).performClick();
        Backend.waitFor(edit::isFinishing);
        shadowOf(mine).receiveResult(new Intent(mine, CreateAndEditPositionActivity.class), Activity.RESULT_OK, null);
        // The edit must replace the title and not add a row, so the list still holds one.
        Backend.waitFor(() -> Backend.find(list, "外滩精装修") != null && rows(list) == 1);

        Backend.clickText(list, "下架");
        inDialog("确认");
        Backend.waitFor(() -> Backend.find(list, "上架") != null);
        // Taking the position off the shelf sets isOffShelf to 1 in the Store.
        assertEquals(1, Store.records("position").get(0).getIntValue("isOffShelf"));
        Backend.clickText(list, "上架");
        inDialog("确认");
        // Putting it back on the shelf returns the button to 下架.
        Backend.waitFor(() -> Backend.find(list, "下架") != null);

        Backend.clickText(list, "删除");
        inDialog("确认");
        // After the delete is confirmed, the list and the Store are both empty.
        Backend.waitFor(() -> rows(list) == 0);
        assertTrue(Store.records("position").isEmpty());
    }

    /** Writes the text in the latest dialog's edit field and clicks 确定 (the report dialogs). */
    private static void answer(String text) {
        // The report dialogs have a single edit field, which is filled before 确定 is clicked.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        findEdit(dialog).setText(text);
        Backend.clickText(dialog, "确定");
    }

    private static EditText findEdit(View view) {
        // Searches depth first and returns the first EditText found, or null when the tree has
        // none. A view that is not a ViewGroup ends the search at itself.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = findEdit(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Another user's position near the square's point, with one picture; gives its picture's id. */
    private static String publishPosition() {
        // putFile stores the bytes and gives back a fileId, which the position lists as its only
        // picture.
        String picture = Store.putFile("site.jpg", "image/jpeg", "jpeg site".getBytes()).getString("fileId");
        JSONObject employ = new JSONObject();
        employ.put("employType", "1111");
        employ.put("employment", "111101");
        JSONObject body = new JSONObject();
        body.put("projectName", "外滩装修");
        body.put("employs", Collections.singletonList(employ));
        body.put("directions", "包工包料");
        body.put("positionImg", Collections.singletonList(picture));
        body.put("lat", 31.24);
        body.put("lng", 121.49);
        body.put("addr", "上海市黄浦区中山东一路");
        // Published by a phone other than the one that views it in openPosition, so the detail is
        // seen as someone else's position.
        assertEquals(0, Backend.post("/appPosition/add", Backend.token("13900000111"), body).getIntValue("code"));
        return picture;
    }

    /** Opens the published position from the Square positions list. */
    private static ProjectDetailActivity openPosition() {
        Backend.login("13900000112");
        // The last argument selects the Square page: 1 for positions here, 0 for resumes below.
        MainActivity main = SquareTest.square(31.2304, 121.4737, 1);
        RecyclerView list = main.findViewById(R.id.rv_position);
        Backend.clickText(list, "外滩装修");
        ProjectDetailActivity detail = Backend.next(main, ProjectDetailActivity.class);
        // The detail counts as loaded once its worker list shows 木工.
        Backend.waitFor(() -> Backend.find(detail.findViewById(R.id.workerDetailRv), "木工") != null);
        return detail;
    }

    @Test
    public void positionDetailOpensFromTheSquareAndIsReported() {
        publishPosition();
        ProjectDetailActivity detail = openPosition();
        assertEquals("包工包料", ((TextView) detail.findViewById(R.id.projectDescTv)).getText().toString());

        detail.findViewById(R.id.iv_report).performClick();
        answer("虚假招工");
        // The exact toast text differs between screens: this one ends in ！, the resume screen's
        // has none.
        Backend.waitFor(() -> "举报成功！".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject report = Store.records("reports").get(0);
        // Position reports are stored with type 01; resume reports, in the next test, with 02.
        assertEquals("01", report.getString("reportType"));
        assertEquals("虚假招工", report.getString("content"));
    }

    @Test
    public void pictureOpensFullScreen() throws IOException {
        String picture = publishPosition();
        ProjectDetailActivity detail = openPosition();
        GridView images = detail.findViewById(R.id.list_imgs);
        images.performItemClick(images.getChildAt(0), 0, 0);
        ShowPicActivity show = Backend.next(detail, ShowPicActivity.class);
        // One picture gives one page in the full-screen viewer.
        assertEquals(1, ((ViewPager) show.findViewById(R.id.view_pager)).getAdapter().getCount());

        // getFileUri builds the download address for a fileId. The bytes must match what
        // publishPosition stored.
        HttpURLConnection c = (HttpURLConnection) new URL(AppUrlConstant.getFileUri(picture)).openConnection();
        try (InputStream in = c.getInputStream()) {
            assertEquals("jpeg site", new String(in.readAllBytes()));
        }
    }

    @Test
    public void resumeOpensFromTheSquareWithIntroAndCasesAndIsReported() {
        String picture = Store.putFile("case.jpg", "image/jpeg", "jpeg case".getBytes()).getString("fileId");
        JSONObject job = new JSONObject();
        job.put("jobType", "1111");
        job.put("species", "111101");
        job.put("experience", "10年以上");
        JSONObject workCase = new JSONObject();
        workCase.put("projectName", "外滩项目");
        workCase.put("projectTime", "2020-05-01");
        workCase.put("proImgList", Collections.singletonList(picture));
        JSONObject noPictures = new JSONObject(); // a case without pictures comes first
        noPictures.put("projectName", "浦东项目");
        noPictures.put("projectTime", "2019-05-01");
        JSONObject body = new JSONObject();
        body.put("username", "王木工");
        body.put("description", "十年木工");
        body.put("jobType", "1111");
        body.put("species", "111101");
        body.put("local", "上海市黄浦区");
        body.put("lat", 31.231);
        body.put("lng", 121.474);
        body.put("resumeJob", job);
        body.put("resumeJobCaseList", Arrays.asList(noPictures, workCase));
        assertEquals(0, Backend.post("/appResume/add", Backend.token("13900000121"), body).getIntValue("code"));

        Backend.login("13900000122");
        MainActivity main = SquareTest.square(31.2304, 121.4737, 0);
        Backend.clickText(main.findViewById(R.id.rv_resume), "王木工");
        ResumePreviewActivity preview = Backend.next(main, ResumePreviewActivity.class);
        // both cases get a title, laid out on a full screen beside their (possibly empty) sections
        Backend.waitFor(() -> {
            View titles = preview.findViewById(R.id.list_view_left);
            return titles != null && Backend.shows(titles, "浦东项目") && Backend.shows(titles, "外滩项目");
        });
        preview.findViewById(R.id.workInfoRbt).performClick();
        Backend.waitFor(() -> Backend.find(preview.findViewById(R.id.workExperienceVp), "十年木工") != null);
        // The preview shows the resume's job type by its category name.
        assertEquals("装修工人", ((TextView) preview.findViewById(R.id.tx_category)).getText().toString());

        preview.findViewById(R.id.navigationRightIv).performClick();
        // The report entry sits in a popup menu opened by the title's right-hand icon.
        Backend.clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "举报");
        answer("冒用他人信息");
        Backend.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("02", Store.records("reports").get(0).getString("reportType"));
    }

    /** The view of the activity's page fragment of that type. */
    private static View page(FragmentActivity activity, Class<? extends Fragment> type) {
        // Returns the first fragment of that type. Its view is null if the fragment has not been
        // created yet; if no such fragment exists, the test fails.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The row of the list that shows the text. */
    private static View row(RecyclerView list, String text) {
        // Climbs from the matching view up to the list's direct child. The text must already be
        // shown, or the loop fails on a null view.
        View view = Backend.find(list, text);
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void resumeIsCreatedOverTwoPagesListedRefreshedShelvedAndDeleted() throws IOException {
        String me = Backend.login("13900000131");
        JSONObject first = new JSONObject();
        first.put("username", "张默认");
        first.put("jobType", "1111");
        first.put("species", "111102");
        // Posting with the app's own stored token makes this resume the user's first, which is the
        // default that cannot be deleted.
        Backend.post("/appResume/add", SharedPreferencesUtils.getToken(RuntimeEnvironment.getApplication()), first);
        PublishResumeActivity mine = publishMenu("人才", PublishResumeActivity.class);
        RecyclerView list = mine.findViewById(R.id.publishIntroductionRv);
        // The list must show the default resume before a new one is created.
        Backend.waitFor(() -> rows(list) == 1);
        mine.findViewById(R.id.navigationRightIv).performClick();
        CreateAndEditResumeActivity create = Backend.next(mine, CreateAndEditResumeActivity.class);

        View info = page(create, ExperienceWorkInfoFragment.class);
        picture("face");
        info.findViewById(R.id.btn_head_img).performClick();
        pick("相册");
        // The avatar is uploaded as soon as it is picked; the toast confirms the upload.
        Backend.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) info.findViewById(R.id.experienceNameTv)).setText("李木工");
        info.findViewById(R.id.btn_sex).performClick();
        pick("男");
        info.findViewById(R.id.btn_category).performClick();
        inDialog("装修工人");
        info.findViewById(R.id.btn_type).performClick();
        inDialog("木工");
        info.findViewById(R.id.btn_level).performClick();
        pick("高级");
        info.findViewById(R.id.btn_team_info).performClick();
        pick("个人");
        info.findViewById(R.id.layout_work_years).performClick();
        pick("5-10年");
        info.findViewById(R.id.tx_addr).performClick();
        choosePlace(create, "人民广场");
        info.findViewById(R.id.myDescEt).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.descEt)).setText("擅长木作");
        inDialog("确定");

        create.findViewById(R.id.workCaseRbt).performClick();
        View cases = page(create, ExperienceWorkCaseFragment.class);
        // The case page builds its views only after its tab is selected.
        Backend.waitFor(() -> cases.findViewById(R.id.et_resume_title) != null);
        ((EditText) cases.findViewById(R.id.et_resume_title)).setText("外滩项目");
        cases.findViewById(R.id.btn_type).performClick();
        // Accepts the type dialog as preset.
        inDialog("确定");
        picture("case");
        Backend.clickText(cases.findViewById(R.id.img_grid_view), "添加图片");
        pick("相册");
        // Again, two cells are one picture plus the 添加图片 cell.
        Backend.waitFor(() -> ((GridView) cases.findViewById(R.id.img_grid_view)).getAdapter().getCount() == 2);
        create.findViewById(R.id.oneKeyPublistTv).performClick();
        Backend.waitFor(create::isFinishing);

        // The new resume is stored after the default one, at index 1.
        JSONObject kept = Store.records("resume").get(1);
        assertEquals(me, kept.getString("uid"));
        assertEquals("木工", kept.getString("speciesValue"));
        assertEquals("外滩项目", kept.getJSONArray("resumeJobCaseList").getJSONObject(0).getString("projectName"));
        // The stored avatar holds the bytes written by picture("face").
        assertEquals("jpeg face", new String(Store.fileBytes(kept.getString("avatar"))));
        Backend.waitFor(() -> Backend.find(list, "李木工") != null);

        // 刷新 only shows a toast; the row stays in the list.
        Backend.clickText(row(list, "李木工"), "刷新");
        Backend.waitFor(() -> "刷新成功".equals(ShadowToast.getTextOfLatestToast()));
        Backend.clickText(row(list, "李木工"), "下架");
        inDialog("确认");
        Backend.waitFor(() -> Backend.find(row(list, "李木工"), "上架") != null);
        assertEquals(1, Store.records("resume").get(1).getIntValue("isOffShelf"));
        Backend.clickText(row(list, "李木工"), "上架");
        inDialog("确认");
        Backend.waitFor(() -> Backend.find(row(list, "李木工"), "下架") != null);

        Backend.clickText(row(list, "张默认"), "删除");
        // The default resume is refused on the screen with a toast, before any confirmation
        // dialog.
        assertEquals("默认简历无法删除", ShadowToast.getTextOfLatestToast());
        Backend.clickText(row(list, "李木工"), "删除");
        inDialog("确认");
        Backend.waitFor(() -> rows(list) == 1);
        // Only the default resume is left.
        assertEquals("张默认", Store.records("resume").get(0).getString("username"));
        assertEquals(1, Store.records("resume").size());
    }

    @Test
    public void theReplacementRefusesOthersPositionsAndDeletingTheDefaultResume() {
        // The owner token belongs to a different phone from publishPosition's, so the position is
        // not the owner's.
        String owner = Backend.token("13900000141");
        publishPosition();
        JSONObject resume = new JSONObject();
        resume.put("username", "张默认");
        resume.put("jobType", "1111");
        resume.put("species", "111101");
        Backend.post("/appResume/add", owner, resume);

        JSONObject ids = new JSONObject();
        // Uses id 1 for both the position and the resume.
        ids.put("positionIds", "1");
        ids.put("resumeId", "1");
        // Deleting another user's position is refused with code 500.
        assertEquals(500, Backend.post("/appPositionManage/delete", owner, ids).getIntValue("code"));
        // Deleting the default resume is refused by the replacement with its own message, which
        // differs from the screen's toast.
        assertEquals("默认简历不能删除", Backend.post("/appResume/delete", owner, ids).getString("msg"));
        assertEquals(1, Store.records("position").size());
        // Neither refused request removed a record.
        assertEquals(1, Store.records("resume").size());
    }
}
