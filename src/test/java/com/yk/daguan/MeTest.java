/*
 * Robolectric tests that drive the Me tab of the home screen and the screens it opens: profile
 * counters, settings, real-name verification, feedback, shipping addresses, invitations, the about
 * and tutorial pages, rankings and clothes orders. Each test starts from Backend.reset(). It seeds
 * users and records through Backend.post or daguanserver.Store, opens MainActivity with meTab(),
 * and follows clicks into child screens with Backend.next or Backend.started. Results are checked
 * both in the views and in Store. Asynchronous loading is awaited with Backend.waitFor on a
 * condition instead of a fixed delay. The last test calls the endpoints directly, with no screen
 * involved.
 */
package com.yk.daguan;

import static com.yk.daguan.MeScreensTest.body;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.NimMemoryServer;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.suke.widget.SwitchButton;
import com.yk.daguan.activity.ChooseAddressAMapActivity;
import com.yk.daguan.activity.EffectiveRankActivity;
import com.yk.daguan.activity.InviteFriendActivity;
import com.yk.daguan.activity.MainActivity;
import com.yk.daguan.activity.me.AboutUsActivity;
import com.yk.daguan.activity.me.ClothesMakeActivity;
import com.yk.daguan.activity.me.CompanyProfileActivity;
import com.yk.daguan.activity.me.ContactUsActivity;
import com.yk.daguan.activity.me.FeedbackActivity;
import com.yk.daguan.activity.me.IdentityActivity;
import com.yk.daguan.activity.me.MyInfoActivity;
import com.yk.daguan.activity.me.PrivacyProtocolDetailActivity;
import com.yk.daguan.activity.me.SoftwareTutorialActivity;
import com.yk.daguan.activity.me.address.AddAddressActivity;
import com.yk.daguan.activity.me.address.AddressManagementActivity;
import com.yk.daguan.activity.me.tutorial.PublishTutorialActivity;
import com.yk.daguan.activity.me.tutorial.SquareTutorialActivity;
import com.yk.daguan.common.MyBaseRecycleAdapter;
import com.yk.daguan.constant.AppUrlConstant;
import com.yk.daguan.entity.AddressEntity;
import com.yk.daguan.utils.SharedPreferencesUtils;
import com.yk.daguan.utils.SpUtils;

