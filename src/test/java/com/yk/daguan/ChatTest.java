package com.yk.daguan;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NimMemoryServer;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.yk.daguan.activity.MainActivity;
import com.yk.daguan.activity.me.IdentityActivity;
import com.yk.daguan.activity.position.ProjectDetailActivity;
import com.yk.daguan.activity.resume.ResumePreviewActivity;
import com.yk.daguan.chat.SessionHelper;
import com.yk.daguan.entity.RecruitSquareEntity;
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
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    /** Publishes a position as the user of the phone; gives the position as its card holds it. */
    private static RecruitSquareEntity position(String phone) {
        JSONObject employ = new JSONObject();
        employ.put("employType", "1111");
        employ.put("employment", "111101");
        JSONObject body = new JSONObject();
        body.put("projectName", "外滩装修");
        body.put("employs", Collections.singletonList(employ));
        assertEquals(0, Backend.post("/appPosition/add", Backend.token(phone), body).getIntValue("code"));
        List<JSONObject> positions = Store.records("position");
        return JSON.parseObject(positions.get(positions.size() - 1).toJSONString(), RecruitSquareEntity.class);
    }

    /** Publishes a resume as the user of the phone; gives it as its card holds it (JSON). */
    private static String resume(String phone, String name) {
        JSONObject body = new JSONObject();
        body.put("resumeName", name);
        body.put("username", name);
        body.put("jobType", "1111");
        body.put("species", "111101");
        body.put("contact", phone);
        assertEquals(0, Backend.post("/appResume/add", Backend.token(phone), body).getIntValue("code"));
        List<JSONObject> resumes = Store.records("resume");
        return resumes.get(resumes.size() - 1).toJSONString();
    }

    /** Starts the app (its home screen, which loads the dictionary the screens read). */
    private static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.waitFor(() -> !TextUtils.isEmpty(SharedPreferencesUtils.getAppDict(main)));
        return main;
    }

    /** Waits for the app to show a dialog with the text; gives the dialog. */
    private static Dialog dialogWith(String text) {
        Backend.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && Backend.find(dialog.getWindow().getDecorView(), text) != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    private static void clickInDialog(String text) {
        Backend.clickText(dialogWith(text).getWindow().getDecorView(), text);
    }

    /** Sends the text from the open chat's input. */
    private static void say(P2PMessageActivity chat, String text) {
        View root = chat.getWindow().getDecorView();
        ((EditText) root.findViewWithTag("nim_message_input")).setText(text);
        root.findViewWithTag("nim_message_send").performClick();
    }

    /** The texts of the messages the account holds in its chat with the other. */
    private static List<String> texts(String account, String other) {
        List<String> list = new ArrayList<>();
        for (IMMessage message : NimMemoryServer.getMessages(account, other, SessionTypeEnum.P2P)) {
            list.add(message.getContent());
        }
        return list;
    }

    @Test
    public void contactFromCardPassesRealNameAndQuota() {
        String worker = resume("13800000003", "李师傅");
        RecruitSquareEntity card = position("13800000001");
        String me = Backend.login("13800000002");
        start();

        // Calling a worker: not yet verified, so the app sends me to the real-name page.
        ResumePreviewActivity resumeScreen = Robolectric.buildActivity(ResumePreviewActivity.class,
                new Intent().putExtra("data", worker)).setup().get();
        resumeScreen.findViewById(R.id.callTv).performClick();
        clickInDialog("去认证");
        Backend.started(resumeScreen, IdentityActivity.class);

        // Chatting with a boss with no contacts left: the charge page.
        ProjectDetailActivity detail = Robolectric.buildActivity(ProjectDetailActivity.class,
                new Intent().putExtra("data", card)).setup().get();
        detail.findViewById(R.id.chatBtn).performClick();
        clickInDialog("去充值");
        assertEquals("charge", Backend.started(detail, MainActivity.class).getStringExtra("action"));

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
        Store.updateUser(Store.findOrCreateUser("13800000009", "").getString("id"), Collections.singletonMap("staff", true));
        RecruitSquareEntity card = position("13800000001");
        String boss = card.getImId();
        resume("13800000002", "张师傅");
        String friend = Store.findOrCreateUser("13800000004", "").getString("id");
        Backend.post("/commStatus/commSan", Backend.token("13800000004"), JSON.parseObject("{\"uid\":\"" + friend + "\",\"phone\":\"13800000002\",\"status\":200}"));
        String me = Backend.login("13800000002");
        NimMemoryServer.receiveTip(friend, "[添加好友]");
        Store.addContacts(me, 1);
        MainActivity main = start();

        // From the position's card into the chat with its publisher: text, then one of my resumes.
        ProjectDetailActivity detail = Robolectric.buildActivity(ProjectDetailActivity.class,
                new Intent().putExtra("data", card)).setup().get();
        detail.findViewById(R.id.chatBtn).performClick();
        P2PMessageActivity chat = Backend.next(detail, P2PMessageActivity.class);
        say(chat, "你好，还招人吗");
        Backend.clickText(chat.getWindow().getDecorView(), "发送简历");
        ListView resumes = dialogWith("张师傅").findViewById(R.id.resumeLv);
        resumes.performItemClick(resumes.getChildAt(0), 0, 0);
        clickInDialog("发送");
        assertEquals(Arrays.asList("你好，还招人吗", "发来一份简历   张师傅"), texts(boss, me));

        // Asking the publisher to cooperate on the position.
        Backend.waitFor(() -> chat.findViewById(R.id.btn_ask_communicate).isShown());
        chat.findViewById(R.id.btn_ask_communicate).performClick();
        clickInDialog("确定");
        Backend.waitFor(() -> texts(boss, me).contains("[岗位 请求合作]"));

        // A user who found me by phone number: I accept, and we are friends.
        SessionHelper.startP2PSession(main, friend);
        P2PMessageActivity request = Backend.next(main, P2PMessageActivity.class);
        Backend.clickText(request.getWindow().getDecorView(), "同意添加");
        Backend.waitFor(() -> texts(friend, me).contains("[添加好友成功]"));
        assertEquals(me, Store.records("friend").get(1).getString("friendId")); // the friend's side

        // The publisher answers: cooperation agreed.
        Backend.login("13800000001");
        SessionHelper.startP2PSession(main, me);
        P2PMessageActivity answer = Backend.next(main, P2PMessageActivity.class);
        Backend.clickText(answer.findViewById(R.id.layout_agree), "同意合作");
        clickInDialog("确定");
        Backend.waitFor(() -> texts(me, boss).contains("[岗位 同意合作]"));
        assertEquals("4", Store.records("positionComm").get(0).getString("status"));
    }
}
