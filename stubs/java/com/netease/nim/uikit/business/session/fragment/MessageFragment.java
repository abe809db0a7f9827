/*
 * Stand-in for the NIM UI kit (the kit is not served): the chat itself - the session's messages
 * (from the in-memory IM server), the customization's actions and a text input with a send
 * button. Views are built in code; tags name the parts: "nim_message_list", "nim_message_actions",
 * "nim_message_input", "nim_message_send".
 *
 * Arguments (see Extras): "account" the session id, "type" the SessionTypeEnum (P2P when absent),
 * "customization" the SessionCustomization (the common P2P one when absent), "anchor" the message
 * to scroll to.
 */
package com.netease.nim.uikit.business.session.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.activity.BaseMessageActivity;
import com.netease.nim.uikit.business.session.constant.Extras;
import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.business.session.viewholder.MsgAdapter;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimMemoryServer;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shows one session's chat: onCreate reads the arguments, falls back to the common P2P
 * customization for P2P sessions, and registers observers for incoming messages, revokes and local
 * clears, which onDestroy removes. The view build, resume, each send and each event for this
 * session call refresh, which reloads the session's messages from NimMemoryServer, redraws every
 * row and then scrolls to the anchor on the first load or else to the end. A send passes the
 * customization's check and the push content provider before the MsgService call. The session is
 * the chatting account only between onResume and onPause.
 */
public class MessageFragment extends Fragment implements ModuleProxy {

    private int containerId;

    protected String sessionId;
    protected SessionTypeEnum sessionType = SessionTypeEnum.P2P;
    protected SessionCustomization customization;
    private IMMessage anchor;

    private MsgAdapter adapter;
    private ScrollView scrollView;
    private LinearLayout messageListView;
    private EditText messageEditText;

    /** The container view (in the activity's layout) the fragment is shown in. */
    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    public int getContainerId() {
        return containerId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            sessionId = arguments.getString(Extras.EXTRA_ACCOUNT);
            if (arguments.getSerializable(Extras.EXTRA_TYPE) instanceof SessionTypeEnum) {
                sessionType = (SessionTypeEnum) arguments.getSerializable(Extras.EXTRA_TYPE);
            }
            if (arguments.getSerializable(Extras.EXTRA_CUSTOMIZATION) instanceof SessionCustomization) {
                customization = (SessionCustomization) arguments.getSerializable(Extras.EXTRA_CUSTOMIZATION);
            }
            if (arguments.getSerializable(Extras.EXTRA_ANCHOR) instanceof IMMessage) {
                anchor = (IMMessage) arguments.getSerializable(Extras.EXTRA_ANCHOR);
            }
        }
        if (customization == null && sessionType == SessionTypeEnum.P2P) {
            customization = NimUIKitImpl.getCommonP2PSessionCustomization();
        }
        adapter = new MsgAdapter(getContext());
        registerObservers(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.rgb(0xF2, 0xF2, 0xF2));
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        scrollView = new ScrollView(context);
        messageListView = new LinearLayout(context);
        messageListView.setOrientation(LinearLayout.VERTICAL);
        messageListView.setTag("nim_message_list");
        scrollView.addView(messageListView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        View actions = buildActions(context);
        if (actions != null) {
            root.addView(actions);
        }

        LinearLayout inputRow = new LinearLayout(context);
        inputRow.setOrientation(LinearLayout.HORIZONTAL);
        inputRow.setGravity(Gravity.CENTER_VERTICAL);
        inputRow.setBackgroundColor(Color.WHITE);
        messageEditText = new EditText(context);
        messageEditText.setTag("nim_message_input");
        messageEditText.setHint("输入消息");
        inputRow.addView(messageEditText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button sendButton = new Button(context);
        sendButton.setTag("nim_message_send");
        sendButton.setText("发送");
        sendButton.setOnClickListener(v -> onSendClicked());
        inputRow.addView(sendButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(inputRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        refresh(true);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Messages of the open session are read as they come.
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType);
        refresh(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        scrollView = null;
        messageListView = null;
        messageEditText = null;
    }

    @Override
    public void onDestroy() {
        registerObservers(false);
        super.onDestroy();
    }

    /**
     * Sends the message in this session, unless the customization refuses it. The push text
     * comes from the CustomPushContentProvider when one is set.
     *
     * @return whether the message went out
     */
    @Override
    public boolean sendMessage(IMMessage message) {
        if (customization != null && !customization.isAllowSendMessage(message)) {
            toast("消息中含有不允许发送的内容");
            return false;
        }
        CustomPushContentProvider provider = NimUIKitImpl.getCustomPushContentProvider();
        if (provider != null) {
            String content = provider.getPushContent(message);
            Map<String, Object> payload = provider.getPushPayload(message);
            if (!TextUtils.isEmpty(content)) {
                message.setPushContent(content);
            }
            if (payload != null) {
                message.setPushPayload(payload);
            }
        }
        final boolean[] sent = {false};
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                sent[0] = true;
            }

            @Override
            public void onFailed(int code) {
                toast("消息发送失败(" + code + ")");
            }

            @Override
            public void onException(Throwable exception) {
                toast("消息发送失败");
            }
        });
        refresh(false);
        return sent[0];
    }

