/*
 * Configures the NIM UI kit for this app's chats and opens one-to-one and team sessions. init
 * registers attachment parsing, view holders, the session listener, forward and revoke filters and
 * the revoke observer. It then installs the lazily built one-to-one customization as the default.
 * Opening a chat with a contact can first pass through two asynchronous server calls: a check of
 * the remaining communication count, then recording the contact, and only then does the session
 * start. Customizations are cached in static fields and share the local anti-spam check and one
 * static popup menu whose items are rebuilt on every open.
 */
package com.yk.daguan.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.recent.RecentCustomization;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.api.wrapper.NimMessageRevokeObserver;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.business.session.module.MsgForwardFilter;
import com.netease.nim.uikit.business.session.module.MsgRevokeFilter;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.netease.nim.uikit.common.ui.popupmenu.NIMPopupMenu;
import com.netease.nim.uikit.common.ui.popupmenu.PopupMenuItem;
import com.netease.nim.uikit.impl.cache.TeamDataCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.activity.resume.ResumePreviewActivity;
import com.yk.daguan.chat.other.CallPhoneAction;
import com.yk.daguan.chat.other.CustomAttachParser;
import com.yk.daguan.chat.other.MsgViewHolderTip;
import com.yk.daguan.chat.other.PositionAttachment;
import com.yk.daguan.chat.other.ResumeAttachment;
import com.yk.daguan.chat.other.SendPositionViewHolder;
import com.yk.daguan.chat.other.SendResumeAction;
import com.yk.daguan.chat.other.SendResumeViewHolder;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.ShowToastUtil;
import com.yk.daguan.utils.TextUtil;
import com.yk.daguan.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SessionHelper {

    /**
     * Tags carried by popup menu items; the menu listener acts only on ACTION_CLEAR_MESSAGE and
     * ACTION_REPORT, and any other tag falls through to default.
     */
    private static final int ACTION_HISTORY_QUERY = 0;

    private static final int ACTION_SEARCH_MESSAGE = 1;

    private static final int ACTION_CLEAR_MESSAGE = 2;

    private static final int ACTION_CLEAR_P2P_MESSAGE = 3;

    private static final int ACTION_REPORT = 4;

    private static final int ACTION_ADD_FRIEND = 5;

    /**
     * Gates checkLocalAntiSpam; if this were false, every message would pass unchanged and always
     * be allowed.
     */
    public static final boolean USE_LOCAL_ANTISPAM = true;

    /**
     * Built on first request and then reused for every later session of that kind, so a change to
     * a cached instance affects all sessions that use it afterwards.
     */
    private static SessionCustomization normalTeamCustomization;
    private static SessionCustomization advancedTeamCustomization;
    private static SessionCustomization p2pCustomization;
    private static SessionCustomization robotCustomization;
    private static SessionCustomization myP2pCustomization;
    private static RecentCustomization recentCustomization;

    public static void init() {
        // 注册自定义消息附件解析器
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());

        // Maps each custom attachment class to the view holder that draws it, so messages that
        // CustomAttachParser decodes into these types get their own layout.
        NimUIKit.registerMsgItemViewHolder(ResumeAttachment.class, SendResumeViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(PositionAttachment.class, SendPositionViewHolder.class);
        // 注册各种扩展消息类型的ViewHolder
        registerViewHolders();
        // 注册自定义消息点击事件响应
        setSessionListener();
        // 注册消息转发过滤器
        registerMsgForwardFilter();
        // 注册消息撤回过滤器
        registerMsgRevokeFilter();
        // 注册消息撤回观察者
        registerMsgRevokeObserver();
        // Builds or reuses the one-to-one customization and hands it to the kit as the common
        // customization for one-to-one sessions.
        NimUIKit.setCommonP2PSessionCustomization(getMyP2pCustomization());
    }

    /**
     * 启动聊天界面
     **/
    public static void startP2PSession(Context context, String account) {
        // Refuses to chat with the logged-in account and returns before anything opens; account
        // must be non-null, or equals throws.
        if(account.equals(NimUIKit.getAccount())) {
            ToastUtils.showToast(context, "不能与自己聊天");
            return ;
        }
        startP2PSession(context, account, null);
    }
    /**启动聊天界面并判断联系沟通次数**/
    public static void startP2PSessionCheckCommunicationCount(Context context,final String account,int isPoisition) {
        Log.d("aaaaaaaa",account+"   "+NimUIKit.getAccount());
        if(account.equals(NimUIKit.getAccount())) {
            ToastUtils.showToast(context, "不能与自己聊天");
            return ;
        }
        //加判断逻辑
        CommonRequest.requestMyComunicationCount(context, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String json) {
                HttpResult result = JSON.parseObject(json, HttpResult.class);
                if(result.getCode() == 0) {
                    // The data is compared as a string. A value of "0" opens nothing and shows no
                    // message; any other value, such as "3", goes on to record the contact.
                    if(!"0".equals(result.getData().toString())) {
                        startP2PSessionUpdateTimes(context, account);
                    }
                }else {
                    ToastUtils.showToast(context, result.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // On a request failure only a toast is shown and no session opens.
                ToastUtils.showToast(context, "获取当前联系沟通次数失败");
            }

            @Override
            public void onFinish() {

            }
        });
    }
    /**更新人才联系沟通次数**/
    public static void startP2PSessionUpdateTimes(final Context context,final String account){
        // The business label sent with the update depends on the caller: from a
        // ResumePreviewActivity it is 招聘, and from any other context it is 求职.
        String business = "求职";
        if(context instanceof ResumePreviewActivity) {
            business = "招聘";
        }

        CommonRequest.requestMyComunicationCountUpdate(context, account, business, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String json) {
                HttpResult result = JSON.parseObject(json, HttpResult.class);
                // Only code 0 opens the session; any other code shows the server's message and
                // nothing opens.
                if(result.getCode() == 0) {
                    Log.e("来了", "onSuccess: " );
                    startP2PSession(context, account, null);
                }else {
                    ToastUtils.showToast(context, result.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast(context, "更新当前沟通次数失败，请稍后重试");
            }

            @Override
            public void onFinish() {
            }
        });
    }


    /**
     * Compares against the application's current user id rather than NimUIKit.getAccount(). For a
     * different account, the kit's own one-to-one start is used. For the same id, startChatting is
     * called with the custom customization passed explicitly. Unlike the two-argument overload, no
     * self-chat toast is shown here.
     */
    public static void startP2PSession(Context context, String account, IMMessage anchor) {
        if(!DaguanApplication.getInstance().getCurrentUserId().equals(account)) {
            Log.e("进入聊天", "startP2PSession: startP2PSession");
            NimUIKit.startP2PSession(context,account,anchor);
        }else {
            Log.e("进入聊天", "startP2PSession: StartChatting");
            NimUIKit.startChatting(context,account,SessionTypeEnum.P2P,getMyP2pCustomization(),anchor);
        }
    }

    /**
     * 单聊界面定制
     */
    public static SessionCustomization getMyP2pCustomization() {
        if (myP2pCustomization == null) {
            myP2pCustomization = new SessionCustomization() {
                @Override
                public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

                    // Handles only request code 4 with RESULT_OK. The activity finishes only when
                    // the reason extra equals RESULT_EXTRA_REASON_CREATE and RESULET_EXTRA_DATA is
                    // non-empty; every other result is ignored.
                    if (requestCode == 4) {
                        //请求交换简历的返回结果
                        if (resultCode == Activity.RESULT_OK) {
                            String reason = data.getStringExtra("RESULT_EXTRA_REASON");
                            if (reason != null) {
                                if (reason.equals("RESULT_EXTRA_REASON_CREATE")) {
                                    //用户同意交换简历的结果
                                    String controlCls = data.getStringExtra("RESULET_EXTRA_DATA");
                                    if (TextUtils.isEmpty(controlCls)) {
                                        return;
                                    }
                                    activity.finish();
                                }
                            }
                        }
                    }
                }

                @Override
                public boolean isAllowSendMessage(IMMessage message) {
                    // Every outgoing message passes through checkLocalAntiSpam, which may rewrite
                    // its content or flag it before sending.
                    return checkLocalAntiSpam(message);
                }

                @Override
                public MsgAttachment createStickerAttachment(String category, String item) {
                    return null;
                }
            };
            // Input panel actions, in display order: phone call, then send resume.
            List<BaseAction> actions = new ArrayList<>();
            actions.add(new CallPhoneAction());
            actions.add(new SendResumeAction());
            myP2pCustomization.actions = actions;
            List<SessionCustomization.OptionsButton> buttons = new ArrayList<>();
            buttons.add(new SessionCustomization.OptionsButton() {
                @Override
                public void onClick(Context context, View view, String sessionId) {
                    initPopuptWindow(context, view, sessionId, SessionTypeEnum.P2P);
                }
            });
        }
        return myP2pCustomization;
    }

    /**
     * One menu and one backing list are shared by all sessions. The menu is created with the
     * context of the first caller and reused afterwards, with its items refilled on each open.
     */
    private static NIMPopupMenu popupMenu;
    private static List<PopupMenuItem> menuItemList;

    /**
     * Dispatches on the item's tag. Both handled actions ask for confirmation first and use the
     * session id and type stored in the item.
     */
    private static NIMPopupMenu.MenuItemClickListener listener = new NIMPopupMenu.MenuItemClickListener() {
        @Override
        public void onItemClick(final PopupMenuItem item) {
            switch (item.getTag()) {
                case ACTION_CLEAR_MESSAGE:
                    EasyAlertDialogHelper.createOkCancelDiolag(item.getContext(), null, "确定要清空吗？",
                            true, new EasyAlertDialogHelper.OnDialogActionListener() {

                                @Override
                                public void doOkAction() {
                                    // Clears the stored history for that session, then tells the
                                    // message panel helper so an open message list drops the
                                    // messages it is showing.
                                    NIMClient.getService(MsgService.class).clearChattingHistory(
                                            item.getSessionId(), item.getSessionTypeEnum());
                                    MessageListPanelHelper.getInstance().notifyClearMessages(
                                            item.getSessionId());
                                }

                                @Override
                                public void doCancelAction() {

                                }
                            }).show();
                    break;
                case ACTION_REPORT:
                    EasyAlertDialogHelper.createOkCancelDiolag(item.getContext(), null, "确定要举报该用户吗？",
                            true, new EasyAlertDialogHelper.OnDialogActionListener() {

                                @Override
                                public void doOkAction() {
                                    //举报
                                    ShowToastUtil.ShowLongtoast(item.getContext(), "感谢您的反馈，我们将在24小时内进行处理");
                                }

                                @Override
                                public void doCancelAction() {
                                }
                            }).show();
                    break;
                default:
                    break;
            }
        }
    };

    public static void initPopuptWindow(Context context, View anchorView, final String sessionId,
                                        SessionTypeEnum sessionType) {
        // The menu keeps a reference to menuItemList, so the list is refilled in place rather than
        // replaced. notifyData must run after addAll and before show, or the menu would display
        // stale items.
        if (popupMenu == null) {
            menuItemList = new ArrayList<>();
            popupMenu = new NIMPopupMenu(context, menuItemList, listener);
        }

        menuItemList.clear();
        List<PopupMenuItem> moreMenuItems = getMoreMenuItems(context, sessionId, sessionType);
        menuItemList.addAll(moreMenuItems);
        popupMenu.notifyData();
        popupMenu.show(anchorView);
    }

    private static List<PopupMenuItem> getMoreMenuItems(Context context, String sessionId,
                                                        SessionTypeEnum sessionTypeEnum) {
        // Always two items, clear history then report, whatever the session type.
        List<PopupMenuItem> moreMenuItems = new ArrayList<>();

        moreMenuItems
                .add(new PopupMenuItem(context, ACTION_CLEAR_MESSAGE, sessionId, sessionTypeEnum, "清空消息记录"));
        moreMenuItems.add(new PopupMenuItem(context, ACTION_REPORT, sessionId, sessionTypeEnum, "举报"));

        return moreMenuItems;
    }

    // 检查消息发送是否存在危险
    private static boolean checkLocalAntiSpam(IMMessage message) {
        // Starts as allowed; only operator 2 turns it to false.
        boolean result = true;

        String content = message.getContent();
        LocalAntiSpamResult spamResult;
        // The assignment inside the condition fetches the check result once, and a null result
        // leaves the message untouched. The second argument is the replacement text, so with
        // operator 1 the matched words come back replaced by "**".
        if (USE_LOCAL_ANTISPAM && (spamResult = NIMClient.getService(MsgService.class).checkLocalAntiSpam(content, "**")) != null) {
            int operator = spamResult.getOperator();
            switch (operator) {
                case 1:
                    // 替换
                    content = spamResult.getContent();
                    message.setContent(content);
                    break;
                case 2:
                    // 不发送
                    result = false;
                    break;
                case 3:
                    // 放到服务器审核
                    message.setClientAntiSpam(true);
                    break;
                case 0:
                default:
                    break;
            }
        }

        return result;
    }

    // 将自定义的消息ViewHolder注册
    private static void registerViewHolders() {
        // Tip messages are drawn with MsgViewHolderTip.
        NimUIKit.registerTipMsgViewHolder(MsgViewHolderTip.class);
    }

    // 设置聊天界面点击事件响应
    private static void setSessionListener() {
        // All three callbacks have empty bodies, so avatar clicks, avatar long clicks and ack
        // clicks trigger nothing extra.
        SessionEventListener listener = new SessionEventListener() {
            @Override
            public void onAvatarClicked(Context context, IMMessage message) {
                // 一般用于开发者扩展和入口跳转

            }

            @Override
            public void onAvatarLongClicked(Context context, IMMessage message) {
                // 一般用于群组@功能，或者弹出菜单，做拉黑，加好友等功能
            }

            @Override
            public void onAckMsgClicked(Context context, IMMessage message) {
            }

        };

        NimUIKit.setSessionListener(listener);
    }

    private static void registerMsgForwardFilter() {
        // Returning false for every message means none is excluded from forwarding.
        NimUIKit.setMsgForwardFilter(new MsgForwardFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                return false;
            }
        });
    }

    private static void registerMsgRevokeFilter() {
        // Likewise, returning false excludes no message from revoking.
        NimUIKit.setMsgRevokeFilter(new MsgRevokeFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                return false;
            }
        });
    }

    private static void registerMsgRevokeObserver() {
        // The true argument registers the observer rather than removing it.
        NIMClient.getService(MsgServiceObserve.class).observeRevokeMessage(new NimMessageRevokeObserver(), true);
    }

    private static void requestAddFriend(String account, final PopupMenuItem item) {
        // The request is sent for the item's session id; an empty response and a non-zero code
        // both count as failure.
        CommonRequest.requestAddFriend(item.getContext(), item.getSessionId(), new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String json) {
                if(TextUtil.isValidate(json)) {
                    HttpResult result = JSON.parseObject(json, HttpResult.class);
                    if(result.getCode() == 0) {
                        ToastUtils.showToast(item.getContext(), "添加好友成功");
                    }else {
                        // Reusing onError(null) gives both failure paths the same toast.
                        onError(null);
                    }
                }else{
                    onError(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast(item.getContext(), "添加好友失败");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    // 启动群聊界面
    public static void startTeamSession(Context context, String tid) {
        // Delegates with no anchor message.
        startTeamSession(context, tid, null);
    }

    // 启动群聊界面
    public static void startTeamSession(Context context, String tid, IMMessage anchor) {
        // The customization is chosen from the team's type by getTeamCustomization.
        NimUIKit.startTeamSession(context, tid, getTeamCustomization(tid), anchor);
    }

    // 启动群聊界面
    public static void startTeamSession(Context context, String tid, Class<? extends Activity> backToClass, IMMessage anchor) {
        // Same choice of customization, and backToClass is also passed through to the kit.
        NimUIKit.startChatting(context, tid, SessionTypeEnum.Team, getTeamCustomization(tid), backToClass, anchor);
    }

    // 定制群消息界面
    private static SessionCustomization getTeamCustomization(String teamId) {
        // Both customizations are built on the first call, whichever team is asked for, and then
        // cached for all teams. They differ only as instances: identical listeners, empty action
        // lists and the same anti-spam check.
        if (normalTeamCustomization == null) {
            List<BaseAction> actions = new ArrayList<>();
            SessionTeamCustomization.SessionTeamCustomListener listener = new SessionTeamCustomization.SessionTeamCustomListener() {
                @Override
                public void onSelectedAccountFail() {
                }

                @Override
                public void onSelectedAccountsResult(ArrayList<String> accounts) {
                }

                @Override
                public void initPopupWindow(Context context, View anchorView, String sessionId, SessionTypeEnum sessionType) {
                    // Routes the team's more-menu to the same shared popup used by one-to-one
                    // chats.
                    initPopuptWindow(context, anchorView, sessionId, sessionType);
                }
            };

            normalTeamCustomization = new SessionTeamCustomization(listener) {
                @Override
                public boolean isAllowSendMessage(IMMessage message) {
                    return checkLocalAntiSpam(message);
                }
            };
            normalTeamCustomization.actions = actions;
        }
        if (advancedTeamCustomization == null) {
            List<BaseAction> actions = new ArrayList<>();
            SessionTeamCustomization.SessionTeamCustomListener listener = new SessionTeamCustomization.SessionTeamCustomListener() {
                @Override
                public void onSelectedAccountFail() {
                }

                @Override
                public void onSelectedAccountsResult(ArrayList<String> accounts) {
                }

                @Override
                public void initPopupWindow(Context context, View anchorView, String sessionId, SessionTypeEnum sessionType) {
                    initPopuptWindow(context, anchorView, sessionId, sessionType);
                }
            };
            advancedTeamCustomization = new SessionTeamCustomization(listener) {
                @Override
                public boolean isAllowSendMessage(IMMessage message) {
                    return checkLocalAntiSpam(message);
                }
            };
            advancedTeamCustomization.actions = actions;
        }

        // An empty or null teamId always yields the normal customization.
        if (TextUtils.isEmpty(teamId)) {
            return normalTeamCustomization;
        }

        // The team is looked up only in the local cache, so a team not yet cached falls back to
        // the normal customization. For example, a cached Advanced team returns
        // advancedTeamCustomization, while a Normal team or a cache miss returns
        // normalTeamCustomization.
        Team team = TeamDataCache.getInstance().getTeamById(teamId);
        if (team != null && team.getType() == TeamTypeEnum.Advanced) {
            return advancedTeamCustomization;
        } else {
            return normalTeamCustomization;
        }
    }
}