import daguanserver.Store;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.devio.takephoto.app.TakePhoto;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeTest {

    /**
     * Mobile number of the acting user in every test; other numbers such as 13900001302 and
     * 13900001310 are second users, for example the address contact or the boss.
     */
    private static final String PHONE = "13900001301";

    @Before
    public void setUp() {
        // Runs before each test. The tests read Store records at index 0 and assert exact counts
        // and list sizes, so they depend on starting from the state reset here.
        Backend.reset();
    }

    /** The home screen, switched to the Me tab once the square shows. */
    private static MainActivity meTab() {
        // The current place is stored under "current_poi" as Gson JSON of a PoiItem before the
        // activity is built, so it is already present when the screen starts. SquareTest.square
        // writes the same key in the same way.
        PoiItem poi = new PoiItem("", new LatLonPoint(31.2304, 121.4737), "", "");
        SpUtils.setString(RuntimeEnvironment.getApplication(), "current_poi", new Gson().toJson(poi));
        // setup() takes the activity through create, start and resume, so its views exist once
        // get() returns.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // tab_me is clicked only after viewPager exists, because the home screen builds its pages
        // asynchronously.
        Backend.waitFor(() -> main.findViewById(R.id.viewPager) != null);
        main.findViewById(R.id.tab_me).performClick();
        // The appearance of rl_my_info marks that the Me tab's page has been built and can be
        // queried.
        Backend.waitFor(() -> main.findViewById(R.id.rl_my_info) != null);
        return main;
    }

    /** A picture file the camera or gallery would hand back. */
    private static String picture(String name) {
        // Writes a short text payload named after the file into the app's cache directory and
        // returns the path. The content is not an image, only bytes the upload can send.
        try {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            Files.write(file.toPath(), ("picture " + name).getBytes(StandardCharsets.UTF_8));
            return file.getPath();
        } catch (IOException e) {
            // An IOException becomes an AssertionError, so callers need no throws clause and the
            // test fails at this point.
            throw new AssertionError(e);
        }
    }

    /** The first edit text in the view. */
    private static EditText editText(View view) {
        // Depth-first search. A view that is itself an EditText is returned at once; otherwise
        // each child is searched in order and the first hit wins.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // For a non-group view the instanceof check stops the loop before the first pass, so a
        // leaf that is not an EditText falls through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Picks "相册" (the gallery) in the photo menu the screen shows, where the pictures are chosen,
     * and waits while the screen uploads them.
     */
    private static void pickPictures(String... names) {
        // All files are written first, so every path handed over already exists; the paths keep
        // the order of the names.
        String[] paths = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            paths[i] = picture(names[i]);
        }
        // The paths are handed to TakePhoto before the menu item is clicked, so they are ready
        // when the gallery entry is chosen.
        TakePhoto.putPictures(paths);
        // Waits for the photo menu, an alert dialog, to be both created and showing. Item 0 of its
        // list is the gallery entry picked next.
        Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Uses the newest dialog of any kind, not only alert dialogs, so a dialog shown after the
        // menu closes is also waited out.
        Backend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The PDF screen shows the title and reads a PDF the app holds. */
    private static void assertPdfScreen(PrivacyProtocolDetailActivity screen, String title) throws IOException {
        // Checks the title bar text, then opens the asset named by the intent's "fileName" extra.
        assertEquals(title, Backend.text(screen, R.id.navigationTitleTv));
        try (InputStream in = screen.getAssets().open(screen.getIntent().getStringExtra("fileName"))) {
            // Only the first five bytes are read. A PDF begins with the ASCII header "%PDF-", so a
            // match shows the asset is a PDF without parsing it. read() must deliver all 5 bytes
            // in one call.
            byte[] head = new byte[5];
            assertEquals(5, in.read(head));
            assertEquals("%PDF-", new String(head, StandardCharsets.US_ASCII));
        }
    }

    /**
     * Waits until the newest toast has exactly this text. A null latest toast makes equals return
     * false, so the wait continues. An earlier toast with the same text, if it is still the
     * latest, also satisfies it.
     */
    private static void waitForToast(String text) {
        Backend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Builds a one-entry map and passes it to Store.updateUser, so the change goes straight to the
     * store and not through the app.
     */
    private static void change(String uid, String field, Object value) {
        Map<String, Object> change = new LinkedHashMap<>();
        change.put(field, value);
        Store.updateUser(uid, change);
    }

    /**
     * What the Me tab counts, made through the replacement's endpoints: a 5-star rating of a node
     * the user built, a position cooperation the user agreed and a work record of 300 kept for him.
     */
    private static void ratingCooperationAndWage(String uid) {
        // A 5-star rating of a node PHONE built; the tab is later expected to show 5.0 in
        // koubei_conut and 1 in haoping_count.
        MeScreensTest.rateNodeBuiltBy(PHONE, "5", "铺贴平整");
        String boss = Backend.token("13900001310");
        String bossId = Store.userByMobile("13900001310").getString("id");
        // Backend.position returns the created position as JSON; only its positionId is used.
        String position = Backend.position("13900001310", "外滩装修").getString("positionId");
        // Both sides post updateCommStatus for the same position: first the worker with status 1
        // toward the boss, then the boss with status 4 toward the worker. After both, hezuo_count
        // is expected to read 1.
        Backend.post("/positionComm/updateCommStatus", Backend.token(PHONE), body("positionId", position, "bid", bossId, "status", "1"));
        Backend.post("/positionComm/updateCommStatus", boss, body("positionId", position, "bid", uid, "status", "4"));
        String project = Backend.project("13900001310", "外滩装修", "2030-03-01", "2030-05-31");
        // The user is added as a project member first; the record below names him among its
        // members.
        Backend.post("/supervise/project/addMember", boss, body("projectId", project, "memberIdList", Arrays.asList(uid)));
        // A code of 0 is the success reply. This one-day record, with wageScale 200 and 2 overtime
        // hours, is what gongzi_count later shows as 300.
        assertEquals(0, Backend.post("/appRecord/add", boss, body("projectId", project, "recordType", "01",
                "members", Arrays.asList(body("uid", uid)), "recordTime", "2030-03-02", "wageScale", "200", "jobStandard", "8",
                "overtime1", "4", "workTime", "8", "jbTime", "2")).getIntValue("code"));
    }

    @Test
    public void meTabShowsMyProfileAndCountersAndOpensItsChargePage() {
        // Backend.login returns the user id and signs the app in as PHONE. All data is seeded
        // before meTab(), so the tab's first load already sees it.
        String uid = Backend.login(PHONE);
        change(uid, "username", "张师傅");
        ratingCooperationAndWage(uid);
        MainActivity main = meTab();
        // The name is awaited because the profile arrives asynchronously. Once it shows, the other
        // counters from the same load are asserted directly.
        Backend.waitFor(() -> "张师傅".equals(Backend.text(main, R.id.tx_name_info)));
        // The promotion number shown must equal the code stored for the user.
        assertEquals(Store.userById(uid).getString("promotionCode"), Backend.text(main, R.id.promote_num));
        assertEquals("5.0", Backend.text(main, R.id.koubei_conut));
        assertEquals("1", Backend.text(main, R.id.hezuo_count));
        assertEquals("300", Backend.text(main, R.id.gongzi_count));
        assertEquals("1", Backend.text(main, R.id.haoping_count));
        // tv_gd_count is awaited on its own instead of being asserted with the other counters;
        // nothing was seeded for it, so 0 is expected.
        Backend.waitFor(() -> "0".equals(Backend.text(main, R.id.tv_gd_count)));
        assertEquals("开通会员，享受专属特权", Backend.text(main, R.id.tx_left_times));
        // The app-wide cached user info also carries the name set through Store.
        assertEquals("张师傅", DaguanApplication.getInstance().getUserInfoEntity().getUsername());

        // view_pager here is the pager inside the Me tab, not the home screen's viewPager. It
        // starts at page 0, and changePage with action "charge" is expected to move it to page 1.
        ViewPager pages = main.findViewById(R.id.view_pager);
        assertEquals(0, pages.getCurrentItem());
        main.changePage(new Intent(main, MainActivity.class).putExtra("action", "charge"));
        Backend.waitFor(() -> pages.getCurrentItem() == 1);
    }

    @Test
    public void settingsChangeAvatarNicknameAndCityAndTogglePushAndSound() {
        String uid = Backend.login(PHONE);
        MainActivity main = meTab();
        main.findViewById(R.id.ll_setting).performClick();
        // Backend.next is used to reach the screen that the preceding click opened.
        MyInfoActivity settings = Backend.next(main, MyInfoActivity.class);

        settings.findViewById(R.id.btn_head_img).performClick();
        pickPictures("head.jpg");
        // The avatar upload is confirmed when the stored avatar becomes non-empty; the cached user
        // then holds the same value.
        Backend.waitFor(() -> !Store.userById(uid).getString("avatar").isEmpty());
        assertEquals(Store.userById(uid).getString("avatar"), DaguanApplication.getInstance().getUserInfoEntity().getAvatar());

        settings.findViewById(R.id.btn_user_name).performClick();
        // The nickname prompt is a QMUIDialog; its input is found anywhere under the decor view by
        // editText(), and "确定" confirms it.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof QMUIDialog);
        editText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText("王师傅");
        Backend.clickInDialog("确定");
        Backend.waitFor(() -> "王师傅".equals(Store.userById(uid).getString("username")));

        settings.findViewById(R.id.btn_location_city).performClick();
        // The city picker is the application's latest popup window, opened by the click above.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Cleared first (全国 is refused), then a new pick can be confirmed.
        popup.getContentView().findViewById(R.id.clearSelectedTv).performClick();
        waitForToast("请选择到区县一级");
        // Province, city and district are tapped in order. The confirm button is asserted enabled
        // only once a district is chosen.
        Backend.clickText(popup.getContentView(), "广东省");
        Backend.clickText(popup.getContentView(), "广州市");
        Backend.clickText(popup.getContentView(), "天河区");
        assertTrue(popup.getContentView().findViewById(R.id.confirmSelectedTv).isEnabled());
        popup.getContentView().findViewById(R.id.confirmSelectedTv).performClick();
        // The stored address joins the three levels with "/", and the settings row shows the same
        // string.
        Backend.waitFor(() -> "广东省/广州市/天河区".equals(Store.userById(uid).getString("address")));
        assertEquals("广东省/广州市/天河区", Backend.text(settings, R.id.tx_location));

        // Sound off only silences: a message still shows a notification, without sound.
        ((SwitchButton) settings.findViewById(R.id.switch_button_sound)).toggle();
        // isPushRing turning false shows the sound toggle has been saved to preferences.
        Backend.waitFor(() -> !SharedPreferencesUtils.isPushRing(settings));
        // A text from a second user arrives through NimMemoryServer; the sender is created if
        // absent.
        NimMemoryServer.receiveText(Store.findOrCreateUser("13900001302", "").getString("id"), "明天几点开工");
        ShadowNotificationManager notifications = shadowOf((NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE));
        // Exactly one notification is posted. ANDing its defaults with DEFAULT_SOUND gives 0 only
        // when the sound bit is cleared, whatever other default bits are set.
        assertEquals(1, notifications.size());
        assertEquals(0, notifications.getAllNotifications().get(0).defaults & Notification.DEFAULT_SOUND);
        ((SwitchButton) settings.findViewById(R.id.switch_button_push)).toggle();
        Backend.waitFor(() -> !SharedPreferencesUtils.isPushNotify(settings));
        // After push is switched off, the status bar config built by the application no longer
        // rings.
        assertEquals(false, DaguanApplication.getInstance().createStatusBarNotifyConfig().ring);
    }

    @Test
    public void realNameVerificationNeedsAllThreeIdPhotos() {
        String uid = Backend.login(PHONE);
        MainActivity main = meTab();
        main.findViewById(R.id.ll_setting).performClick();
        MyInfoActivity settings = Backend.next(main, MyInfoActivity.class);
        // A user who has never applied shows "未实名".
        assertEquals("未实名", Backend.text(settings, R.id.tx_idendity_status));
        settings.findViewById(R.id.btn_user_idendity).performClick();
        // Backend.started yields the intent that settings fired. The test builds IdentityActivity
        // from it, so the same request can later be answered with receiveResult.
        Intent request = Backend.started(settings, IdentityActivity.class);
        IdentityActivity identity = Robolectric.buildActivity(IdentityActivity.class, request).setup().get();
        Backend.type(identity, R.id.et_name, "王五");
        Backend.type(identity, R.id.et_no, "310101199001011234");
        identity.findViewById(R.id.btn_zhengmian).performClick();
        pickPictures("front.jpg");
        identity.findViewById(R.id.btn_fanmian).performClick();
        pickPictures("back.jpg");
        identity.findViewById(R.id.submit).performClick();
        // With two of the three photos, submission is refused at once, so the toast is read
        // without waiting.
        assertEquals("请补齐证件照", ShadowToast.getTextOfLatestToast());

        identity.findViewById(R.id.btn_shouchi).performClick();
        pickPictures("hand.jpg");
        identity.findViewById(R.id.submit).performClick();
        waitForToast("提交成功，等待审核");
        assertTrue(identity.isFinishing());
        // A successful submission leaves idComfirmed at "0" and a certification record holding all
        // 3 image ids.
        assertEquals("0", Store.userById(uid).getString("idComfirmed"));
        assertEquals(3, Store.record("certification", uid).getJSONArray("idCardImg").size());
        // Delivering RESULT_OK for the original request makes the settings screen show "待审核".
        shadowOf(settings).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals("待审核", Backend.text(settings, R.id.tx_idendity_status));
    }

    @Test
    public void feedbackIsSentWithTextAndImagesAndRefusedEmpty() {
        String uid = Backend.login(PHONE);
        MainActivity main = meTab();
        main.findViewById(R.id.ll_feedback).performClick();
        FeedbackActivity feedback = Backend.next(main, FeedbackActivity.class);
        feedback.findViewById(R.id.btn_feed_ok).performClick();
        // An empty submission is refused synchronously with a toast.
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());

        // btn_feed_3 selects the type that is sent as feedType "03".
        feedback.findViewById(R.id.btn_feed_3).performClick();
        Backend.type(feedback, R.id.et_feedback, "定位不准");
        // "添加图片" is a cell inside the image list. Tapping it opens the photo menu, which
        // pickPictures answers with two files; the two files arrive as two file ids.
        Backend.clickText(feedback.findViewById(R.id.list_imgs), "添加图片");
        pickPictures("crack.jpg", "wall.jpg");
        feedback.findViewById(R.id.btn_feed_ok).performClick();
        waitForToast("反馈成功");
        JSONObject sent = Store.records("feedback").get(0);
        assertEquals(uid, sent.getString("uid"));
        assertEquals("定位不准", sent.getString("feedContent"));
        assertEquals("03", sent.getString("feedType"));
        assertEquals(2, sent.getJSONArray("fileIdList").size());
        // After a successful send the text field is emptied.
        assertEquals("", Backend.text(feedback, R.id.et_feedback));
    }

    @Test
    public void shippingAddressesAreAddedFromTheMapPickerListedAndDeleted() {
        Backend.login(PHONE); // with no city set
        MainActivity main = meTab();
        main.findViewById(R.id.ll_address).performClick();
        AddressManagementActivity addresses = Backend.next(main, AddressManagementActivity.class);
        // The right icon of the navigation bar opens the add-address screen.
        addresses.findViewById(R.id.navigationRightIv).performClick();
        Intent addRequest = Backend.started(addresses, AddAddressActivity.class);
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class, addRequest).setup().get();
        Backend.type(add, R.id.et_name, "李四");
        Backend.type(add, R.id.et_phone_num, "13900001302");

        add.findViewById(R.id.iv_current_addr).performClick();
        Intent mapRequest = Backend.started(add, ChooseAddressAMapActivity.class);
        // The map picker is built from the intent that the add screen fired. The search row is
        // tapped, the picker finishes, and its result code and intent are fed back to the add
        // screen with receiveResult.
        ChooseAddressAMapActivity map = Robolectric.buildActivity(ChooseAddressAMapActivity.class, mapRequest).setup().get();
        Backend.type(map, R.id.et_search_location, "上海市黄浦区人民广场");
        Backend.clickText(map.findViewById(R.id.rv_address), "上海市黄浦区人民广场");
        assertTrue(map.isFinishing());
        shadowOf(add).receiveResult(mapRequest, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        // tv_area shows only the area part; the saved address later ends with the place name
        // "人民广场".
        assertEquals("上海市黄浦区", Backend.text(add, R.id.tv_area));
        ((CheckBox) add.findViewById(R.id.ck_default)).setChecked(true);
        add.findViewById(R.id.tv_submit).performClick();
        // Submitting ends the add screen, so its finishing marks that the save has gone through.
        Backend.waitFor(add::isFinishing);

        // RESULT_OK for the add request makes the list screen reload.
        shadowOf(addresses).receiveResult(addRequest, Activity.RESULT_OK, null);
        RecyclerView rows = addresses.findViewById(R.id.rv_address);
        Backend.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        // The adapter's backing list is read to check the saved entity; isDefault 1 comes from the
        // ticked check box.
        AddressEntity saved = (AddressEntity) ((MyBaseRecycleAdapter<?>) rows.getAdapter()).getList().get(0);
        assertEquals("李四", saved.getUsername());
        assertEquals(1, saved.getIsDefault());
        assertTrue(saved.getAddress().endsWith("人民广场"));
        // Deleting the only row empties both the list and the store's address records.
        Backend.clickText(rows, "删除");
        Backend.waitFor(() -> rows.getAdapter().getItemCount() == 0);
        assertTrue(Store.records("address").isEmpty());
    }

    @Test
    public void inviteFriendsCopiesMyPromotionCodeAndSharesItsDownloadLink() {
        String uid = Backend.login(PHONE);
        String code = Store.userById(uid).getString("promotionCode");
        MainActivity main = meTab();
        View copy = main.findViewById(R.id.btn_copy);
        Backend.waitFor(copy::hasOnClickListeners); // once the page's info has come
        copy.performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the first item of the primary clip and must equal the stored
        // promotion code.
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        main.findViewById(R.id.ll_invite_friend).performClick();
        InviteFriendActivity invite = Backend.next(main, InviteFriendActivity.class);
        Backend.clickText(invite.findViewById(R.id.tv_share), "分享给好友");
        // The shared link is MAIN_HOST + "/share/download/" + the promotion code, as captured by
        // OnekeyShare.lastShared().
        assertEquals(AppUrlConstant.MAIN_HOST + "/share/download/" + code, OnekeyShare.lastShared().get("url"));
    }

    @Test
    public void aboutTutorialsRankingsAndClothesOrderingShowTheirContent() throws IOException {
        String uid = Backend.login(PHONE);
        // Two users are created with PHONE's promotion code, so the ranking is expected to show
        // this user with the count 2.
        Store.findOrCreateUser("13900001302", Store.userById(uid).getString("promotionCode"));
        Store.findOrCreateUser("13900001303", Store.userById(uid).getString("promotionCode"));
        MainActivity main = meTab();
        main.findViewById(R.id.ll_about_us).performClick();
        AboutUsActivity about = Backend.next(main, AboutUsActivity.class);
        // The about screen shows a fixed version label.
        assertEquals("版本v1.0.1", Backend.text(about, R.id.tv_version));
        about.findViewById(R.id.rl_company_intro).performClick();
        assertEquals("工人求职，企业招聘，海量订单，尽在大观饰界！", Backend.text(Backend.next(about, CompanyProfileActivity.class), R.id.tv_content));
        about.findViewById(R.id.rl_contact_us).performClick();
        assertEquals("客服联系电话：000-00000000", Backend.text(Backend.next(about, ContactUsActivity.class), R.id.tv_content));
        about.findViewById(R.id.tv_privacy).performClick();
        // The privacy, location and publish guides all open PrivacyProtocolDetailActivity, each
        // with its own title and PDF asset.
        assertPdfScreen(Backend.next(about, PrivacyProtocolDetailActivity.class), "隐私政策");
        about.findViewById(R.id.rl_software_tutorial).performClick();
        SoftwareTutorialActivity tutorials = Backend.next(about, SoftwareTutorialActivity.class);
        tutorials.findViewById(R.id.rl_square_tutorial).performClick();
        SquareTutorialActivity square = Backend.next(tutorials, SquareTutorialActivity.class);
        square.findViewById(R.id.rl_location_intro).performClick();
        assertPdfScreen(Backend.next(square, PrivacyProtocolDetailActivity.class), "定位功能操作指南");
        // The publish tutorial is opened from the tutorials screen that is still in place after
        // the square tutorial was visited.
        tutorials.findViewById(R.id.rl_publish_tutorial).performClick();
        PublishTutorialActivity publish = Backend.next(tutorials, PublishTutorialActivity.class);
        publish.findViewById(R.id.rl_pub_order_intro).performClick();
        assertPdfScreen(Backend.next(publish, PrivacyProtocolDetailActivity.class), "发布工程操作指南");

        main.findViewById(R.id.btn_ranking).performClick();
        EffectiveRankActivity rank = Backend.next(main, EffectiveRankActivity.class);
        String me = Store.userById(uid).getString("username");
        // The ranking pager is awaited until it shows both the user's name and "2".
        Backend.waitFor(() -> Backend.shows(rank.findViewById(R.id.rank_vp), me) && Backend.shows(rank.findViewById(R.id.rank_vp), "2"));

        main.findViewById(R.id.ll_cloth_custom_made).performClick();
        ClothesMakeActivity clothes = Backend.next(main, ClothesMakeActivity.class);
        Backend.type(clothes, R.id.et_size, "XL");
        Backend.type(clothes, R.id.et_num, "2");
        Backend.type(clothes, R.id.et_contact, "张三");
        Backend.type(clothes, R.id.et_phone_num, PHONE);
        Backend.type(clothes, R.id.et_address, "上海市黄浦区人民大道1号");
        clothes.findViewById(R.id.tv_submit).performClick();
        waitForToast("提交成功");
        // After submit, the order list shows size and quantity as "XL × 2", and the stored order
        // carries the user's id.
        Backend.waitFor(() -> Backend.shows(clothes.findViewById(R.id.rv_clothes), "XL × 2"));
        assertEquals(uid, Store.records("clothesOrder").get(0).getString("userId"));
    }

    @Test
    public void replacementRefusesOthersAddressesAndVerificationWithoutItsPhotos() {
        // Runs against the endpoints only. The owner first adds an address, whose entity is sent
        // as a JSON string nested inside the body.
        String owner = Backend.token(PHONE);
        String ownerId = Store.userByMobile(PHONE).getString("id");
        JSONObject address = new JSONObject();
        address.put("userId", ownerId);
        address.put("entity", "{\"username\":\"李四\",\"mobile\":\"13900001302\",\"area\":\"上海市\",\"address\":\"人民大道1号\"}");
        // A code of 0 confirms the owner's address was saved; its id is then read from the store.
        assertEquals(0, Backend.post("/appAddressManagement/addOrUpdate/", owner, address).getIntValue("code"));
        String addressId = Store.records("address").get(0).getString("id");

        String other = Backend.token("13900001302");
        JSONObject delete = new JSONObject();
        delete.put("userId", Store.userByMobile("13900001302").getString("id"));
        delete.put("addressId", addressId);
        // Another user deleting the owner's address gets code 500, and the record stays in place.
        assertEquals(500, Backend.post("/appAddressManagement/delAddress", other, delete).getIntValue("code"));
        assertEquals(1, Store.records("address").size());

        JSONObject verification = new JSONObject();
        verification.put("userId", ownerId);
        verification.put("realName", "王五");
        verification.put("idCard", "310101199001011234");
        // Three ids are sent, but no photo was uploaded in this test. The request is refused with
        // "请补齐证件照", and idComfirmed reads "2", unlike the "0" a successful submission leaves.
        verification.put("idCardImg", Arrays.asList("1", "2", "3"));
        assertEquals("请补齐证件照", Backend.post("/appUser/certification", owner, verification).getString("msg"));
        assertEquals("2", Store.userById(ownerId).getString("idComfirmed"));
    }
}
