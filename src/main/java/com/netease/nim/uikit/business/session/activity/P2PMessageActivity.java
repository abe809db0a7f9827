/*
 * Peer-to-peer chat screen built on a base message activity: it shows the peer's name and online
 * subtitle, animates a typing hint when a custom notification arrives, and runs two request
 * workflows on top of the conversation. The friend/cooperation bar (layout_tips_all) picks its
 * action from the current text of agreeCooperationTv and an integer tag on refuseCooperationTv.
 * The position bar (layout_position) mirrors a status string fetched by positionStatus and changed
 * through updatePositionStatus, which then sends a tip message to the peer. onCreate registers
 * observers that onDestroy unregisters with the same flag, and isResume, set in onResume and
 * cleared in onStop, gates typing and command handling. The screen also sends picked resumes as
 * custom messages and starts a call through CommunicationHelper, using the static comm set by
 * start when it matches this peer.
 */
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.yk.daguan.CommunicatInfo;
import com.yk.daguan.CommunicationStatusUtil;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.activity.MainActivity;
import com.yk.daguan.activity.position.ProjectDetailActivity;
import com.yk.daguan.base.AbstracAdapter;
import com.yk.daguan.chat.SessionHelper;
import com.yk.daguan.chat.call.CommunicationHelper;
import com.yk.daguan.chat.other.PickResumeDialog;
import com.yk.daguan.chat.other.ResumeAttachment;
import com.yk.daguan.entity.Communication;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.RecruitSquareEntity;
import com.yk.daguan.entity.ResumeEntity;
import com.yk.daguan.entity.UserInfoEntity;
import com.yk.daguan.entity.UserMeInfo;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.DateUtils;
import com.yk.daguan.utils.DialogUtils;
import com.yk.daguan.utils.TextUtil;
import com.yk.daguan.utils.ToastUtils;
import com.yk.daguan.xutils.LogUtils;
import com.yk.daguan.xutils.ViewUtils;
import com.yk.daguan.xutils.view.annotation.ViewInject;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点对点聊天界面
 */
public class P2PMessageActivity extends BaseMessageActivity {
    /**
     * Label shown in place of tx_title while the peer is typing; showTypingNotify and task_typeing
     * swap the visibility of the two.
     */
    @ViewInject(R.id.tx_typing)
    private TextView tx_typing;
    @ViewInject(R.id.tx_title)
    private TextView tx_title;

    /**
     * True between onResume and onStop. While false, typing notifications and command messages are
     * dropped, and a running typing animation falls back to the title on its next tick.
     */
    private boolean isResume = false;
    /**
     * Time in milliseconds of the latest typing notification; task_typeing stops the animation
     * once more than 3000 ms have passed since this moment.
     */
    private long lastAnimationTime = 0;
    @ViewInject(R.id.layout_tips_all)
    private View layout_tips_all;
    /**
     * Its Integer tag selects what the refuse click does: -1 nothing, 0 a hint that the peer sent
     * no request, 1 refuse cooperation, 2 refuse a phone-number friend request.
     */
    @ViewInject(R.id.refuseCooperationTv)
    private TextView refuseCooperationTv;
    @ViewInject(R.id.agreeCooperationTv)
    private TextView agreeCooperationTv;
    @ViewInject(R.id.tx_tips)
    private TextView tx_tips;
    @ViewInject(R.id.navigationLeftIv)
    private View navigationLeftIv;

    private UserInfoObserver uinfoObserver;

    /**
     * Animation tick, rescheduled every 400 ms. The length check runs before the append, so the
     * 6-character base text grows to 7, 8 and 9 characters and then resets to 6 on the next tick.
     */
    private Runnable task_typeing = new Runnable() {
        @Override
        public void run() {
            if (tx_typing != null) {
                // Once the screen has stopped, the title is restored and no further tick is
                // posted, which ends the loop.
                if (!isResume) {
                    tx_typing.setVisibility(View.INVISIBLE);
                    tx_title.setVisibility(View.VISIBLE);
                } else {
                    if (tx_typing.length() > 8) {
                        tx_typing.setText("对方正在输入");
                    } else {
                        tx_typing.append(".");
                    }
                    // With no new notification for 3 s the loop ends and the title comes back;
                    // each call to showTypingNotify moves lastAnimationTime forward, so a steady
                    // stream of notifications keeps the animation running.
                    if (System.currentTimeMillis() - lastAnimationTime > 3 * 1000) {
                        tx_typing.removeCallbacks(task_typeing);
                        tx_typing.setVisibility(View.INVISIBLE);
                        tx_title.setVisibility(View.VISIBLE);
                    } else {
                        tx_typing.postDelayed(task_typeing, 400);
                    }
                }
            }
        }
    };
    /**
     * Holds the subscription from the communication status lookup in onCreate, so onDestroy can
     * dispose it and stop its callbacks from reaching a destroyed screen.
     */
    CompositeDisposable compositeDisposable = new CompositeDisposable();
    @ViewInject(R.id.btn_more)
    private View btn_more;
    /**
     * Cache of the current user's resumes, filled by requestMyResumes and read by
     * showResumePickDialog, which fetches again while the list is null or empty.
     */
    private List<ResumeEntity> resumeEntityList;


