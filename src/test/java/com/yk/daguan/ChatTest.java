/*
 * Robolectric tests that drive the app's chat, contact and friend screens, checking each outcome
 * in Store records, in the intents the screens start, and in the messages NimMemoryServer holds.
 * Each test follows the same path: it seeds users, positions, resumes and friendships through
 * Backend, Store and NimMemoryServer, logs a phone in with Backend.login, builds a screen, then
 * clicks views. The private helpers build on one another. messageTab calls start, which waits for
 * the app dictionary. shown polls until a text appears, and longPress, enter and addByPhone use it
 * or the latest dialog to work menus and input dialogs.
 */
package com.yk.daguan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NimMemoryServer;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.yk.daguan.activity.MainActivity;
import com.yk.daguan.activity.SquareFriendActivity;
import com.yk.daguan.activity.me.IdentityActivity;
import com.yk.daguan.activity.position.ProjectDetailActivity;
import com.yk.daguan.activity.resume.ResumePreviewActivity;
import com.yk.daguan.chat.SessionHelper;
import com.yk.daguan.entity.RecruitSquareEntity;
import com.yk.daguan.fragment.ManageFragment;
import com.yk.daguan.utils.SharedPreferencesUtils;

import daguanserver.Store;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Before
    public void setUp() {
        // Called before each test, so every test starts from whatever Backend.reset leaves rather
        // than from the records and logins of an earlier test.
        Backend.reset();
    }

    /** Publishes a position as the user of the phone; gives the position as its card holds it. */
    private static RecruitSquareEntity position(String phone) {
        // The card is turned into JSON text and parsed back as a RecruitSquareEntity, so its
        // fields are exactly those fastjson maps from what Backend.position returned.
        return JSON.parseObject(Backend.position(phone, "外滩装修").toJSONString(), RecruitSquareEntity.class);
    }

    /** Starts the app (its home screen, which loads the dictionary the screens read). */
    private static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Blocks until the dictionary string saved in preferences is non-empty, so a caller that
        // builds a form or list afterwards does not run before it exists.
        Backend.waitFor(() -> !TextUtils.isEmpty(SharedPreferencesUtils.getAppDict(main)));
        return main;
    }

    /** Makes the users of the phones friends on the replacement; gives my side's fid. */
    private static String befriend(String phone, String friendPhone) {
        // findOrCreateUser gives my id for the phone. The add is posted with the friend's token
        // and my id as friendId, so the request comes from the friend's side.
        String uid = Store.findOrCreateUser(phone, "").getString("id");
        Backend.post("/friend/friend/add", Backend.token(friendPhone), Collections.singletonMap("friendId", uid));
        // Scans every friend record for the one whose uid is mine and returns its fid. It gives
        // null if the add left no such record.
        for (JSONObject f : Store.records("friend")) {
            if (uid.equals(f.getString("uid"))) {
                return f.getString("fid");
            }
        }
        return null;
    }

    /** Opens the Message tab. */
    private static MainActivity messageTab() {
        MainActivity main = start();
        main.findViewById(R.id.tab_message).performClick();
        // The wait ends once the tab's pager exists, so callers can search squareFriendVp straight
        // away.
        Backend.waitFor(() -> main.findViewById(R.id.squareFriendVp) != null);
        return main;
    }

    /** Waits for the view to show the text (laying it out as its window would); gives that view. */
    private static View shown(View root, String text) {
        // A one-element array lets the polling lambda hand back the view it found, since a lambda
        // can only capture effectively final locals.
        View[] found = new View[1];
        Backend.waitFor(() -> {
            // The layout is redone on every poll because the lists can gain rows between polls,
            // and a row only counts once it is laid out.
            Backend.layout(root);
            return (found[0] = Backend.find(root, text)) != null;
        });
        return found[0];
    }

    /** Long-presses the row that shows the text and picks the action from its menu. */
    private static void longPress(View root, String text, String action) {
        View row = shown(root, text);
        // The text may sit in a child of the row, so the loop climbs parents until it reaches the
        // first long-clickable ancestor, which is the row whose menu opens.
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        Backend.clickInDialog(action);
    }

    /** Types into the open input dialog and confirms. */
    private static void enter(String text) {
        // Uses the most recent dialog Robolectric recorded, so it must be called after the click
        // that opens the input dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText(text);
        dialog.findViewById(R.id.confirmBtn).performClick();
    }

    /** The message tab's "more" menu: 添加好友 with the phone number. */
    private static void addByPhone(MainActivity main, String phone) {
        main.findViewById(R.id.navigationRightIv).performClick();
        // The right navigation icon opens a popup window; its content view is searched for the
        // menu entry, which then opens the input dialog that enter fills.
        Backend.clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "添加好友");
        enter(phone);
    }

    /** Waits for the app to show a dialog with the text; gives the dialog. */
    private static Dialog dialogWith(String text) {
        return Backend.dialogWith(text);
    }

    /** Sends the text from the open chat's input. */
    private static void say(P2PMessageActivity chat, String text) {
        // The input field and the send button are found by view tag on the decor view, not by id.
        View root = chat.getWindow().getDecorView();
        ((EditText) root.findViewWithTag("nim_message_input")).setText(text);
        root.findViewWithTag("nim_message_send").performClick();
    }

    /** The texts of the messages the account holds in its chat with the other. */
    private static List<String> texts(String account, String other) {
        List<String> list = new ArrayList<>();
        // Keeps the contents in the order NimMemoryServer returns them for the account's P2P
        // conversation with the other. The equality checks against lists rely on that order.
        for (IMMessage message : NimMemoryServer.getMessages(account, other, SessionTypeEnum.P2P)) {
            list.add(message.getContent());
        }
        return list;
    }

    @Test
    public void contactFromCardPassesRealNameAndQuota() throws Exception {
        // The worker's resume is kept as JSON text because the resume screen receives it as a
        // string extra.
        String worker = Backend.resume("13800000003", "李师傅").toJSONString();
        RecruitSquareEntity card = position("13800000001");
        // Backend.login returns the logged-in user's id, which is later passed to
        // Store.addContacts and contactsLeft.
        String me = Backend.login("13800000002");
        start();

        // Calling a worker: not yet verified, so the app sends me to the real-name page.
        ResumePreviewActivity resumeScreen = Robolectric.buildActivity(ResumePreviewActivity.class,
                new Intent().putExtra("data", worker)).setup().get();
        resumeScreen.findViewById(R.id.callTv).performClick();
        Backend.clickInDialog("去认证");
        // The call needs real-name verification, so confirming the dialog must start
        // IdentityActivity from the resume screen.
        Backend.started(resumeScreen, IdentityActivity.class);

        // Chatting with a boss with no contacts left: the charge page.
        ProjectDetailActivity detail = Robolectric.buildActivity(ProjectDetailActivity.class,
                new Intent().putExtra("data", card)).setup().get();
        detail.findViewById(R.id.chatBtn).performClick();
        Backend.clickInDialog("去充值");
        // With no contacts left, confirming the dialog starts MainActivity carrying action
        // "charge".
        Intent charge = Backend.started(detail, MainActivity.class);
        assertEquals("charge", charge.getStringExtra("action"));
        // The running home screen gets it (onNewIntent), which opens its charge page.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, detail.getPackageManager().getActivityInfo(charge.getComponent(), 0).launchMode);

        // With a contact left the chat opens, paid with it.
        Store.addContacts(me, 1);
        detail.findViewById(R.id.chatBtn).performClick();
        Intent chat = Backend.started(detail, P2PMessageActivity.class);
        assertEquals(card.getImId(), chat.getStringExtra("account"));
        assertEquals(0, Store.contactsLeft(me));
        assertEquals("1", Store.records("positionComm").get(0).getString("status"));
    }

    @Test
    public void chatSendsTextAndResumeAndAnswersRequests() {
        RecruitSquareEntity card = position("13800000001");
        String boss = card.getImId();
        Backend.resume("13800000002", "张师傅");
        String friend = Store.findOrCreateUser("13800000004", "").getString("id");
        Backend.post("/commStatus/commSan", Backend.token("13800000004"), JSON.parseObject("{\"uid\":\"" + friend + "\",\"phone\":\"13800000002\",\"status\":200}"));
        String me = Backend.login("13800000002");
        // A tip from that user lands in my chat with them. The session opened later shows its 同意添加
        // button.
        NimMemoryServer.receiveTip(friend, "[添加好友]");
        // One contact lets the chat button open the chat directly instead of the charge dialog.
        Store.addContacts(me, 1);
        MainActivity main = start();

        // From the position's card into the chat with its publisher: text, then one of my resumes.
        ProjectDetailActivity detail = Robolectric.buildActivity(ProjectDetailActivity.class,
                new Intent().putExtra("data", card)).setup().get();
        detail.findViewById(R.id.chatBtn).performClick();
        P2PMessageActivity chat = Backend.next(detail, P2PMessageActivity.class);
        // The wait ends once the chat's title shows the publisher's display name, so the title has
        // been loaded before anything is typed.
        Backend.waitFor(() -> "用户0001".contentEquals(chat.getTitle()));
        say(chat, "你好，还招人吗");
        Backend.clickText(chat.getWindow().getDecorView(), "发送简历");
        // dialogWith waits for the resume picker that lists 张师傅; its first row is selected before
        // sending.
        ListView resumes = dialogWith("张师傅").findViewById(R.id.resumeLv);
        resumes.performItemClick(resumes.getChildAt(0), 0, 0);
        Backend.clickInDialog("发送");
        // The publisher's side holds both messages in the order they were sent: the text first,
        // then the resume message.
        assertEquals(Arrays.asList("你好，还招人吗", "发来一份简历   张师傅"), texts(boss, me));

        // Asking the publisher to cooperate on the position.
        Backend.waitFor(() -> chat.findViewById(R.id.btn_ask_communicate).isShown());
        chat.findViewById(R.id.btn_ask_communicate).performClick();
        Backend.clickInDialog("确定");
        // The request arrives as a tip, so the test polls the publisher's messages instead of
        // asserting at once.
        Backend.waitFor(() -> texts(boss, me).contains("[岗位 请求合作]"));

        // A user who found me by phone number: I accept, and we are friends.
        SessionHelper.startP2PSession(main, friend);
        P2PMessageActivity request = Backend.next(main, P2PMessageActivity.class);
        Backend.clickText(request.getWindow().getDecorView(), "同意添加");
        Backend.waitFor(() -> texts(friend, me).contains("[添加好友成功]"));
        // The friend record at index 1 is the friend's side of the new friendship, whose friendId
        // must be my id.
        assertEquals(me, Store.records("friend").get(1).getString("friendId")); // the friend's side

        // The publisher answers: cooperation agreed.
        Backend.login("13800000001");
        SessionHelper.startP2PSession(main, me);
        P2PMessageActivity answer = Backend.next(main, P2PMessageActivity.class);
        Backend.waitFor(() -> answer.findViewById(R.id.layout_agree).isShown());
        Backend.clickText(answer.findViewById(R.id.layout_agree), "同意合作");
        Backend.clickInDialog("确定");
        Backend.waitFor(() -> texts(me, boss).contains("[岗位 同意合作]"));
        // Agreeing moves the position's communication record from status "1" to "4".
        assertEquals("4", Store.records("positionComm").get(0).getString("status"));
    }

    @Test
    public void messageTabShowsSessionsAndFriendsInGroups() {
        String friend = Store.findOrCreateUser("13800000004", "").getString("id");
        Backend.login("13800000002");
        String fid = befriend("13800000002", "13800000004");
        // Creating a group returns its id in the response's data field, which is then used to move
        // my friend record into the group.
        String gid = Backend.post("/friend/group/add", Backend.token("13800000002"), Collections.singletonMap("groupName", "同事")).getString("data");
        JSONObject move = new JSONObject();
        move.put("gid", gid);
        move.put("fid", fid);
        Backend.post("/friend/update", Backend.token("13800000002"), move);
        // One incoming text is queued before the tab opens, so the session list has something to
        // show.
        NimMemoryServer.receiveText(friend, "明天几点开工");
        MainActivity main = messageTab();

        View tab = main.findViewById(R.id.squareFriendVp);
        View session = shown(tab, "明天几点开工");
        // The search climbs from the message text up to the list row, which is the child whose
        // parent is the ListView.
        while (!(session.getParent() instanceof ListView)) {
            session = (View) session.getParent();
        }
        // After the one received message, the row's title reads the sender's name followed by (1).
        assertEquals("用户0004 (1)", ((TextView) session.findViewById(android.R.id.text1)).getText().toString());
        main.findViewById(R.id.friendRbt).performClick();
        shown(tab, "所有人");
        shown(tab, "用户0004");
        // The group header is the parent of the group's name view. Its count reads 1 because the
        // one friend was moved into 同事.
        View group = (View) shown(tab, "同事").getParent();
        assertEquals("1", ((TextView) group.findViewById(R.id.countTv)).getText().toString());
    }

    @Test
    public void friendGroupsAndFriendsAreManaged() {
        String me = Backend.login("13800000002");
        befriend("13800000002", "13800000004");
        MainActivity main = messageTab();
        main.findViewById(R.id.friendRbt).performClick();
        View tab = main.findViewById(R.id.squareFriendVp);
        shown(tab, "用户0004");

        Backend.clickText(tab, "新建分组");
        enter("同事");
        shown(tab, "同事");
        longPress(tab, "同事", "编辑分组");
        enter("工友");
        shown(tab, "工友");
        // The rename must reach Store as well as the screen.
        assertEquals("工友", Store.records("friendGroup").get(0).getString("groupName"));

        longPress(tab, "用户0004", "编辑好友分组");
        ListView groups = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        // Row 1 of the group picker is chosen. The wait passes once my friend record's groupId
        // equals the only group's gid.
        groups.performItemClick(groups.getChildAt(1), 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn).performClick();
        Backend.waitFor(() -> Store.records("friendGroup").get(0).getString("gid").equals(myFriend(me).getString("groupId")));

        // The group goes first: with no friends left the list shows no groups.
        longPress(tab, "工友", "删除分组");
        Backend.clickInDialog("确认删除");
        Backend.waitFor(() -> Store.records("friendGroup").isEmpty());
        // Lets pending work finish after the group list empties, so the next long-press finds the
        // friend's row in its new place.
        Backend.settle();
        longPress(tab, "用户0004", "删除好友");
        Backend.clickInDialog("确认删除");
        Backend.waitFor(() -> Store.records("friend").isEmpty());
    }

    @Test
    public void addFriendByPhoneNumber() {
        String stranger = Store.findOrCreateUser("13800000004", "").getString("id");
        String me = Backend.login("13800000002");
        befriend("13800000002", "13800000005");
        MainActivity main = messageTab();

        // An unknown number, an existing friend (13800000005, befriended above) and a new user
        // each give their own toast.
        addByPhone(main, "13800000009");
        Backend.waitFor(() -> "用户不存在，请确认后再添加".equals(ShadowToast.getTextOfLatestToast()));
        addByPhone(main, "13800000005");
        Backend.waitFor(() -> "对方和你已经是好友了，无法重复添加".equals(ShadowToast.getTextOfLatestToast()));
        addByPhone(main, "13800000004");
        Backend.waitFor(() -> "请求发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful request leaves the 添加好友 tip in the stranger's chat with me.
        assertEquals(Collections.singletonList("[添加好友]"), texts(stranger, me));

        // My own number: nothing to send, and the progress goes away.
        addByPhone(main, "13800000002");
        Backend.settle();
        // Adding my own number sends nothing, and the progress dialog that the request opened is
        // no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void projectChatListsTheMembers() {
        String friend = Store.findOrCreateUser("13800000004", "").getString("id");
        String me = Backend.login("13800000002");
        JSONObject project = new JSONObject();
        // Backend.project returns the new project's id; the friend is then added as its member.
        project.put("projectId", Backend.project("13800000002", "外滩装修", "2030-03-01", "2030-05-31"));
        project.put("memberIdList", Collections.singletonList(friend));
        Backend.post("/supervise/project/addMember", Backend.token("13800000002"), project);
        MainActivity main = start();
        main.findViewById(R.id.tab_manage).performClick();
        // Waits until the manage tab has set the static current project, which the work-chat entry
        // needs.
        Backend.waitFor(() -> ManageFragment.currentProjectEntity != null);

        main.findViewById(R.id.workChatRl).performClick();
        SquareFriendActivity chat = Backend.next(main, SquareFriendActivity.class);
        Backend.clickText(chat.findViewById(R.id.squareMessageTabRg), "成员");
        // The members ListView is the grandparent of the view showing the member's name.
        ListView members = (ListView) shown(chat.findViewById(R.id.squareFriendVp), "用户0004").getParent().getParent();
        shown(members, "用户0002");
        // Row 1 is the friend, since the click must start a chat whose account is the friend's id.
        members.performItemClick(members.getChildAt(1), 1, 0);
        assertEquals(friend, Backend.started(chat, P2PMessageActivity.class).getStringExtra("account"));
    }

    /** My side of my only friendship on the replacement. */
    private static JSONObject myFriend(String uid) {
        // Gives the first friend record whose uid matches, or null when there is none.
        for (JSONObject f : Store.records("friend")) {
            if (uid.equals(f.getString("uid"))) {
                return f;
            }
        }
        return null;
    }
}
