/*
 * Runs one contact attempt from the current activity to a job poster (BOSS) or a job seeker (EMP),
 * either as a phone call or as an in-app chat, based on the action carried by a Communication.
 * start checks the contact number for call actions and hands off to withBoss or withEmp. These run
 * local identity and position checks and can ask the server for the remaining contact count;
 * callOrChart then sends calls through a real-name authentication dialog and BOSS chats through a
 * position chat status check. Attempts that pass every check end in startP2PSessionUpdateTimes,
 * which can report the contact to the server and then dials a middle number or opens a P2P
 * session. Each step runs inside the success callback of the request before it, and the requests
 * that show progress share one lazily created HUD.
 */
package com.yk.daguan.chat.call;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.activity.MainActivity;
import com.yk.daguan.activity.me.IdentityActivity;
import com.yk.daguan.chat.SessionHelper;
import com.yk.daguan.dialog.AuthenticationDialog;
import com.yk.daguan.entity.Communication;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.UserInfoEntity;
import com.yk.daguan.interfaces.DialogListener;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.TextUtil;
import com.yk.daguan.utils.ToastUtils;

import java.util.TreeMap;

/**
 * 电话||会话 联系 工具类
 * <p>
 * <p>
 * 1. 解析communication，打电话时检查对方是否设置联系方式
 * <p>
 * 2. 是否开启通讯次数检测
 * 开启检测是否有足够的通讯次数
 * 如果足够，继续进行
 * 如果不足，弹出点击不足弹窗
 * <p>
 * 3. 如果是打电话，弹出打电话窗口
 * 如果是会话，判断会话状态
 * 发起通讯时，通讯人数加一调用成功方可打电话&会话
 */
public class CommunicationHelper {
    private static final String TAG = "CommunicationHelper";
    /**
     * Serves as the context for every toast, dialog and request, and as the launcher for every
     * intent, for as long as this helper lives.
     */
    private Activity activity;
    /**
     * Created on the first showProgress call and reused by the count check, the status check and
     * the chat creation request. showProgressDialog builds a separate HUD and does not store it
     * here.
     */
    protected KProgressHUD progressHUD;
    /**
     * Status strings that position_check returns in its data field. checkCommunicationStatus
     * compares the response with these values and handles "0" on its own, as a position whose chat
     * quota is full.
     */
    public static final String POSITION_CHAT_STATUS_CREATE = "1"; // 创建
    public static final String POSITION_CHAT_STATUS_ASK = "2";    // 申请
    public static final String POSITION_CHAT_STATUS_REFUSE = "3"; // 拒绝
    public static final String POSITION_CHAT_STATUS_AGREE = "4";  // 同意

    public CommunicationHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Entry point. The switch decides only which side-specific path runs. For call actions it also
     * requires a contact, because getMiddleNumber later sends that contact as phoneNoB.
     */
    public void start(final Communication communication) {
        Log.e(TAG, "start: " + communication);
        switch (communication.getAction()) {
            case CALL_to_BOSS:
                Log.e(TAG, "start: 打电话给BOSS," +
                        "\nisFull:" + communication.isFull() +
                        "\nthisComm:" + communication.getThisComm() +
                        "\nmaxComm:" + communication.getMaxComm() +
                        "\npositionId:" + communication.getPositionId() +
                        "\nBOSS号码为:" + communication.getContact() +
                        "\nimId:" + communication.getImId());
                // A null or empty contact stops a call before any request is sent. The chat
                // actions below skip this check, because a chat is addressed by imId or uid
                // instead.
                if (communication.getContact() == null || "".equals(communication.getContact())) {
                    ToastUtils.showToast(activity, "对方未设置联系方式，请用聊聊");
                    return;
                }
                withBoss(communication);
                break;
            case CALL_to_EMP:
                Log.e(TAG, "start: 打电话给EMP," +
                        "\nEMP号码为:" + communication.getContact() +
                        "\nresumeId" + communication.getResumeId() +
                        "\nuid" + communication.getUid());
                if (communication.getContact() == null || "".equals(communication.getContact())) {
                    ToastUtils.showToast(activity, "对方未设置联系方式，请用聊聊");
                    return;
                }
                withEmp(communication);
                break;
            // Chat to BOSS goes through the same position checks as a call to BOSS, but it does
            // not need a phone number.
            case CHAR_to_BOSS:
                Log.e(TAG, "start: 与BOSS聊聊," +
                        "\nisFull:" + communication.isFull() +
                        "\nthisComm:" + communication.getThisComm() +
                        "\nmaxComm:" + communication.getMaxComm() +
                        "\npositionId:" + communication.getPositionId() +
                        "\nBOSS号码为:" + communication.getContact() +
                        "\nimId:" + communication.getImId());
                // 求职中
                withBoss(communication);
                break;
            case CHAR_to_EMP:
                Log.e(TAG, "start: 与EMP聊聊打电话给EMP," +
                        "\nEMP号码为:" + communication.getContact() +
                        "\nresumeId:" + communication.getResumeId() +
                        "\nuid:" + communication.getUid());
                withEmp(communication);
                break;
        }
    }