    /**
     * 启动聊天界面
     *
     * @param context  上下文
     * @param contactId 对方帐号
     * @param comm 会话定制，可携带通话信息
     * @param anchor 定位消息
     */
    public static void start(Context context, String contactId, SessionCustomization comm, IMMessage anchor) {
        // comm must not be null, because the log lines dereference it before any check. A non-null
        // communication is copied into the static comm so callPhone on the new screen can use it;
        // a null one leaves any earlier value in place.
        Intent intent = new Intent();
        Log.e("这呢", "start: "+contactId+":"+comm.getCommunication());
        Log.e("这呢", "start: "+contactId+":"+comm);
        if (comm.getCommunication()!=null){
            P2PMessageActivity.comm = comm.getCommunication();
        }

        // The receiving side reads the account, customization and optional anchor from these
        // extras; fragment() forwards all of them to MessageFragment as its arguments.
        intent.putExtra("account", contactId);
        intent.putExtra("customization", comm);
        if (anchor != null) {
            intent.putExtra("anchor", anchor);
        }
        intent.setClass(context, P2PMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * 标题栏
     */
    @Override
    protected void initToolBar() {
    }

    @Override
    protected int getContentViewId() {
        return R.layout.nim_message_activity;
    }

   /**
    * Restarts the typing hint. Any pending tick is cancelled first, so two notifications in a row
    * never run two loops. The start time is stamped, the base text restored and the labels
    * swapped, and then the first tick is posted.
    */
   private void showTypingNotify() {
       if (!isResume){
           return;
       }
        if (tx_typing != null) {
            tx_typing.removeCallbacks(task_typeing);
            lastAnimationTime = System.currentTimeMillis();
            tx_typing.setText("对方正在输入");
            tx_typing.setVisibility(View.VISIBLE);
            tx_title.setVisibility(View.INVISIBLE);
            tx_typing.post(task_typeing);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {

        Log.e("聊聊人生先", "onCreate: 好的大胸D"+getPackageName()+":"+getActivity());
        super.onCreate(savedInstanceState);
        // Binds the @ViewInject fields; every later step in this method touches those views, so
        // binding comes right after super.onCreate.
        ViewUtils.inject(this);
        // Without a logged-in account the screen closes here, and none of the registrations below
        // take place.
        if (!TextUtil.isValidate(NimUIKit.getAccount())) {
            ToastUtils.showToast(this, "尚未登录账号");
            finish();
            return;
        }
        requestBuddyInfo();
        displayOnlineState();
        // These two registrations are paired with the false calls in onDestroy; both sides use the
        // same observer instances.
        registerObservers(true);
        registerOnlineStateChangeListener(true);
        // Local cache lookup of the peer. On a miss the raw account id serves as the title until
        // fetchUserInfo returns and replaces it with the first result's name. A failed or empty
        // fetch leaves the account id in place.
        NimUserInfo nimUserInfo = NIMClient.getService(UserService.class).getUserInfo(sessionId);
        if (nimUserInfo == null) {
            tx_title.setText(sessionId);
            List<String> accounts = new ArrayList<>();
            accounts.add(sessionId);
            NIMClient.getService(UserService.class).fetchUserInfo(accounts).setCallback(new RequestCallback<List<NimUserInfo>>() {
                @Override
                public void onSuccess(List<NimUserInfo> param) {
                    if (param != null && param.size() > 0) {
                        tx_title.setText(param.get(0).getName());
                    }
                }

                @Override
                public void onFailed(int code) {

                }

                @Override
                public void onException(Throwable exception) {

                }
            });
        } else {
            tx_title.setText(nimUserInfo.getName());
        }

        navigationLeftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        navigationLeftIv.requestFocus();

        agreeCooperationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's current label selects the action. 同意合作 (agree to cooperate) and
                // 同意添加 (agree to add) both add the peer as a friend and differ only in the tip
                // text sent afterwards; any other label sends a cooperation request instead.
                if (agreeCooperationTv.getText().toString().equals("同意合作")) {
                    requestAddFriend("[合作成功]");
                } else if (agreeCooperationTv.getText().toString().equals("同意添加")) {
                    requestAddFriend("[添加好友成功]");
                } else {
                    requestCommunication();
                }
            }
        });

        // Starting at -1 makes the refuse click do nothing until onRecTipMsg sets 1 or the status
        // lookup below sets 2.
        refuseCooperationTv.setTag(-1);
        refuseCooperationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is unboxed here, so it must be an Integer; every setTag call in this
                // class passes an int.
                int type = (int) v.getTag();
                if (type == 0) {
                    ToastUtils.showToast(P2PMessageActivity.this, "对方没有发送合作请求");
                    return;
                }
                if (-1 == type) {
                    return;
                }
                if (1 == type) {
                    refuseReuestCommunication("[拒绝合作]");
                } else if (2 == type) {
                    refuseReuestCommunication("[拒绝添加好友]");
                }
            }
        });

        // The bar is hidden for friends and for system accounts. For anyone else it is also hidden
        // at first and becomes visible only when the status lookup reports an incoming request.
        if (NimUIKit.getContactProvider().isMyFriend(sessionId)) {
            layout_tips_all.setVisibility(View.GONE);
        } else {
            if (DaguanApplication.isAccountSystem(sessionId)){
                layout_tips_all.setVisibility(View.GONE);
            }else {
                layout_tips_all.setVisibility(View.GONE);
                CommunicationStatusUtil.getCommunicatStatus(this, NimUIKit.getAccount(), sessionId,
                        new io.reactivex.Observer<CommunicatInfo>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // Added to compositeDisposable so onDestroy can end this lookup.
                                compositeDisposable.add(d);
                            }

                            @Override
                            public void onNext(CommunicatInfo communicatInfo) {
                                // If this user is the one sending a request, the bar stays hidden.
                                // If the peer found this user by phone number, the bar is shown
                                // and relabelled for adding a friend, and tag 2 makes refuse send
                                // the friend refusal.
                                if (communicatInfo.isSendingRequestByPhoneNum()) {
                                    //正在发送请求
                                    layout_tips_all.setVisibility(View.GONE);
                                } else if (communicatInfo.isRequestedByPhoneNum()) {
                                    layout_tips_all.setVisibility(View.VISIBLE);
                                    refuseCooperationTv.setText("拒绝添加");
                                    agreeCooperationTv.setText("同意添加");
                                    tx_tips.setText("提示：对方通过手机号查找功能，添加你为好友");
                                    refuseCooperationTv.setTag(2);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }

        }

        btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionHelper.initPopuptWindow(P2PMessageActivity.this, btn_more, sessionId, SessionTypeEnum.P2P);
            }
        });

        // Runs last, after the views and listeners are in place, because its success path may
        // reveal and wire the position bar.
        connectionServiceStaff();

    }
    /**
     * Fetches the customer-service staff account. When the peer is someone else, it loads the
     * position bar and, 1.3 s later, clears the application's temporary position value. For the
     * staff account nothing more happens.
     */
    public void connectionServiceStaff() {
        CommonRequest.requestServiceStaff(getActivity(), new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String json) {
                HttpResult httpResult = JSON.parseObject(json, HttpResult.class);
                // A code of 0 means success; any other code shows the server's message as a toast.
                if (httpResult.getCode() == 0) {
                    UserInfoEntity userInfoEntity = JSON.parseObject(httpResult.getData().toString(), UserInfoEntity.class);
                    if (!userInfoEntity.getUid().equals(sessionId)){
                        Log.e("客服小妹", "onSuccess: "+userInfoEntity.getUid() );
                        positionStatus();
                        btn_more.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The temporary value is cleared only when it equals the current
                                // user id followed directly by sessionId. For example, user u1
                                // chatting with u2 clears the value u1u2 and leaves any other
                                // value alone.
                                if ((DaguanApplication.getInstance().getCurrentUserId()+sessionId).equals(DaguanApplication.getInstance().getTempPositionValue())){
                                    DaguanApplication.getInstance().setTempPositionValue("");//清空临时记录
                                }
                            }
                        }, 1300);
                    }
                } else {
                    Log.e("哎呀出了点小意外", "onSuccess: 有错误消息快看:" + httpResult.getMsg());
                    ToastUtils.showToast(getActivity(), httpResult.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex) {
                Log.e("哎呀! 没获取到呢，不知道咋回事呢这是", "onError: 好的呢大胸D" + ex);
                ToastUtils.showToast(getActivity(), "获取中间号失败");
            }

            @Override
            public void onFinish() {

            }
        });
    }


    @ViewInject(R.id.layout_hezuo)
    private View layout_hezuo;

    /**
     * Tears down in the reverse order of onCreate: disposes the status subscription, unregisters
     * the observers added with true, and removes pending typing ticks. The whole block sits in one
     * try, so an exception is printed and the steps after it are skipped.
     */
    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            compositeDisposable.dispose();
            registerObservers(false);
            registerOnlineStateChangeListener(false);
            if (tx_typing != null) {
                tx_typing.removeCallbacks(task_typeing);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared in onStop rather than onPause, so a screen that is only partly covered keeps
        // reacting to typing notifications.
        isResume = false;
    }

    /**
     * Sets the activity title from UserInfoHelper's display name for the peer; the user-info
     * observer calls this again when the peer's profile changes.
     */
    private void requestBuddyInfo() {
        setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));

    }


    /**
     * A single flag drives all three observers (user info, custom notifications through
     * commandObserver, and contact changes), so one call with true followed by one with false
     * leaves nothing registered.
     */
    private void registerObservers(boolean register) {
        if (register) {
            registerUserInfoObserver();
        } else {
            unregisterUserInfoObserver();
        }
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(commandObserver, register);

        NimUIKit.getContactChangedObservable().registerObserver(friendDataChangedObserver, register);
    }

    /**
     * The same enableOnlineState gate applies to registering and unregistering, so the two calls
     * stay paired.
     */
    private void registerOnlineStateChangeListener(boolean register) {
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }
        NimUIKitImpl.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateChangeObserver, register);
    }

    /**
     * Puts the provider's online-state text for the peer in the subtitle; nothing is shown when
     * the feature is off.
     */
    private void displayOnlineState() {
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }

        String detailContent = NimUIKitImpl.getOnlineStateContentProvider().getDetailDisplay(sessionId);
        setSubTitle(detailContent);
    }

    /**
     * The observer is created once and then reused, so the instance registered here is the same
     * one unregisterUserInfoObserver removes.
     */
    private void registerUserInfoObserver() {
        if (uinfoObserver == null) {
            uinfoObserver = new UserInfoObserver() {
                @Override
                public void onUserInfoChanged(List<String> accounts) {
                    // Only profile changes that include this peer refresh the title.
                    if (accounts.contains(sessionId)) {
                        requestBuddyInfo();
                    }
                }
            };
        }

        NimUIKit.getUserInfoObservable().registerObserver(uinfoObserver, true);
    }

    private void unregisterUserInfoObserver() {
        if (uinfoObserver != null) {
            NimUIKit.getUserInfoObservable().registerObserver(uinfoObserver, false);
        }
    }

    /**
     * Each contact event recomputes the title for this peer, without checking which accounts the
     * event names.
     */
    ContactChangedObserver friendDataChangedObserver = new ContactChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }
    };

    /**
     * 命令消息接收观察者
     */
    Observer<CustomNotification> commandObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            // Drops notifications from other sessions and from non-P2P session types; sessionId
            // must be set by the time one arrives.
            if (!sessionId.equals(message.getSessionId()) || message.getSessionType() != SessionTypeEnum.P2P) {
                return;
            }
            showCommandMessage(message);
        }
    };

    /**
     * Content is parsed as a JSON object. An id of 1 means the peer is typing; any other id,
     * including a missing one that getIntValue reads as 0, shows the raw content in a toast.
     * Content that cannot be parsed is caught and printed.
     */
    protected void showCommandMessage(CustomNotification message) {
        if (!isResume) {
            return;
        }
        String content = message.getContent();
        try {
            int id = JSON.parseObject(content).getIntValue("id");
            if (id == 1) {
                showTypingNotify();
            } else {
                Toast.makeText(this, "command: " + content, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends a plain text message with push turned on; nothing is sent when the peer is the
     * logged-in account itself.
     */
    private void sendText2Personal(String message) {
        if (sessionId.equals(NimUIKit.getAccount())) {
            return;
        }
        IMMessage init = MessageBuilder.createTextMessage(
                sessionId, // 聊天对象的 ID，如果是单聊，为用户帐号，如果是群聊，为群组 ID
                SessionTypeEnum.P2P, // 聊天类型，单聊或群组
                message // 文本内容
        );
        init.setContent(message);

        CustomMessageConfig config = new CustomMessageConfig();
        config.enablePush = true;
        init.setConfig(config);
        sendMessage(init);
    }

    /**
     * Sends a workflow result as a tip message with push turned off. The [岗位 …] strings sent by
     * onSendPositionTipMsg are the same strings onRecTipMsg compares against.
     */
    private void sendCoorationNotify(String message) {
        if (sessionId.equals(NimUIKit.getAccount())) {
            return;
        }
        IMMessage init = MessageBuilder.createTipMessage(
                sessionId, // 聊天对象的 ID，如果是单聊，为用户帐号，如果是群聊，为群组 ID
                SessionTypeEnum.P2P // 聊天类型，单聊或群组
        );
        init.setContent(message);

        CustomMessageConfig config = new CustomMessageConfig();
        config.enablePush = false;
        init.setConfig(config);
        sendMessage(init);
    }

    /**
     * Refreshes the subtitle only when the changed set includes this peer.
     */
    OnlineStateChangeObserver onlineStateChangeObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {
            // 更新在线状态副标题
            if (accounts.contains(sessionId)) {
                displayOnlineState();
            }
        }
    };

    @Override
    protected MessageFragment fragment() {
        // The fragment receives all launch extras (account, customization, anchor) plus the P2P
        // session type. start always puts extras, so getExtras returns a bundle for screens
        // launched through it.
        Bundle arguments = getIntent().getExtras();
        arguments.putSerializable("type", SessionTypeEnum.P2P);
        Log.e("聊天中的信息", "fragment: "+arguments);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(arguments);
        fragment.setContainerId(R.id.message_fragment_container);
        return fragment;
    }

    /**
     * Reacts to tip text from the peer. The two if-chains are independent: the first drives the
     * friend/cooperation bar and the second the position bar. Null or empty text is ignored.
     */
    public void onRecTipMsg(String msg) {
        if (!TextUtil.isValidate(msg)) {
            return;
        }
        if ("请求合作".equals(msg)) {
            // Relabels the agree button so its click adds the peer as a friend with the [合作成功]
            // tip, and sets tag 1 so refuse sends [拒绝合作].
            agreeCooperationTv.setText("同意合作");
            refuseCooperationTv.setTag(1);
        } else if ("同意合作".equals(msg)) {

        } else if ("拒绝合作".equals(msg)) {
            showRefuseDialog();
        } else if ("合作成功".equals(msg)) {
            layout_tips_all.setVisibility(View.GONE);
        }

        // The peer agreed to the position. A notice appears whose confirm adds the peer as a
        // friend and sends that text as a tip; meanwhile the action buttons collapse into a status
        // label reading 合作成功 (cooperation succeeded).
        if ("[岗位 同意合作]".equals(msg)) {
            DialogUtils.showNoticeDialog(getActivity(), "对方同意合作，合作成功", "合作成功", false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestAddFriend("系统自动添加双方为好友");
                }
            });
            findViewById(R.id.btn_ask_communicate).setVisibility(View.GONE);
            findViewById(R.id.btn_ask_refuse).setVisibility(View.GONE);
            findViewById(R.id.layout_agree).setVisibility(View.GONE);
            findViewById(R.id.btn_status_text).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.btn_status_text)).setText("合作成功");
        } else if ("[岗位 拒绝合作]".equals(msg)) {
            findViewById(R.id.btn_ask_communicate).setVisibility(View.GONE);
            findViewById(R.id.btn_ask_refuse).setVisibility(View.GONE);
            findViewById(R.id.layout_agree).setVisibility(View.GONE);
            findViewById(R.id.btn_status_text).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.btn_status_text)).setText("被拒绝");
            showRefuseDialog();
        } else if ("[岗位 请求合作]".equals(msg)) {
            // If the position bar is not on screen yet, it is loaded from the server, and
            // positionStatus wires agree/refuse for the publisher when the status is 2. If it is
            // already visible, agree and refuse are shown and wired directly.
            if (findViewById(R.id.layout_position).getVisibility() == View.GONE) {
                positionStatus();
            } else {
                findViewById(R.id.btn_ask_communicate).setVisibility(View.GONE);
                findViewById(R.id.btn_ask_refuse).setVisibility(View.GONE);
                findViewById(R.id.layout_agree).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_status_text).setVisibility(View.GONE);
                findViewById(R.id.btn_communicate_aggree).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onAgreePosition();
                    }
                });
                findViewById(R.id.btn_communicate_refuse).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRefusePosition();
                    }
                });
            }

        } else if ("[岗位 沟通]".equals(msg)) {
            positionStatus();
        }


    }

    /**
     * Confirming deletes this peer's recent-contact entry, returns to MainActivity with
     * CLEAR_TOP|SINGLE_TOP so an existing main screen is brought forward, and finishes this chat.
     */
    private void showRefuseDialog() {
        DialogUtils.showNoticeDialog(P2PMessageActivity.this, "抱歉！合作没有成功，对方拒绝合作。点击确认后返回广场。", "拒绝合作", false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //移除会话
                NIMClient.getService(MsgService.class).deleteRecentContact2(sessionId, SessionTypeEnum.P2P);
                startActivity(new Intent(P2PMessageActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                finish();
            }
        });
    }

    /**
     * Shows the shared HUD and asks the server to add the peer as a friend. On code 0 the bar is
     * hidden and msgSend goes out as a tip.
     */
    private void requestAddFriend(final String msgSend) {
        getProgressBar().show();
        CommonRequest.requestAddFriend(this, sessionId, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String json) {
                // An empty body and a non-zero code both go to onError(null), which dismisses the
                // HUD and shows the failure toast, so each of these branches dismisses the HUD.
                if (!TextUtil.isValidate(json)) {
                    onError(null);
                    return;
                }
                HttpResult httpResult = JSON.parseObject(json, HttpResult.class);
                if (httpResult.getCode() == 0) {
                    getProgressBar().dismiss();
                    ToastUtils.showToast(P2PMessageActivity.this, "添加好友成功");
                    layout_tips_all.setVisibility(View.GONE);
                    sendCoorationNotify(msgSend);
                } else {
                    onError(null);
                }
            }

            @Override
            public void onError(Throwable ex) {
                getProgressBar().dismiss();
                ToastUtils.showToast(P2PMessageActivity.this, "添加好友失败");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Posts a cooperation request. On success it sends the [请求合作] tip; on failure the chat stays
     * open and a toast asks to retry.
     */
    private void requestCommunication() {
        getProgressBar().show();
        CommunicationStatusUtil.request(this, NimUIKit.getAccount(), sessionId, new io.reactivex.Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String s) {
                getProgressBar().dismiss();
                sendCoorationNotify("[请求合作]");
            }

            @Override
            public void onError(Throwable e) {
                getProgressBar().dismiss();
                ToastUtils.showToast(P2PMessageActivity.this, "发送请求合作消息失败，请稍后重试");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * On success the refusal tip is sent first and the chat then closes, so the message goes out
     * before the screen finishes. On failure the screen stays with a toast.
     */
    private void refuseReuestCommunication(final String sendMsg) {
        getProgressBar().show();
        CommunicationStatusUtil.refuse(this, NimUIKit.getAccount(), sessionId, new io.reactivex.Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String s) {
                getProgressBar().dismiss();
                sendCoorationNotify(sendMsg);
                finish();
            }

            @Override
            public void onError(Throwable e) {
                getProgressBar().dismiss();
                ToastUtils.showToast(P2PMessageActivity.this, "发送拒绝消息失败，请稍后重试");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * One HUD per activity, created on first use by getProgressBar and shared by every request in
     * this class.
     */
    KProgressHUD progressHUD = null;

    private KProgressHUD getProgressBar() {
        if (progressHUD == null) {
            progressHUD = KProgressHUD.create(this);
        }
        return progressHUD;
    }


    /**
     * Loads the current user's resumes. A non-empty list opens the pick dialog, and an empty one
     * shows a toast saying no resume has been created. Any other outcome falls through to
     * onError(null).
     */
    private void requestMyResumes() {
        getProgressBar().show();
        CommonRequest.requestUserResumeList(this,
                DaguanApplication.getInstance().getCurrentUserId(),
                new CommonRequest.HttpCallback() {
                    @Override
                    public void onBefore() {

                    }

                    @Override
                    public void onSuccess(String json) {
                        if (!TextUtils.isEmpty(json)) {
                            HttpResult httpResult = JSON.parseObject(json, HttpResult.class);
                            if (httpResult != null && httpResult.getCode() == 0 && httpResult.getData() != null) {
                                // The data is serialised back to a JSON array string and parsed
                                // again, so each element is mapped to a ResumeEntity.
                                List<ResumeEntity> resumeEntityList = JSON.parseArray(JSON.parseArray(httpResult.getData().toString()).toJSONString(), ResumeEntity.class);
                                if (resumeEntityList != null) {
                                    // An empty list is still stored, and because
                                    // showResumePickDialog treats empty like null, the next call
                                    // fetches again.
                                    P2PMessageActivity.this.resumeEntityList = resumeEntityList;
                                    if (P2PMessageActivity.this.resumeEntityList.size() > 0) {
                                        showResumePickDialog();
                                    } else {
                                        ToastUtils.showToast(P2PMessageActivity.this, "您还没有创建简历");
                                    }
                                    // The HUD is dismissed after the dialog or toast, and the
                                    // return keeps the success path from reaching onError.
                                    getProgressBar().dismiss();
                                    return;
                                }
                            }
                        }
                        onError(null);
                    }

                    @Override
                    public void onError(Throwable ex) {
                        LogUtils.e(String.valueOf(ex));
                        getProgressBar().dismiss();
                        ToastUtils.showToast(P2PMessageActivity.this, "获取简历数据失败");
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Built once and reused by later calls; the confirm click sets it back to null, so the next
     * call builds a new dialog and adapter.
     */
    PickResumeDialog pickResumeDialog = null;
    private ResumePickAdapter resumePickAdapter;
    // 不为空时直接以 CALL_to_EMP 发起通话
    static Communication comm;
    /**
     * Two paths build the same CALL_to_EMP request. One takes the contact from the static comm
     * when it belongs to this peer; the other fetches the peer's user info and uses its account.
     * A failed fetch or a non-zero code starts no call.
     */
    public void callPhone() {
        // The customization extra is read as a String and used only in the log line below.
        String position1 = getIntent().getStringExtra("customization");
        Log.e("准备", "callPhone: "+sessionId+"::"+position1+"::"+comm);
        // Because comm is static, it outlives the screen that set it; the uid check keeps call
        // data meant for another peer from being used here.
        if (comm != null && sessionId.equals(comm.getUid())) {
            Communication communication = new Communication();
            CommunicationHelper communicationHelpers = new CommunicationHelper((Activity) getActivity());
            communication.setAction(Communication.Action.CALL_to_EMP);
            communication.setUid(sessionId);
            communication.setContact(comm.getContact());
            Log.e("准备数据", "onSuccess: "+communication);
            communicationHelpers.checkAuthentication(communication);
            return;
        }

        CommonRequest.requestUserMeInfos(this, sessionId, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String json) {
                HttpResult httpResult = JSON.parseObject(json, HttpResult.class);
                // A null result or a non-zero code starts no call, and a network error does
                // nothing.
                if (httpResult != null&&httpResult.getCode() ==0) {
                    Log.e("成功", "onSuccess: "+json );
                    UserMeInfo resm = JSON.parseObject(httpResult.getData().toString(),UserMeInfo.class);
                    Communication communication = new Communication();
                    CommunicationHelper communicationHelpers = new CommunicationHelper((Activity) getActivity());
                    communication.setAction(Communication.Action.CALL_to_EMP);
                    communication.setUid(sessionId);
                    // On this path the call contact is the account from the peer's fetched
                    // profile, in place of comm's contact.
                    communication.setContact(resm.getUser().getUserAccout());
                    Log.e("准备数据", "onSuccess: "+resm+":"+communication);
                    communicationHelpers.checkAuthentication(communication);
                }
            }

            @Override
            public void onError(Throwable ex) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * A null or empty list triggers a fetch, and its success calls back into this method with the
     * list filled, so the dialog opens after the network round trip.
     */
    public void showResumePickDialog() {
        if (resumeEntityList == null || resumeEntityList.size() == 0) {
            requestMyResumes();
            return;
        }
        if (pickResumeDialog == null) {
            resumePickAdapter = new ResumePickAdapter(this, resumeEntityList);
            pickResumeDialog = new PickResumeDialog(this, resumePickAdapter, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is closed and dropped before anything is sent. Selection flags
                    // live on the entities, so a dialog built later over the same list shows the
                    // earlier choice.
                    pickResumeDialog.cancel();
                    pickResumeDialog = null;
                    List<ResumeEntity> pickedResume = resumePickAdapter.getSelectedResumes();
                    // With nothing selected, only a toast asking the user to choose a resume
                    // appears; the dialog is already closed.
                    if (pickedResume.size() > 0) {
                        sendResumes(pickedResume);
                    } else {
                        ToastUtils.showToast(P2PMessageActivity.this, "请选择要发送的简历");
                    }
                }
            });
        }
        pickResumeDialog.show();
    }

    /**
     * One custom message per resume, each carrying the entity in a ResumeAttachment with a text
     * line holding the resume name; for example, two picked resumes produce two messages in list
     * order.
     */
    private void sendResumes(List<ResumeEntity> resumeEntityList) {
        for (ResumeEntity resumeEntity : resumeEntityList) {
            CustomMessageConfig config = new CustomMessageConfig();
            ResumeAttachment attachment = new ResumeAttachment();
            attachment.setResumeEntity(resumeEntity);
            sendMessage(MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.P2P, "发来一份简历   " + resumeEntity.getResumeName(), attachment, config));
        }
    }

    /**
     * Returns this activity, so the anonymous callbacks can pass a Context without qualifying
     * P2PMessageActivity.this.
     */
    private Context getActivity() {
        return this;
    }

    /**
     * List adapter over the resumes. Selection is stored in each entity's selected field, which
     * onItemClick sets and getSelectedResumes reads.
     */
    public class ResumePickAdapter extends AbstracAdapter<ResumeEntity> {

        public ResumePickAdapter(Context context, List<ResumeEntity> resumes) {
            super(context, resumes);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // New rows are inflated and tagged with a VH; recycled rows reuse the holder stored in
            // their tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_chat_resume_dialog, null);
                convertView.setTag(new VH(convertView));
            }
            VH holder = (VH) convertView.getTag();
            ResumeEntity entity = (ResumeEntity) getItem(position);
            // The selected flag drives both the row's selected state and the visibility of the tag
            // icon.
            convertView.setSelected(entity.selected);
            holder.iv_tag.setVisibility(entity.selected ? View.VISIBLE : View.INVISIBLE);
            holder.contact_count.setText(entity.getContactNum());
            holder.view_count.setText(entity.getViewNum());
            holder.publish_count.setText(entity.getReleaseNum());
            holder.hezuo_count.setText(entity.getCooperationNum());
            holder.zonghe_count.setText(entity.getScoreNum());
            holder.tx_resume_name.setText(entity.getResumeName());
            // Wrapped so that a failure while setting the completion values is printed, and the
            // row is still returned with its other fields filled.
            try {
                holder.progressBar.setProgress(entity.getFinishPass());
                holder.tx_progress.setText("完成度" + entity.getFinishPass() + "%");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        /**
         * Single choice: clicking the row that is already selected does nothing; otherwise only
         * the clicked row stays flagged and the list redraws. For example, with rows 0 to 2 and
         * row 1 selected, a click on row 2 leaves only row 2 flagged.
         */
        public void onItemClick(int position) {
            ResumeEntity entity = (ResumeEntity) getItem(position);
            if (entity.selected) {
                return;
            }
            for (int i = 0; i < getCount(); i++) {
                ((ResumeEntity) getItem(i)).selected = (i == position);
            }
            notifyDataSetChanged();
        }

        /**
         * Collects the flagged entities in list order; an empty result makes the dialog's confirm
         * show a toast instead of sending.
         */
        public List<ResumeEntity> getSelectedResumes() {
            List<ResumeEntity> resumeEntityList = new ArrayList<>();
            for (int i = 0; i < getCount(); i++) {
                ResumeEntity entity = (ResumeEntity) getItem(i);
                if (entity.selected) {
                    resumeEntityList.add(entity);
                }
            }
            return resumeEntityList;
        }
    }


    /**
     * Row holder whose public view fields ViewUtils.inject binds from the row view in the
     * constructor.
     */
    class VH {
        @ViewInject(R.id.progressBar)
        public ProgressBar progressBar;
        @ViewInject(R.id.tx_progress)
        public TextView tx_progress;
        @ViewInject(R.id.contact_count)
        public TextView contact_count;
        @ViewInject(R.id.view_count)
        public TextView view_count;
        @ViewInject(R.id.publish_count)
        public TextView publish_count;
        @ViewInject(R.id.hezuo_count)
        public TextView hezuo_count;
        @ViewInject(R.id.zonghe_count)
        public TextView zonghe_count;
        @ViewInject(R.id.tx_resume_name)
        public TextView tx_resume_name;
        @ViewInject(R.id.iv_tag)
        public View iv_tag;

        public VH(View view) {
            ViewUtils.inject(this, view);
        }

    }

    /**
     * Set by positionStatus from the server's isPublisher field, defaulting to false when it is
     * absent; it decides whether the bar offers refuse or agree/refuse versus a request button.
     */
    private boolean isPublisher = false;
    /**
     * The position under discussion, set by positionStatus for status 1 or 2. updatePositionStatus
     * reads its id, so it must be set before any status update runs.
     */
    private RecruitSquareEntity currentChatPosition;


    /**
     * Maps the status just saved to the status label and the tip sent to the peer: 4 is 已同意
     * (agreed), 2 is 等待回复 (waiting for reply), 3 is 已拒绝 (refused); any other value changes
     * nothing.
     */
    private void onSendPositionTipMsg(String status) {
        if ("4".equals(status)) {
            ((TextView) findViewById(R.id.btn_status_text)).setText("已同意");
            sendCoorationNotify("[岗位 同意合作]");

        } else if ("2".equals(status)) {
            ((TextView) findViewById(R.id.btn_status_text)).setText("等待回复");
            sendCoorationNotify("[岗位 请求合作]");

        } else if ("3".equals(status)) {
            ((TextView) findViewById(R.id.btn_status_text)).setText("已拒绝");
            sendCoorationNotify("[岗位 拒绝合作]");
        }
    }

    /**
     * Queries the position workflow with this peer. Status 1 shows the position with a refuse
     * button for the publisher or a request button for the other side. Status 2 means a request is
     * pending: the publisher gets agree/refuse and the other side a waiting label. Statuses 0, 3
     * and 4 change nothing here.
     */
    private void positionStatus() {

        CommonRequest.position_status(this, sessionId, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {
                // Clears the application's stored message position id before the request goes out.
                DaguanApplication.getInstance().setMessagesPostionId("");
            }

            @Override
            public void onSuccess(String json) {
                Log.e("position", "positionStatus: 进来了进来了"+json );
                HttpResult result = JSON.parseObject(json, HttpResult.class);
                // A non-zero code leaves the bar as it is, and a JSONException is printed without
                // any visible change.
                if (result.getCode() == 0) {
                    try {
                        JSONObject data = new JSONObject(result.getData().toString());
                        String status = data.optString("status");
                        // A missing isPublisher reads as false, which gives the requester layout.
                        isPublisher = data.optBoolean("isPublisher", false);
                        if ("0".equals(status)) {

                        } else if ("1".equals(status)) {
                            String projectStr = data.optString("info");
                            RecruitSquareEntity project = JSON.parseObject(projectStr, RecruitSquareEntity.class);
                            currentChatPosition = project;
                            findViewById(R.id.layout_position).setVisibility(View.VISIBLE);
                            if (isPublisher) {
                                findViewById(R.id.btn_ask_communicate).setVisibility(View.GONE);
                                findViewById(R.id.btn_ask_refuse).setVisibility(View.VISIBLE);
                                findViewById(R.id.layout_agree).setVisibility(View.GONE);
                                findViewById(R.id.btn_status_text).setVisibility(View.GONE);
                                findViewById(R.id.layout_agree).setVisibility(View.GONE);
                                findViewById(R.id.btn_ask_refuse).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        onRefusePosition();
                                    }
                                });
                            } else {
                                findViewById(R.id.btn_ask_communicate).setVisibility(View.VISIBLE);
                                findViewById(R.id.btn_ask_refuse).setVisibility(View.GONE);
                                findViewById(R.id.layout_agree).setVisibility(View.GONE);
                                findViewById(R.id.btn_status_text).setVisibility(View.GONE);
                                findViewById(R.id.btn_ask_communicate).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        onAskPosition();
                                    }
                                });
                            }
                            // Fills the position card after the buttons are set, for status 1 here
                            // and for status 2 below.
                            updateLayoutPosition(currentChatPosition);
                        } else if ("2".equals(status)) {
                            findViewById(R.id.layout_position).setVisibility(View.VISIBLE);
                            String projectStr = data.optString("info");
                            RecruitSquareEntity project = JSON.parseObject(projectStr, RecruitSquareEntity.class);
                            currentChatPosition = project;
                            if (isPublisher) {
                                findViewById(R.id.layout_agree).setVisibility(View.VISIBLE);
                                findViewById(R.id.btn_ask_communicate).setVisibility(View.GONE);
                                findViewById(R.id.btn_ask_refuse).setVisibility(View.GONE);
                                findViewById(R.id.btn_status_text).setVisibility(View.GONE);
                                findViewById(R.id.btn_communicate_aggree).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        onAgreePosition();
                                    }
                                });
                                findViewById(R.id.btn_communicate_refuse).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        onRefusePosition();
                                    }
                                });
                            } else {
                                findViewById(R.id.btn_ask_communicate).setVisibility(View.GONE);
                                findViewById(R.id.btn_ask_refuse).setVisibility(View.GONE);
                                findViewById(R.id.layout_agree).setVisibility(View.GONE);
                                findViewById(R.id.btn_status_text).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.btn_status_text)).setText("等待回复");
                            }
                            updateLayoutPosition(currentChatPosition);
                        } else if ("3".equals(status)) {

                        } else if ("4".equals(status)) {

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable ex) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * These three wrappers forward a status code only after the user confirms: agree sends 4, ask
     * sends 2 and refuse sends 3.
     */
    private void onAgreePosition() {
        DialogUtils.showComfirmDialog(this, "您确定同意对方请求，达成合作吗？", "合作", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePositionStatus("4");
            }
        });
    }

    private void onAskPosition() {
        DialogUtils.showComfirmDialog(this, "您确定请求对方合作吗？", "请求合作", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePositionStatus("2");
            }
        });
    }

    private void onRefusePosition() {
        DialogUtils.showComfirmDialog(this, "您确定拒绝与对方合作吗？", "拒绝合作", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePositionStatus("3");
            }
        });
    }


    /**
     * Saves the new status for currentChatPosition and this peer. On code 0 the buttons collapse
     * into the status label, and onSendPositionTipMsg sets its text and tells the peer. A non-zero
     * code shows the server message and leaves the buttons unchanged.
     */
    private void updatePositionStatus(final String status) {
        getProgressBar().show();
        CommonRequest.position_status_update(this, currentChatPosition.getPositionId(), sessionId, status, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String json) {
                getProgressBar().dismiss();
                HttpResult httpResult = JSON.parseObject(json, HttpResult.class);
                if (httpResult.getCode() == 0) {
                    findViewById(R.id.btn_ask_communicate).setVisibility(View.GONE);
                    findViewById(R.id.btn_ask_refuse).setVisibility(View.GONE);
                    findViewById(R.id.layout_agree).setVisibility(View.GONE);
                    findViewById(R.id.btn_status_text).setVisibility(View.VISIBLE);
                    onSendPositionTipMsg(status);//更新头部状态
                    // A refusal also leaves the chat, after the tip has already been sent.
                    if ("3".equals(status)) {
                        onRefusedDeleteSession();
                    }
                } else {
                    ToastUtils.showToast(getActivity(), httpResult.getMsg());
                }
            }


            @Override
            public void onError(Throwable ex) {
                getProgressBar().dismiss();
                // ex may be null here, and a generic message about the server request failing is
                // shown in that case.
                ToastUtils.showToast(getActivity(), ex == null ? "请求服务器失败，请稍后重试" : ex.getMessage());
            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * Same exit as the refusal dialog, without asking first: removes the recent-contact entry,
     * brings MainActivity forward and finishes this chat.
     */
    private void onRefusedDeleteSession() {
        //移除会话
        NIMClient.getService(MsgService.class).deleteRecentContact2(sessionId, SessionTypeEnum.P2P);
        startActivity(new Intent(getActivity(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }


    private void updateLayoutPosition(final RecruitSquareEntity entity) {
        TextView tx_pos_title = (TextView) findViewById(R.id.tx_pos_title);
        TextView tx_pos_tag = (TextView) findViewById(R.id.tx_pos_tag);
        TextView tx_pos_salaryTv = (TextView) findViewById(R.id.tx_pos_salaryTv);
        TextView tx_pos_type = (TextView) findViewById(R.id.tx_pos_type);
        TextView tx_pos_date = (TextView) findViewById(R.id.tx_pos_date);

        // Null parts become empty strings before joining. For example, name A, size 30 and unit m
        // give A/30m, and all three missing give just /.
        String projectName = StringUtils.defaultString(entity.getProjectName(), "");
        String projectSize = StringUtils.defaultString(entity.getProjectSize(), "");
        String unit = StringUtils.defaultString(entity.getUnit(), "");
        String title = projectName + "/" + projectSize + unit;
        tx_pos_title.setText(title);

        String salFrom = StringUtils.defaultString(entity.getSalFrom(),"");
        String salTo = StringUtils.defaultString(entity.getSalTo(),"");
        // The other-salary text takes priority when it is non-empty. Otherwise the range is shown,
        // so 3000 and 5000 give 3000-5000, and both missing give -.
        String otherSal = StringUtils.defaultIfEmpty(entity.getOtherSal(),"");
        if (TextUtils.isEmpty(otherSal)){
            tx_pos_salaryTv.setText(salFrom+"-"+salTo);
        }else {
            tx_pos_salaryTv.setText(otherSal);
        }

        // The creation time is formatted as MM-dd, and a null result becomes an empty string.
        String dateStr = StringUtils.defaultString(DateUtils.getFormatDateStr(entity.getCreateTime(), "MM-dd"), "");
        tx_pos_date.setText(dateStr);

        String empTitle = "招工：" + entity.getEmployNames();
        tx_pos_tag.setText(empTitle);


        // The click reads currentChatPosition at click time rather than the entity passed in, and
        // the hide flag asks the detail screen to hide its outside actions.
        findViewById(R.id.layout_pos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ProjectDetailActivity.class);
                intent.putExtra("data", currentChatPosition);
                intent.putExtra("hide", true);//隐藏外部操作
                startActivity(intent);
            }
        });
    }


}