    private void onSendClicked() {
        if (messageEditText == null || sessionId == null) {
            return;
        }
        String text = messageEditText.getText().toString();
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        if (sendMessage(MessageBuilder.createTextMessage(sessionId, sessionType, text))) {
            messageEditText.setText("");
        }
    }

    private View buildActions(Context context) {
        if (customization == null || customization.actions == null || customization.actions.isEmpty()) {
            return null;
        }
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setTag("nim_message_actions");
        int padding = dp(8);
        for (final BaseAction action : customization.actions) {
            action.setContainer(new Container(getActivity(), sessionId, sessionType, this));
            TextView button = new TextView(context);
            button.setGravity(Gravity.CENTER);
            button.setPadding(padding * 2, padding, padding * 2, padding);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            try {
                button.setText(action.getTitleId() != 0 ? context.getString(action.getTitleId()) : "");
            } catch (Resources.NotFoundException e) {
                button.setText("");
            }
            try {
                if (action.getIconResId() != 0) {
                    button.setCompoundDrawablesWithIntrinsicBounds(0, action.getIconResId(), 0, 0);
                }
            } catch (Resources.NotFoundException e) {
                // No icon: the title alone.
            }
            button.setOnClickListener(v -> action.onClick());
            bar.addView(button);
        }
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.setBackgroundColor(Color.WHITE);
        scroll.addView(bar);
        return scroll;
    }

    /**
     * Reloads the session from the IM server and redraws it; the list ends at the latest
     * message (at the anchor on the first load, when there is one).
     */
    private void refresh(boolean firstLoad) {
        String account = NimUIKit.getAccount();
        List<IMMessage> messages = account == null || sessionId == null
                ? new ArrayList<IMMessage>()
                : NimMemoryServer.getMessages(account, sessionId, sessionType);
        adapter.setNewData(messages);
        if (messageListView == null) {
            return;
        }
        messageListView.removeAllViews();
        View anchorRow = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, messageListView);
            messageListView.addView(row);
            if (firstLoad && anchor != null && anchor.getUuid().equals(adapter.getItem(i).getUuid())) {
                anchorRow = row;
            }
        }
        final View target = anchorRow;
        final ScrollView scroll = scrollView;
        scroll.post(() -> {
            if (target != null) {
                scroll.scrollTo(0, target.getTop());
            } else {
                scroll.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    private boolean isThisSession(IMMessage message) {
        return message.getSessionType() == sessionType && message.getSessionId() != null && message.getSessionId().equals(sessionId);
    }

    private final Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            List<String> tips = new ArrayList<>();
            boolean mine = false;
            for (IMMessage message : messages) {
                if (isThisSession(message)) {
                    mine = true;
                    if (message.getDirect() == MsgDirectionEnum.In && message.getMsgType() == MsgTypeEnum.tip) {
                        tips.add(message.getContent());
                    }
                }
            }
            if (!mine) {
                return;
            }
            refresh(false);
            // The chat screen reacts to the other party's notices (e.g. a cooperation request).
            if (getActivity() instanceof BaseMessageActivity) {
                for (String tip : tips) {
                    ((BaseMessageActivity) getActivity()).onRecTipMsg(tip);
                }
            }
        }
    };

    private final Observer<RevokeMsgNotification> revokeObserver = new Observer<RevokeMsgNotification>() {
        @Override
        public void onEvent(RevokeMsgNotification notification) {
            if (notification.getMessage() != null && isThisSession(notification.getMessage())) {
                refresh(false);
            }
        }
    };

    private final MessageListPanelHelper.LocalMessageObserver clearObserver = new MessageListPanelHelper.LocalMessageObserver() {
        @Override
        public void onClearMessages(String account) {
            if (account != null && account.equals(sessionId)) {
                refresh(false);
            }
        }
    };

    private void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(incomingMessageObserver, register);
        service.observeRevokeMessage(revokeObserver, register);
        MessageListPanelHelper.getInstance().registerObserver(clearObserver, register);
    }

    private void toast(String text) {
        Context context = getContext();
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