    /**
     * The position checks run first and are purely local. Only when isCheckNum is set does a
     * server count check come between them and callOrChart.
     */
    public void withBoss(final Communication communication) {
        // 检查当前岗位状态
        if (!checkPositionCondition(communication)) {
            Log.e(TAG, "start: 检查岗位条件失败");
            return;
        }
        if (communication.isCheckNum()) {
            checkCommunicationCount(communication);
        } else {
            callOrChart(communication);
        }
    }

    /**
     * The EMP side only rejects contacting yourself; it has no position checks. Like withBoss, it
     * then branches on isCheckNum.
     */
    public void withEmp(Communication communication) {
        // 检查当前uid是否为当前用户本人
        if (!checkUserIdentity(communication)) {
            Log.e(TAG, "start: 匹配uid失败");
            return;
        }
        if (communication.isCheckNum()) {
            checkCommunicationCount(communication);
        } else {
            callOrChart(communication);
        }
    }

    /**
     * 检查当前岗位状态
     *
     * @param communication 当前沟通
     */
    private boolean checkPositionCondition(Communication communication) {
        // 是否已招满
        if (communication != null && communication.isFull()) {
            // A filled position rejects first. Returning false makes withBoss stop without sending
            // any request.
            ToastUtils.showToast(activity, "岗位己招满，不能进行会话聊天！");
            return false;
        }
        // 沟通人数是否已满
        try {
            // thisComm is parsed as an int, and only values above 10 reject: "10" passes, "11" is
            // refused. A value that is not a number throws, is caught below, and skips this check
            // instead of failing it.
            if (communication != null && !TextUtils.isEmpty(communication.getThisComm())
                    && Integer.parseInt(communication.getThisComm()) > 10) { // 上限固定为10
                ToastUtils.showToast(activity, "沟通人数已满，不能进行会话聊天！");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // imId must pass TextUtil.isValidate and must differ from the logged-in NIM account;
        // otherwise the method refuses with a toast.
        String imId = communication.getImId();
        if (TextUtil.isValidate(imId)) {
            if (imId.equals(NimUIKit.getAccount())) {
                ToastUtils.showToast(activity, "不能与自己聊天");
                return false;
            }
            // The positionId is stored on the application as a side effect, and only once imId
            // passes. It stays set even if a later step, such as the count check, stops the flow.
            DaguanApplication.getInstance().setMessagesPostionId(communication.getPositionId());
        } else {
            ToastUtils.showToast(activity, "imId为空");
            return false;
        }
        return true;
    }

    /**
     * 检查当前uid是否为当前用户本人
     *
     * @param communication 当前沟通
     */
    private boolean checkUserIdentity(Communication communication) {
        // The uid is compared with the NIM account, so the self check only matches when both use
        // the same identifier. getUid must not be null here.
        if (communication.getUid().equals(NimUIKit.getAccount())) {
            ToastUtils.showToast(activity, "不能与自己聊天");
            return false;
        }
        return true;
    }

    /**
     * 检测可用通讯次数
     *
     * @param communication
     */
    private void checkCommunicationCount(final Communication communication) {
        // Progress is shown before the request and dismissed in both onSuccess and onError.
        // onFinish is left empty.
        showProgress();
        CommonRequest.requestMyComunicationCount(activity, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String s) {
                dismissProgress();
                // Code 0 means enough contacts remain, so the flow continues to callOrChart. Any
                // other code shows the recharge dialog instead, and the flow stops there.
                HttpResult result = JSON.parseObject(s, HttpResult.class);
                Log.e(TAG, "onSuccess: 次数" + result.getData());
                if (result.getCode() == 0) {
                    callOrChart(communication);
                } else {
                    Log.e(TAG, "onSuccess: " + result.getData());
                    // The map holds the texts the AuthenticationDialog is built from. The keys
                    // message, href, cancel and confirm are the same as in the dialogs of
                    // checkAuthentication.
                    TreeMap<String, Object> map = new TreeMap<>();
                    map.put("message", "您的点击次数不足，请先充值会员!");
                    map.put("href", "联系客服");
                    map.put("cancel", "取消");
                    map.put("confirm", "去充值");
                    AuthenticationDialog dialog = new AuthenticationDialog(activity, map);
                    dialog.setDialogListener(new DialogListener() {
                        @Override
                        public void onConfirm(Dialog dialog, Object o) {
                            dialog.dismiss();
                            // The "charge" extra asks MainActivity to show its recharge page. If
                            // the current activity already is MainActivity, changePage switches
                            // the page in place instead of starting a new instance.
                            Intent intent = new Intent(activity, MainActivity.class);
                            intent.putExtra("action", "charge");
                            Log.e(TAG, "onConfirm: start intent");
                            // 在MainActivity中改变页面
                            if (activity instanceof MainActivity) {
                                ((MainActivity) activity).changePage(intent);
                            } else {
                                Log.e(TAG, "onConfirm: start Main");
                                activity.startActivity(intent);
                            }
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onDismiss(Dialog dialog) {
                        }
                    });
                    dialog.show();
                }
            }

            @Override
            public void onError(Throwable e) {
                dismissProgress();
                // A failed count request ends the attempt; the user has to start it again.
                ToastUtils.showToast(activity, "获取当前联系沟通次数失败");
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 打电话   /  聊天
     *
     * @param communication
     */
    private void callOrChart(final Communication communication) {
        // Both call actions need real-name authentication first. BOSS chat needs the position chat
        // status. Every other action, which in start means chat to EMP, goes straight to
        // startP2PSessionUpdateTimes.
        if (communication.getAction() == Communication.Action.CALL_to_BOSS ||
                communication.getAction() == Communication.Action.CALL_to_EMP) {
            checkAuthentication(communication);
        } else if (communication.getAction() == Communication.Action.CHAR_to_BOSS) {
            checkCommunicationStatus(communication);
        } else {
            startP2PSessionUpdateTimes(communication);
        }
    }

    /**
     * 获取认证信息
     * <p>
     * 0=待审核;1=认证成功;2=未认证或被拒绝
     */
    public void checkAuthentication(final Communication communication) {
        // No progress HUD is shown for this request. The data is read as a string and only "1",
        // "0" and "2" are handled; any other value shows nothing.
        CommonRequest.requestAuthenticationInfo(activity, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String s) {
                HttpResult result = JSON.parseObject(s, HttpResult.class);
                if (result.getCode() == 0) {
                    Log.e(TAG, "checkAuthentication,onSuccess: " + result.getData() + "(0=待审核,1=认证成功,2=未认证或被拒绝)");
                    switch (result.getData().toString()) {
                        case "1": // 认证成功
                            // 将号码加密呼出：
                            TreeMap<String, Object> map = new TreeMap<>();
                            map.put("message", "将该号码加密呼出");
                            // The dialog is filled in with the user's own mobile number from
                            // userInfoEntity. The value passed back to onConfirm becomes numberA,
                            // the calling number that getMiddleNumber sends.
                            map.put("number", DaguanApplication.getInstance().userInfoEntity.getMobile());
                            map.put("href", "非本机号码请修改 >");
                            map.put("cancel", "取消");
                            map.put("confirm", "呼叫");
                            AuthenticationDialog dialog = new AuthenticationDialog(activity, map);
                            dialog.setDialogListener(new DialogListener() {
                                @Override
                                public void onConfirm(Dialog dialog, Object o) {
                                    dialog.dismiss();
                                    // numberA is set before the permission check. If CALL_PHONE is
                                    // not granted, the flow stops here, and the user has to
                                    // confirm again after granting it.
                                    communication.setNumberA(o.toString());
                                    Log.e(TAG, "onConfirm: " + o.toString());
                                    // 动态获取权限
                                    if (ContextCompat.checkSelfPermission(activity,
                                            Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                        // If the rationale should be shown, the app details
                                        // settings screen is opened. Otherwise the permission is
                                        // requested with request code 1, and the result goes to
                                        // the activity's permission callback; nothing here resumes
                                        // the call.
                                        if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                                                Manifest.permission.CALL_PHONE)) {
                                            Toast.makeText(activity, "请授权！", Toast.LENGTH_LONG).show();
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                                            intent.setData(uri);
                                            activity.startActivity(intent);
                                        } else {
                                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 1);
                                        }
                                    } else {
                                        startP2PSessionUpdateTimes(communication);
                                    }
                                }

                                @Override
                                public void onCancel(Dialog dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onDismiss(Dialog dialog) {

                                }
                            });
                            dialog.show();
                            break;
                        // Review is pending: confirming opens a chat with customer service through
                        // connectionServiceStaff instead of placing the call.
                        case "0": // 待审核
                            map = new TreeMap<>();
                            map.put("message", "您的实名认证正在审核中，请耐心等待!");
                            map.put("href", "");
                            map.put("cancel", "取消");
                            map.put("confirm", "联系客服");
                            dialog = new AuthenticationDialog(activity, map);
                            dialog.setDialogListener(new DialogListener() {
                                @Override
                                public void onConfirm(Dialog dialog, Object o) {
                                    dialog.dismiss();
                                    // 联系客服
                                    connectionServiceStaff();
                                }

                                @Override
                                public void onCancel(Dialog dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onDismiss(Dialog dialog) {

                                }
                            });
                            dialog.show();
                            Log.e("认证", "onSuccess: 0 待审核");
                            break;
                        // Not verified or rejected: confirming opens IdentityActivity so the user
                        // can submit verification again. The call is not placed.
                        case "2": // 未认证或被拒绝
                            map = new TreeMap<>();
                            map.put("message", "您的实名认证审核未通过，请重新提交！");
                            map.put("href", "联系客服");
                            map.put("cancel", "取消");
                            map.put("confirm", "去认证");
                            dialog = new AuthenticationDialog(activity, map);
                            dialog.setDialogListener(new DialogListener() {
                                @Override
                                public void onConfirm(Dialog dialog, Object o) {
                                    dialog.dismiss();
                                    // 去认证
                                    activity.startActivity(new Intent(activity, IdentityActivity.class));
                                }

                                @Override
                                public void onCancel(Dialog dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onDismiss(Dialog dialog) {

                                }
                            });
                            dialog.show();
                            Log.e("认证", "onSuccess: 2 被拒绝或未认证");
                            break;
                    }
                } else {
                    // A code other than 0 shows the server's message, and the call does not go
                    // ahead.
                    ToastUtils.showToast(activity, result.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "checkAuthentication,onError: " + e);
                ToastUtils.showToast(activity, "获取认证信息失败");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 检查求职状态
     */
    private void checkCommunicationStatus(final Communication communication) {
        // Runs only for chat to BOSS and asks the server for the chat status of this position. The
        // HUD is dismissed in both outcomes.
        showProgress();
        CommonRequest.position_check(activity, communication.getPositionId(), new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String s) {
                dismissProgress();
                HttpResult result = JSON.parseObject(s, HttpResult.class);
                Log.e("沟通状态", "onSuccess: " + s);
                if (result.getCode() == 0) {
                    // "1" (create), "3" (refuse) and "4" (agree) open the session directly. "2"
                    // (ask) first creates the position chat. "0" shows the full quota toast. Any
                    // other value does nothing.
                    String data = result.getData().toString();
                    if (POSITION_CHAT_STATUS_CREATE.equals(data)) {
                        startP2PSessionUpdateTimes(communication);
                    } else if (POSITION_CHAT_STATUS_ASK.equals(data)) {
                        createPositionChat(communication);
                    } else if (POSITION_CHAT_STATUS_REFUSE.equals(data)) {
                        startP2PSessionUpdateTimes(communication);
                    } else if ("0".equals(data)) {
                        ToastUtils.showToast(activity, "当前岗位沟通人数已满，请稍后再试");
                    } else if (POSITION_CHAT_STATUS_AGREE.equals(data)) {
                        startP2PSessionUpdateTimes(communication);
                    }
                } else {
                    // A code other than 0 shows the server message, and no session is opened.
                    ToastUtils.showToast(activity, result.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                dismissProgress();
                ToastUtils.showToast(activity, e == null ? "请求服务器失败，请稍后重试" : e.getMessage());
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 创建岗位沟通
     *
     * @param communication
     */
    private void createPositionChat(final Communication communication) {
        showProgress();
        // Sends status "1" for this positionId and imId. The session opens only after the server
        // accepts this update.
        CommonRequest.position_status_update(activity, communication.getPositionId(), communication.getImId(), "1", new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String s) {
                dismissProgress();
                HttpResult result = JSON.parseObject(s, HttpResult.class);
                if (result.getCode() == 0) {
                    // Stores the current user id joined with imId. For example, user "u1" and imId
                    // "im9" give "u1im9".
                    DaguanApplication.getInstance().setTempPositionValue(DaguanApplication.getInstance().getCurrentUserId() + communication.getImId());
                    startP2PSessionUpdateTimes(communication);
                } else {
                    ToastUtils.showToast(activity, result.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                dismissProgress();
                ToastUtils.showToast(activity, e == null ? "请求服务器失败，请稍后重试" : e.getMessage());
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 根据不同操作，调用该方法，开启会话&打电话&更新通讯次数
     *
     * @param communication
     */
    public void startP2PSessionUpdateTimes(final Communication communication) {
        // Chooses the id and role label that the count update reports. The BOSS side uses imId
        // with "求职", and the EMP side uses uid with "招聘". The defaults set above match the BOSS
        // case.
        Log.e(TAG, "startP2PSessionUpdateTimes: " + communication);
        String imId = communication.getImId();
        String Action = "求职";
        if (communication.getAction() == Communication.Action.CALL_to_BOSS
                || communication.getAction() == Communication.Action.CHAR_to_BOSS) {
            imId = communication.getImId();
            Action = "求职";
        } else if (communication.getAction() == Communication.Action.CALL_to_EMP
                || communication.getAction() == Communication.Action.CHAR_to_EMP) {
            imId = communication.getUid();
            Action = "招聘";
        }
        // 需要计数更新
        if (communication.isCheckNum()) {
            // When counting is on, the update must succeed before anything opens. On an error or a
            // non-zero code the user only sees a toast, and no call or session starts.
            CommonRequest.requestMyComunicationCountUpdate(activity, imId, Action, new CommonRequest.HttpCallback() {
                @Override
                public void onBefore() {
                }

                @Override
                public void onSuccess(String s) {
                    HttpResult result = JSON.parseObject(s, HttpResult.class);
                    if (result.getCode() == 0) {
                        Log.e("来了", "onSuccess: ");
                        // The dispatch is the same as in the else branch below. Calls fetch a
                        // middle number, BOSS chat opens a plain session by imId, and anything
                        // else opens P2PMessageActivity for the uid.
                        if (communication.getAction() == Communication.Action.CALL_to_BOSS
                                || communication.getAction() == Communication.Action.CALL_to_EMP) {
                            // 打电话
                            getMiddleNumber(communication);
                        } else if (communication.getAction() == Communication.Action.CHAR_to_BOSS) {
                            SessionHelper.startP2PSession(activity, communication.getImId());
                        } else {
                            // The communication is attached to the shared P2P customization before
                            // P2PMessageActivity starts, so it goes along with the session opened
                            // for the uid.
                            SessionCustomization sessionCustomization = SessionHelper.getMyP2pCustomization();
                            sessionCustomization.setCommunication(communication);
                            P2PMessageActivity.start(activity, communication.getUid(), sessionCustomization, null);
                        }
                    } else {
                        ToastUtils.showToast(activity, result.getMsg());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showToast(activity, "更新当前沟通次数失败，请稍后重试");
                }

                @Override
                public void onFinish() {
                }
            });
        } else { // 不需要计数更新的，直接打电话或跳转到会话界面
            // Without counting, the action is carried out at once. The routing matches the success
            // branch above.
            if (communication.getAction() == Communication.Action.CALL_to_BOSS
                    || communication.getAction() == Communication.Action.CALL_to_EMP) {
                // 打电话
                getMiddleNumber(communication);
            } else if (communication.getAction() == Communication.Action.CHAR_to_BOSS) {
                SessionHelper.startP2PSession(activity, communication.getImId());
            } else {
                SessionCustomization sessionCustomization = SessionHelper.getMyP2pCustomization();
                sessionCustomization.setCommunication(communication);
                P2PMessageActivity.start(activity, communication.getUid(), sessionCustomization, null);
            }
        }
    }


    /**
     * 连接客服
     */
    public void connectionServiceStaff() {
        // The server returns the customer service account as JSON inside the data field. It is
        // parsed into a UserInfoEntity, and its uid opens a plain P2P session.
        CommonRequest.requestServiceStaff(activity, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String s) {
                HttpResult result = JSON.parseObject(s, HttpResult.class);
                if (result.getCode() == 0) {
                    UserInfoEntity info = JSON.parseObject(result.getData().toString(), UserInfoEntity.class);
                    Log.e(TAG, "connectionServiceStaff,onSuccess: 客服uid:" + info.getUid());
                    SessionHelper.startP2PSession(activity, info.getUid());
                } else {
                    // A code other than 0 is logged and shown to the user as the server message;
                    // no session is opened.
                    Log.e(TAG, "connectionServiceStaff,onSuccess: 连接客服失败" + result.getMsg());
                    ToastUtils.showToast(activity, result.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "connectionServiceStaff,onError: 连接客服失败" + e);
                ToastUtils.showToast(activity, "连接客服失败");
            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * 获取中间号
     *
     * @param communication
     */
    private void getMiddleNumber(final Communication communication) {
        // Within this class, call actions reach this method only after the authentication dialog
        // is confirmed, which is where numberA is set. The request pairs numberA with the peer's
        // contact.
        TreeMap<String, Object> map = new TreeMap<>();
        // The log shows the profile mobile number, which may differ from the numberA actually
        // sent.
        Log.e(TAG, "getMiddleNumber: A" + DaguanApplication.getInstance().userInfoEntity.getMobile() + ",B:" + communication.getContact());
        map.put("phoneNoA", communication.getNumberA()); // 主叫号码
        map.put("phoneNoB", communication.getContact()); // 对方号码
        // type separates the two directions: CALL_to_BOSS sends 1 and CALL_to_EMP sends 0.
        map.put("type", (communication.getAction() == Communication.Action.CALL_to_BOSS) ? 1 : 0); // 呼叫BOSS为1，否则为0
        CommonRequest.requestMiddlePhone(activity, map, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String s) {
                HttpResult result = JSON.parseObject(s, HttpResult.class);
                if (result.getCode() == 0) {
                    Log.e(TAG, "onSuccess: 中间号:" + result.getData());
                    // The returned middle number is dialed, not the peer's own contact, so the
                    // peer's number is never handed to the dialer here.
                    String number = result.getData().toString();
                    // ACTION_CALL dials without showing the dialer and needs CALL_PHONE. The
                    // authentication confirm step checked that permission before this flow went
                    // on.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
                    activity.startActivity(intent);
                } else {
                    ToastUtils.showToast(activity, result.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "onError: 获取中间号失败" + e);
                ToastUtils.showToast(activity, "获取中间号失败");
            }

            @Override
            public void onFinish() {

            }
        });
    }


    //// ProgressDialog



    public void showProgress() {
        // The HUD is built on first use and then reused, so repeated requests do not create new
        // HUD instances.
        if (progressHUD == null) {
            initProgressDialog();
        }
        progressHUD.show();
    }

    public void dismissProgress() {
        // Does nothing if no HUD has been created yet. It never touches HUDs returned by
        // showProgressDialog.
        if (progressHUD != null) {
            progressHUD.dismiss();
        }
    }



    public void initProgressDialog() {
        // The HUD is cancellable, so the user can dismiss it. The pending request still runs and
        // its callback still continues the flow.
        progressHUD = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("请稍后...")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.15f);
    }

    public KProgressHUD showProgressDialog(String message, boolean cancelable) {
        // Builds a new HUD each time with a fixed size and does not store it in the field. The
        // caller owns the returned instance and must dismiss it.
        KProgressHUD progressHUD = KProgressHUD.create(activity)
                .setStyle(
                        KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(message)
                .setCancellable(cancelable)
                .setAnimationSpeed(2)
                .setSize(130, 110)
                .setDimAmount(0.15f);
        progressHUD.show();
        return progressHUD;
    }
}
