/*
 * Wraps many AppUrlConstant server endpoints as static helpers that each build one request and
 * report the text response to an HttpCallback. Each endpoint helper shapes its input in one of
 * three ways: an id appended to the URL, a TreeMap of keys, or a ready JSON string. It then hands
 * off to requestGet, requestPost, requestGetJson or requestPostJson, which take an Observable from
 * the inherited get, post, getJson or requestSyncPostJson. They run it on the io scheduler,
 * deliver results on the Android main thread, and call ExitBiz.logout on an HTTP 401. The current
 * user id is read from the DaguanApplication singleton on each call and is never stored here.
 */
package com.yk.daguan.network;

import android.content.Context;
import android.util.Log;

import com.yk.daguan.DaguanApplication;
import com.yk.daguan.biz.ExitBiz;
import com.yk.daguan.constant.AppUrlConstant;
import com.yk.daguan.entity.OtherLoginEntity;
import com.yk.daguan.xutils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * Adds no fields to BaseHttpRequest. Every method is static and returns the Disposable of the
 * subscription it started, or null when no Observable could be built. The two upload helpers are
 * the exception and return nothing.
 */
public class CommonRequest extends BaseHttpRequest {

    /**
     * 简历基本信息
     *
     * @param context
     * @param resumeId
     * @param callback
     * @return
     */
    public static Disposable requestResumeBaseInfo(final Context context, String
            resumeId, final HttpCallback callback) {
        // The resume id is joined to the constant by plain string concatenation with no separator,
        // so the constant has to end where the id belongs: an id of 7 gives URL_RESUME_BASE_INFO
        // followed directly by 7. Java concatenation turns a null resumeId into the four
        // characters null instead of failing. Query map and headers are both null, so only the
        // path varies.
        return requestGet(context, AppUrlConstant.URL_RESUME_BASE_INFO +
                resumeId, null, null, callback);
    }

    //获取我的联系人
    public static Disposable requestAllFriends(final Context context, final HttpCallback
            callback) {
        // The current user id is fetched from the application singleton on every call instead of
        // being passed in, so the request reflects whatever getCurrentUserId returns at that
        // moment. If that is null, the path ends in the text null and the request is still sent.
        return requestGet(context, AppUrlConstant.URL_CHAT_ALL_FRIENDS + DaguanApplication.getInstance().getCurrentUserId(), null, null, callback);
    }

    //获取我的群组
    public static Disposable requestAllGroups(final Context context, final HttpCallback
            callback) {
        // Same path-suffix shape as requestAllFriends, differing only in the constant. Nothing is
        // cached, so each call starts a new subscription.
        return requestGet(context, AppUrlConstant.URL_CHAT_ALL_Groups + DaguanApplication.getInstance().getCurrentUserId(), null, null, callback);
    }

    public static Disposable request_my_work_case_all(final Context context, final HttpCallback
            callback) {
        return requestGet(context, AppUrlConstant.url_user_work_case_progress + DaguanApplication.getInstance().getCurrentUserId(), null, null, callback);
    }

    public static Disposable requestCommunicate_status_add(final Context context, String aid, String bid, int status, final HttpCallback
            callback) {
        // A JSONObject is built because requestPostJson takes only a serialized string body, not a
        // map. With org.json on Android, put with a null value removes the key, so a null aid or
        // bid is left out of the body rather than sent as JSON null. The int status is always
        // present.
        JSONObject j = new JSONObject();
        try {
            j.put("aid", aid);
            j.put("bid", bid);
            j.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // For aid a1, bid b1 and status 2 the body is a three-key object holding those values. The
        // headers argument is null, so no extra headers are supplied from here.
        return requestPostJson(context, AppUrlConstant.url_add_communicate_status, j.toString(), null, callback);
    }
    public static Disposable request_friend_request(final Context context, String uid, int status, final HttpCallback
            callback) {
        JSONObject j = new JSONObject();
        try {
            // The uid key is always filled from the singleton. If that id is null, org.json drops
            // the key from the body without any error.
            j.put("uid", DaguanApplication.getInstance().getCurrentUserId());
            j.put("phone", uid);
            j.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestPostJson(context, AppUrlConstant.url_request_add_friend, j.toString(), null, callback);
    }
    public static Disposable requestCommunicate_status_find(final Context context, String aid, String bid, final HttpCallback
            callback) {
        // Query values go into a TreeMap, which iterates keys in sorted order (aid before bid)
        // regardless of put order. Turning the Object values into text is left to the inherited
        // get.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("aid", aid);
        params.put("bid", bid);
        return requestGet(context, AppUrlConstant.url_find_communicate_status, params, null, callback);
    }

    /**
     * 发布简历
     *
     * @param context
     * @param json
     * @param callback
     * @return
     */
    public static Disposable requestPostResumeAdd(final Context context, String json, final HttpCallback
            callback) {
        // The caller's JSON string is forwarded as given. Nothing here parses or validates it, so
        // a malformed body is only discovered by the server, and its reply or error arrives
        // through the callback.
        return requestPostJson(context, AppUrlConstant.URL_RESUME_ADD, json, null, callback);
    }

    /**
     * 用户反馈
     *
     * @param context
     * @param json
     * @param callback
     * @return
     */
    public static Disposable requestPostFeedBack(final Context context, String json, final HttpCallback
            callback) {
        // Feedback follows the same pass-through pattern as resume add: whatever JSON the caller
        // built goes out unchanged through requestPostJson.
        return requestPostJson(context, AppUrlConstant.URL_ADD_FEED_BACK, json, null, callback);
    }

    /**
     * 工作计划改周期
     *
     * @param context
     * @param json
     * @param callback
     * @return
     */
    public static Disposable requestUpdateWorkPlanPeriod(final Context context, String json, final HttpCallback
            callback) {
        return requestPostJson(context, AppUrlConstant.URL_APP_UPDATE_WORKPLAN_PERIOD, json, null, callback);
    }

    /**
     * 工作计划节点列表
     *
     * @param context
     * @param params
     * @param callback
     * @return
     */
    public static Disposable requestWorkPlanNodeList(final Context context, TreeMap<String,
            Object> params, final HttpCallback callback) {
        // The caller's map passes straight through. Unlike many helpers here, nothing such as the
        // current user id is added, so the caller has to include every key the endpoint reads.
        return requestGet(context, AppUrlConstant
                .URL_APP_GET_WORKPLAN_NODE_LIST, params, null, callback);
    }

    /**
     * 工作计划添加节点
     *
     * @param context
     * @param params
     * @param callback
     * @return
     */
    public static Disposable requestAddWorkPlanNode(final Context context, TreeMap<String,
            Object> params, final HttpCallback callback) {
        // The third argument is the isJson flag handed to the inherited post. Node add and node
        // update pass true while node delete passes false, so post receives different flags for
        // these three writes even though all take a caller map.
        return requestPost(context, AppUrlConstant
                .URL_APP_ADD_WORKPLAN_NODE, true, params, null, callback);
    }

    /**
     * 删除工作计划节点
     *
     * @param context
     * @param params
     * @param callback
     * @return
     */
    public static Disposable requestDeleteWorkPlanNode(final Context context, TreeMap<String,
            Object> params, final HttpCallback callback) {
        // Delete is the one node write passing false as isJson. Otherwise the caller's map is
        // forwarded unchanged.
        return requestPost(context, AppUrlConstant
                .URL_APP_DELETE_WORKPLAN_NODE, false, params, null, callback);
    }

    /**
     * 工作计划节点详情
     *
     * @param context
     * @param id
     * @param callback
     * @return
     */
    public static Disposable requestWorkPlanNodeDetail(final Context context, String id, final HttpCallback
            callback) {
        // The node id is appended with no separator. An empty id leaves the bare constant as the
        // request URL.
        return requestGet(context, AppUrlConstant
                .URL_APP_WORKPLAN_NODE_DETAIL + id, null, null, callback);
    }

    /**
     * 修改工作计划节点
     *
     * @param context
     * @param params
     * @param callback
     * @return
     */
    public static Disposable requestUpdateWorkPlanNode(final Context context, TreeMap<String,
            Object> params, final HttpCallback callback) {
        return requestPost(context, AppUrlConstant
                .URL_APP_UPDATE_WORKPLAN_NODE, true, params, null, callback);
    }

    /**
     * 身份认证
     *
     * @param context
     * @param json
     * @param callback
     * @return
     */
    public static Disposable requestPostRealNameComfirm(final Context context, String json, final
    HttpCallback callback) {
        // Identity confirmation shares the JSON pass-through path. When no Observable is made, it
        // returns null through requestPostJson without calling the callback.
        return requestPostJson(context, AppUrlConstant.URL_USER_identify, json, null, callback);
    }

    /**
     * 编辑简历
     *
     * @param context
     * @param json
     * @param callback
     * @return
     */
    public static Disposable requestPostResumeEdit(final Context context, String json, final
    HttpCallback callback) {
        return requestPostJson(context, AppUrlConstant.URL_RESUME_EDIT, json, null, callback);
    }

    /**
     * 简历案例信息
     *
     * @param context
     * @param resumeId
     * @param callback
     * @return
     */
    public static Disposable requestResumeCaseInfo(final Context context, String
            resumeId, final HttpCallback callback) {
        return requestGet(context, AppUrlConstant.URL_RESUME_CASE_INFO +
                resumeId, null, null, callback);
    }

    /**
     * 设置头像
     *
     * @param context
     * @param avatar
     * @param callback
     * @return
     */
    public static Disposable requestSetHead(final Context context, String avatar, final
    HttpCallback callback) {
        TreeMap<String, Object> params = new TreeMap<>();
        // Two keys are sent, iterated as avatar then userId. The user id comes from the singleton,
        // so this helper always names the current user.
        params.put("userId", DaguanApplication.getInstance().getCurrentUserId());
        params.put("avatar", avatar);
        return requestPost(context, AppUrlConstant.URL_USER_set_head, false, params, null,
                callback);
    }

    /**
     * friendId is put as given. TreeMap accepts null values (only a null key throws), so a null
     * friendId still produces a request, and the inherited post decides how to encode it.
     */
    public static Disposable requestAddFriend(final Context context, String friendId, final HttpCallback callback) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("uid", DaguanApplication.getInstance().getCurrentUserId());
        params.put("friendId", friendId);
        return requestPost(context, AppUrlConstant.URL_USER_add_friend, false, params, null,
                callback);
    }


    /**
     * 设置名字
     *
     * @param context
     * @param name
     * @param callback
     * @return
     */
    public static Disposable requestSetName(final Context context, String name, final
    HttpCallback callback) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("userId", DaguanApplication.getInstance().getCurrentUserId());
        params.put("name", name);
        return requestPost(context, AppUrlConstant.URL_USER_set_nickName, false, params, null,
                callback);
    }

    /**
     * 设置地址
     *
     * @param context
     * @param address
     * @param callback
     * @return
     */
    public static Disposable requestSetAddr(final Context context, String address, final
    HttpCallback callback) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("userId", DaguanApplication.getInstance().getCurrentUserId());
        params.put("address", address);
        return requestPost(context, AppUrlConstant.URL_USER_set_addr, false, params, null,
                callback);
    }

    /**
     * 我的职位列表
     *
     * @param context
     * @param params
     * @param callback
     * @return
     */
    public static Disposable requestMyJobList(final Context context, TreeMap<String,
            Object> params, final HttpCallback callback) {
        return requestGet(context, AppUrlConstant
                .URL_APP_ME_POSITION_MANAGE_LIST, params, null, callback);
    }

    /**
     * 通讯中心
     *
     * @param context
     * @param callback
     * @return
     */
    public static Disposable requestMeContactCount_all_info(final Context context, String
            post_uid, final HttpCallback callback) {
        // post_uid is placed in the path, whereas the contact-list and position-list calls below
        // send their uid as a query key. In both cases the caller chooses whose data is read; the
        // current user is not implied.
        return requestGet(context, AppUrlConstant.URL_me_contact_info + post_uid, null, null,
                callback);
    }

    /**
     * 通讯中心
     *
     * @param context
     * @param callback
     * @return
     */
    public static Disposable requestMeContactCount_contact_list(final Context context, String
            uid, final HttpCallback callback) {
        // A fresh one-entry map is built per call, so concurrent calls share nothing. uid is the
        // caller's argument, not the singleton value.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("uid", uid);
        return requestGet(context, AppUrlConstant.URL_me_contact_contact_list, params, null,
                callback);
    }

    /**
     * 通讯中心
     *
     * @param context
     * @param callback
     * @return
     */
    public static Disposable requestMeContactCount_position_list(final Context context, String
            uid, final HttpCallback callback) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("uid", uid);
        return requestGet(context, AppUrlConstant.URL_me_contact_positions_list, params, null,
                callback);
    }

    /**
     * 简历职业信息
     *
     * @param context
     * @param resumeId
     * @param callback
     * @return
     */
    public static Disposable requestResumeJobInfo(final Context context, String
            resumeId, final HttpCallback callback) {
        return requestGet(context, AppUrlConstant.URL_RESUME_JOB_INFO +
                resumeId, null, null, callback);
    }

    /**
     * 刷新简历
     *
     * @param context
     * @param resumeId
     * @param callback
     * @return
     */
    public static Disposable requestRefreshResume(final Context context, String
            resumeId, final HttpCallback callback) {
        // Refresh and delete of a resume build the same single resumeId map with isJson false.
        // They differ only in the endpoint constant.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("resumeId", resumeId);
        return requestPost(context, AppUrlConstant.URL_RESUME_Refresh,
                false, params, null, callback);
    }

    /**
     * 删除简历
     *
     * @param context
     * @param resumeId
     * @param callback
     * @return
     */
    public static Disposable requestDeleteResume(final Context context, String
            resumeId, final HttpCallback callback) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("resumeId", resumeId);
        return requestPost(context, AppUrlConstant.URL_RESUME_Delete,
                false, params, null, callback);
    }

    /**
     * 删除职位
     *
     * @param context
     * @param callback
     * @return
     */
    public static Disposable requestDeletePosition(final Context context, String
            pid, final HttpCallback callback) {
        TreeMap<String, Object> params = new TreeMap<>();
        // The caller's pid string is sent under positionIds exactly as given. Nothing here splits,
        // joins or counts ids.
        params.put("positionIds", pid);
        return requestPost(context, AppUrlConstant.URL_APP_Delete_POSITION,
                false, params, null, callback);
    }
    public static Disposable requestDeleteBudget(final Context context, String
            pid, final HttpCallback callback) {
        TreeMap<String, Object> params = new TreeMap<>();
        // Same single-key shape with isJson false as requestDeletePosition, keyed tallyId instead.
        params.put("tallyId", pid);
        return requestPost(context, AppUrlConstant.url_my_jizhang_delete_budget,
                false, params, null, callback);
    }
    /**
     * 我的简历列表
     *
     * @param context
     * @param callback
     * @return
     */
    public static Disposable requestUserResumeList(final Context context, String
            userId, final HttpCallback callback) {
        return requestGet(context, AppUrlConstant.URL_RESUME_my_LIST +
                userId, null, null, callback);
    }

    /**
     * 获取用户等级,排名
     *
     * @param context
     * @param userId
     * @param callback
     * @return
     */
    public static Disposable requestUserGradeRankInfo(final Context context, String
            userId, final HttpCallback callback) {
        return requestGet(context, AppUrlConstant.URL_User_grade_rank +
                userId, null, null, callback);
    }

    public static void uploadFile(String file, FileUploadObserver<ResponseBody> uploadObserver) {
        // Unlike the request helpers, uploads return nothing and report through the
        // FileUploadObserver. None of the throttle, thread switching, HttpCallback ordering or 401
        // logout written in this class is applied to them.
        uploadFile(file, AppUrlConstant.URL_FILE_UPLOAD, uploadObserver);
    }

    public static void uploadFileList(List<File> file, FileUploadObserver<ResponseBody> uploadObserver) {
        // The whole File list goes to uploadFileArray in one call, against a different endpoint
        // from single-file upload. The list is passed on without any empty or null check.
        uploadFileArray(file, AppUrlConstant.URL_FILE_LIST_UPLOAD, uploadObserver);
    }

    /**
     * 根据id列表获取文件信息
     *
     * @param context
     * @param params
     * @return
     */
    public static Disposable requestFileDetailByIds(final Context context, TreeMap<String,
            Object>
            params, final HttpCallback callback) {
        return requestGet(context, AppUrlConstant.URL_APP_UPLOAD_FILE_LIST, params, null,
                callback);
    }

    /**
     * 用户获得的五星评价列表
     *
     * @param context
     * @param callback
     * @return
     */
    public static Disposable requestUser5starComments(final Context context, String
            userId, final HttpCallback callback) {
        return requestGet(context, AppUrlConstant.URL_comments_5star_list
                + userId, null, null, callback);
    }

    /**
     * 用户获得评论列表
     *
     * @param context
     * @param callback
     * @return
     */
    public static Disposable requestUserComments(final Context context, String uid, final
    HttpCallback callback) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("uid", uid);
        // Comments are looked up by a uid query key supplied by the caller, while the five-star
        // list above puts its userId in the path.
        return requestGet(context, AppUrlConstant.URL_comments_list, params, null, callback);
    }


    /**
     * 举报
     *
     * @param context
     * @param callback
     * @return
     */
    public static Disposable requestReport(final Context context, String uid, String reportType,
                                           String itemId, String content, final
                                           HttpCallback callback) {
        // All four values come from the caller, including uid, so the reporter is not taken from
        // the singleton. TreeMap iterates them as content, itemId, reportType, uid.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("uid", uid);
        params.put("reportType", reportType);
        params.put("itemId", itemId);
        params.put("content", content);
        return requestPost(context, AppUrlConstant.URL_jubao, false, params, null, callback);
    }

    /**
     * 查询自己的认证信息
     *
     * @param context
     * @param callback
     * @return
     */
    public static Disposable requestUserMeInfos(final Context context, String userId, final
    HttpCallback callback) {
        return requestGet(context, AppUrlConstant.URL_USER_ME_INFO
                + userId, null, null, callback);
    }

    /** 公告 */
    public static Disposable app_notice(final Context context, final HttpCallback callback) {
        // With no id and no parameters, every call builds an identical request. throttleFirst does
        // not merge separate calls, because each call makes its own Observable.
        return requestGet(context, AppUrlConstant.url_notice, null, null, callback);
    }


    /**
     * 查询我的简历,通讯模块使用
     *
     * @param context
     * @param callback
     * @return
     */
    public static Disposable requestMeMyResumes(final Context context, String post_uid, final
    HttpCallback callback) {
        return requestGet(context, AppUrlConstant.URL_me_my_resumes
                + post_uid, null, null, callback);
    }

    /**
     * 我的问答
     *
     * @param context
     * @param callback
     * @return
     */
    public static Disposable requestMeQuestions(final Context context, final
    HttpCallback callback) {
        return requestGet(context, AppUrlConstant.URL_me_ask_questions, null, null, callback);
    }

    /**
     * 获取字典表列表
     *
     * @param context
     * @param callback
     * @return
     */
    public static Disposable requestDictList(final Context context, final
    HttpCallback callback) {
        return requestGet(context, AppUrlConstant.URL_APP_DICT_LIST, null, null, callback);
    }

    /**
     * 发送手机验证码
     *
     * @param context
     * @param params
     * @param callback
     * @return
     */
    public static Disposable requestSendPhoneCheckNum(final Context context, TreeMap<String,
            Object> params, final HttpCallback
                                                              callback) {
        return requestPost(context, AppUrlConstant
                .URL_SEND_PHONE_CHECK_NUM, false, params, null, callback);
    }

    /**
     * 检验手机号是否注册
     *
     * @param context
     * @param phoneNum
     * @param callback
     * @return
     */
    public static Disposable requestCheckMobileRegister(final Context context, String phoneNum,
                                                        final HttpCallback callback) {
        TreeMap<String, Object> params = new TreeMap<>();
        // The number is sent under mobile as a query value, with no format or empty check.
        params.put("mobile", phoneNum);
        return requestGet(context, AppUrlConstant.URL_CHECK_MOBILE, params, null, callback);
    }

    /**
     * 导出列表
     *
     * @param context
     * @param callback
     * @return
     */
    public static Disposable requestExportList(final Context context, final
    HttpCallback callback) {
        return requestGet(context, AppUrlConstant.URL_APP_EXPORT_LIST, null, null, callback);
    }

    /**
     * 登录
     *
     * @param context
     * @param params
     * @param callback
     * @return
     */
    public static Disposable requestLogin(final Context context, TreeMap<String, Object> params,
                                          final HttpCallback callback) {
        // Login uses the shared post path, so a 401 from the login endpoint is handled like any
        // other: the callback gets onError and onFinish, then ExitBiz.logout runs.
        return requestPost(context, AppUrlConstant
                .URL_LOGIN, false, params, null, callback);
    }

    /**
     * 第三方登录
     *
     * @param context
     * @param userId
     * @param loginType
     * @param callback
     * @return
     */
    public static Disposable requestOtherLogin(final Context context, String userId,
                                               String loginType, final HttpCallback callback) {
        TreeMap<String, Object> params = new TreeMap<>();
        // userId here is the caller's argument, not DaguanApplication's current user, and it is
        // paired with loginType.
        params.put("userId", userId);
        params.put("loginType", loginType);
        return requestPost(context, AppUrlConstant
                .URL_OTHER_LOGIN, false, params, null, callback);
    }

    /**
     * 第三方登录绑定手机号
     *
     * @param context
     * @param loginEntity
     * @param phoneNum
     * @param versionCode
     * @param callback
     * @return
     */
    public static Disposable requestLoginBindPhoneNum(final Context context, OtherLoginEntity
            loginEntity, String phoneNum, String versionCode, final HttpCallback callback) {
        TreeMap<String, Object> params = new TreeMap<>();
        // Entity fields are read before any request exists. A null loginEntity therefore throws
        // NullPointerException here, and no callback method is called.
        params.put("userId", loginEntity.getUserId());
        params.put("loginType", loginEntity.getLoginType());
        params.put("phoneNumber", phoneNum);
        params.put("templateParam", versionCode);
        return requestPost(context, AppUrlConstant.URL_APP_BIND_MOBILE, false, params, null,
                callback);
    }

    /**
     * 查询一项目的所有记账信息
     *
     * @param context
     * @param projectId
     * @param callback
     * @return
     */
    public static Disposable requestJiZhangAllInfo(final Context context, String projectId, final
    HttpCallback callback) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("projectId", projectId);
        params.put("userId", DaguanApplication.getInstance().getCurrentUserId());
        // The call uses requestPost with isJson true, while requestJiZhangAllPaylist below sends
        // the same projectId and userId keys through requestGet.
        return requestPost(context, AppUrlConstant
                .url_my_jizhang_all_info, true, params, null, callback);
    }

    /**
     * 查询一项目的所有支出记录
     *
     * @param context
     * @param projectId
     * @param callback
     * @return
     */
    public static Disposable requestJiZhangAllPaylist(final Context context, String projectId, final
    HttpCallback callback) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("projectId", projectId);
        params.put("userId", DaguanApplication.getInstance().getCurrentUserId());
        return requestGet(context, AppUrlConstant
                .url_my_jizhang_all_paylist, params, null, callback);
    }

    /**
     * 查询一项目的支出记录包含预算
     *
     * @param context
     * @param projectId
     * @param callback
     * @return
     */
    public static Disposable request_jizhang_expense_by_tallyId(final Context context, String projectId, final
    HttpCallback callback) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("projectId", projectId);

        params.put("userId", DaguanApplication.getInstance().getCurrentUserId());
        return requestGet(context, AppUrlConstant
                .url_jizhang_expense_by_tallyId, params, null, callback);
    }
    /**
     * 查询一条记账信息
     *
     * @param context
     * @param tallyId
     * @param callback
     * @return
     */
    public static Disposable requestTallyInfoById(final Context context, String tallyId, final HttpCallback callback) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("teId", tallyId);
        return requestGet(context, AppUrlConstant.url_my_jizhang_info_by_tallyid, params, null, callback);
    }

    /**
     * 查询一条记账信息的预算列表
     *
     * @param context
     * @param tallyId
     * @param callback
     * @return
     */
    public static Disposable requestBudgetCostList(final Context context, String tallyId, final HttpCallback callback) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("tallyId", tallyId);
        return requestGet(context, AppUrlConstant.url_my_jizhang_cost_of_budget, params, null, callback);
    }

    /**
     * 添加记账信息
     *
     * @param context
     * @param data
     * @param callback
     * @return
     */
    public static Disposable rquestJiZhangAdd(final Context context, String data, final
    HttpCallback callback) {
        // Bookkeeping add, budget add and budget update all take a caller-built JSON string and
        // differ only in endpoint. Because they use requestPostJson, a missing Observable leads to
        // a null return with no callback call.
        return requestPostJson(context, AppUrlConstant.url_my_jizhang_add, data, null, callback);
    }

    /**
     * 添加预算
     *
     * @param context
     * @param data
     * @param callback
     * @return
     */
    public static Disposable requestBudgetAdd(final Context context, String data, final
    HttpCallback callback) {
        return requestPostJson(context, AppUrlConstant.url_my_jizhang_budget_add, data, null, callback);
    }

    /**
     * 更新预算
     *
     * @param context
     * @param data
     * @param callback
     * @return
     */
    public static Disposable requestBudgetUpdate(final Context context, String data, final
    HttpCallback callback) {
        return requestPostJson(context, AppUrlConstant.url_my_jizhang_budget_update, data, null, callback);
    }

    //新建组
    public static Disposable group_add(final Context context, String groupName, final
    HttpCallback callback) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("groupName", groupName);
        // The group belongs to the current user read from the singleton (uid), and the group name
        // comes from the caller. The map is posted with isJson true.
        params.put("uid", DaguanApplication.getInstance().getCurrentUserId());
        return requestPost(context, AppUrlConstant.url_friend_add_group, true, params, null, callback);
    }

    //编辑好友的组
    public static Disposable group_edit_group_of_friend(final Context context, String groupId, String friendId, final
    HttpCallback callback) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("gid", groupId);
        params.put("fid", friendId);
        // gid and fid are posted with isJson false, whereas group creation and rename pass true.
        return requestPost(context, AppUrlConstant.url_friend_update_user_group, false, params, null, callback);
    }

    //编辑组名
    public static Disposable group_edit_the_groupName(final Context context, String groupId, String groupName, final
    HttpCallback callback) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("gid", groupId);
        params.put("groupName", groupName);
        return requestPost(context, AppUrlConstant.url_friend_edit_group, true, params, null, callback);
    }

    //删除我的好友
    public static Disposable friend_delete_my(final Context context, String uid, String friendId, final
    HttpCallback callback) {
        TreeMap<String, Object> params = new TreeMap<>();
        // Here uid is a caller argument, unlike group_add, which reads the singleton. The caller
        // therefore decides which uid is sent with the friendId.
        params.put("uid", uid);
        params.put("friendId", friendId);
        return requestPost(context, AppUrlConstant.url_friend_delete_friend, true, params, null, callback);
    }

    //删除组
    public static Disposable group_delete(final Context context, String groupId, final
    HttpCallback callback) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("groupId", groupId);
        return requestPost(context, AppUrlConstant.url_friend_delete_group, false, params, null, callback);
    }

    //考勤，所有信息
    public static Disposable sign_all_info(final Context context, String projectId, final
    HttpCallback callback) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("projectId", projectId);
        // projectId plus the current user as userId, posted with isJson true. sign_setting_info
        // below builds the same two keys for a different endpoint.
        params.put("userId", DaguanApplication.getInstance().getCurrentUserId());
        return requestPost(context, AppUrlConstant.url_my_sign_all_info, true, params, null, callback);
    }

    //考勤打卡
    public static Disposable sign_add(final Context context, String data, final
    HttpCallback callback) {
        return requestPostJson(context, AppUrlConstant.url_my_sign_add, data, null, callback);
    }

    //考勤，指定一条信息
    public static Disposable sign_get_info(final Context context, String cmId, final
    HttpCallback callback) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("cmId", cmId);
        return requestPost(context, AppUrlConstant.url_my_sign_getinfo, true, params, null, callback);
    }

    //设置-考勤设置信息详情
    public static Disposable sign_setting_info(final Context context, String projectId, final
    HttpCallback callback) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("projectId", projectId);
        params.put("userId", DaguanApplication.getInstance().getCurrentUserId());
        return requestPost(context, AppUrlConstant.url_my_sign_get_settting_info, true, params, null, callback);
    }

    //设置-设置考勤信息
    public static Disposable sign_set_setting(final Context context, String json, final
    HttpCallback callback) {
        return requestPostJson(context, AppUrlConstant.url_my_sign_set_setting, json, null, callback);
    }

    //补签发起
    public static Disposable sign_re_sign(final Context context, String projectId, String cmId, final
    HttpCallback callback) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("projectId", projectId);
        params.put("cmId", cmId);
        // Three keys, iterated as cmId, projectId, userId. Only userId comes from the singleton.
        params.put("userId", DaguanApplication.getInstance().getCurrentUserId());
        return requestPost(context, AppUrlConstant.url_my_sign_repair, true, params, null, callback);
    }

    //批准许可，通过cfId确定哪一个
    public static Disposable sign_re_sign_comfirm(final Context context, String status, String cfId, final
    HttpCallback callback) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("cfId", cfId);
        params.put("status", status);

        // status is a String here, while requestCommunicate_status_add writes an int. Whatever
        // text the caller passes is sent as is.
        return requestPost(context, AppUrlConstant.url_my_sign_approve, true, params, null, callback);
    }

    /**
     * 修改用户电话号码
     *
     * @param context
     * @param newPhoneNum
     * @param checkNum
     * @param callback
     * @return
     */
    public static Disposable requestModifyPhoneNum(final Context context, String
            newPhoneNum, String checkNum, final HttpCallback callback) {
        // A raw TreeMap is used, which requestPost's TreeMap<String, Object> parameter accepts
        // through an unchecked conversion. defaultIfEmpty turns a null or empty current user id
        // into an empty string, so the userId key is always present with an empty value rather
        // than missing.
        TreeMap params = new TreeMap<>();
        params.put("userId", StringUtils.defaultIfEmpty(DaguanApplication.getInstance()
                .getCurrentUserId(), ""));
        params.put("mobile", newPhoneNum);
        params.put("code", checkNum);
        return requestPost(context, AppUrlConstant.URL_APP_USER_MOBILE, false, params, null,
                callback);
    }

    /**
     * 添加日记账记录
     *
     * @param context
     * @param data
     * @param callback
     * @return
     */
    public static Disposable rquestRecordAdd(final Context context, String data, final
    HttpCallback callback) {
        // The three record writes (plain, pay, change info) share this JSON pass-through shape.
        // Only the endpoint differs.
        return requestPostJson(context, AppUrlConstant.URL_my_record_add, data, null, callback);
    }

    /**
     * 添加日记账工资记录
     *
     * @param context
     * @param data
     * @param callback
     * @return
     */
    public static Disposable rquestRecordPayAdd(final Context context, String data, final
    HttpCallback callback) {
        return requestPostJson(context, AppUrlConstant.URL_my_record_pay_add, data, null, callback);
    }

    /**
     * 对账记录
     *
     * @param context
     * @param data
     * @param callback
     * @return
     */
    public static Disposable rquestRecordChangeInfo(final Context context, String data, final
    HttpCallback callback) {
        return requestPostJson(context, AppUrlConstant.URL_my_record_change_info, data, null, callback);
    }

    /**
     * 日记账单详情
     *
     * @param context
     * @param id
     * @param callback
     * @return
     */
    public static Disposable requestRecordDetail(final Context context, String id, final HttpCallback callback) {
        // The record id is appended directly. The detail, pay list, pay detail and change history
        // calls that follow all use this same id-in-path form.
        return requestGet(context, AppUrlConstant.URL_my_record_detail + id, null, null, callback);
    }

    /**
     * 变更记录单详情
     *
     * @param context
     * @param id
     * @param callback
     * @return
     */
    public static Disposable requestRecordChangeHistroyDetail(final Context context, String id, final HttpCallback callback) {
        return requestGet(context, AppUrlConstant.URL_my_record_change_info_detail + id, null, null, callback);
    }

    /**
     * 工资记录列表
     *
     * @param context
     * @param id
     * @param callback
     * @return
     */
    public static Disposable requestRecordPayList(final Context context, String id, final HttpCallback callback) {
        return requestGet(context, AppUrlConstant.URL_my_record_pay_list + id, null, null, callback);
    }

    /**
     * 工资记录详情
     *
     * @param context
     * @param id
     * @param callback
     * @return
     */
    public static Disposable requestRecordPayDetail(final Context context, String id, final HttpCallback callback) {
        return requestGet(context, AppUrlConstant.URL_my_record_pay_list_detail + id, null, null, callback);
    }

    /**
     * 变更记录
     *
     * @param context
     * @param id
     * @param callback
     * @return
     */
    public static Disposable requestRecordChangeHistory(final Context context, String id, final HttpCallback callback) {
        return requestGet(context, AppUrlConstant.URL_my_record_change_history + id, null, null, callback);
    }

    /**
     * 查询我的通讯录
     *
     * @param context
     * @param callback
     * @return
     */
    public static Disposable requestMyComunicationCount(final Context context, final HttpCallback callback) {
        // The path suffix is the singleton's current user id, read at call time.
        return requestGet(context, AppUrlConstant.URL_me_comunication_count + DaguanApplication.getInstance().getCurrentUserId(), null, null, callback);
    }

    /**
     * 更新通讯录
     *
     * @param context
     * @param callback
     * @return
     */
    public static Disposable requestMyComunicationCountUpdate(final Context context, String a_id, String b_id, final HttpCallback callback) {
        Log.e("www", "requestMyComunicationCountUpdate: " + a_id + "::" + b_id);
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("uid", DaguanApplication.getInstance().getCurrentUserId());
        params.put("aid", a_id);
        params.put("purpose", b_id);
        return requestPost(context, AppUrlConstant.URL_me_comunication_count_update, false, params, null, callback);
    }
    /**
     * 添加通讯录记录
     *
     * @param context
     * @param callback
     * @return
     */
    public static Disposable requestMyComunicationAddRecord(final Context context, String cid, String b_id, final HttpCallback callback) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("uid", DaguanApplication.getInstance().getCurrentUserId());
        params.put("purpose", b_id);
        params.put("cid", cid);
        return requestPost(context, AppUrlConstant.URL_me_comunication_add_record, true, params, null, callback);
    }

    /**
     * 查询日记账清单
     *
     * @param context
     * @param projectId
     * @param callback
     * @return
     */
    public static Disposable requestRecordList(final Context context, String projectId, final HttpCallback callback) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("projectId", projectId);
        // Query keys are projectId and uid, the latter from the singleton. Neither value is
        // checked for null or empty.
        params.put("uid", DaguanApplication.getInstance().getCurrentUserId());
        return requestGet(context, AppUrlConstant.URL_my_record_list, params, null, callback);
    }

    /**
     * 批准支付
     *
     * @param context
     * @param pdId
     * @param status
     * @param callback
     * @return
     */
    public static Disposable requestComfirmPay(final Context context, String pdId, String status, final HttpCallback callback) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("pdId", pdId);
        params.put("status", status);
        // pdId and status are both strings and are posted with isJson true.
        // requestComfirmRecordChange below has the same shape, keyed rcId.
        return requestPost(context, AppUrlConstant.URL_my_record_pay_list_detail_comfirm, true, params, null, callback);
    }

    /**
     * 对账批准
     *
     * @param context
     * @param rcId
     * @param status
     * @param callback
     * @return
     */
    public static Disposable requestComfirmRecordChange(final Context context, String rcId, String status, final HttpCallback callback) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("rcId", rcId);
        params.put("status", status);
        return requestPost(context, AppUrlConstant.URL_my_record_change_comfirm, true, params, null, callback);
    }

    /**
     * The current user goes under uid and the caller's pid under positionId, both as query entries
     * of requestGet.
     */
    public static Disposable position_check(final Context context, String pid, final HttpCallback callback) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("uid", DaguanApplication.getInstance().getCurrentUserId());
        params.put("positionId", pid);
        return requestGet(context, AppUrlConstant.url_position_check, params, null, callback);
    }

    public static Disposable position_status(final Context context, String bid, final HttpCallback callback) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("aid", DaguanApplication.getInstance().getCurrentUserId());
        // Only bid comes from the caller. aid and positionId are read from the application
        // singleton, so the result depends on what getMessagesPostionId holds when this runs.
        params.put("positionId", DaguanApplication.getInstance().getMessagesPostionId());
        params.put("bid", bid);
        Log.e("进里面来呢", "position_status, aid: " + DaguanApplication
                .getInstance().getCurrentUserId() + ",positionId:" +
                DaguanApplication.getInstance().getMessagesPostionId() + ",bid:" + bid);

        return requestGet(context, AppUrlConstant.url_position_status, params, null, callback);
    }

    /**
     * Unlike position_status, the position id is an argument here. aid still comes from the
     * singleton, and the four keys are posted with isJson true.
     */
    public static Disposable position_status_update(final Context context, String pid, String bid, String status, final HttpCallback callback) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("aid", DaguanApplication.getInstance().getCurrentUserId());
        params.put("positionId", pid);
        params.put("status", status);
        params.put("bid", bid);
        return requestPost(context, AppUrlConstant.url_position_status_update, true, params, null, callback);
    }

    /**
     * 查询所有记工资操作序列
     *
     * @param context
     * @param projectId
     * @param callback
     * @return
     */
    public static Disposable requestRecordGongZiList(final Context context, String projectId, final HttpCallback callback) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("projectId", projectId);
        params.put("uid", DaguanApplication.getInstance().getCurrentUserId());
        return requestGet(context, AppUrlConstant.URL_my_record_gongzi_list, params, null, callback);
    }

    /**
     * 记账-删除记账
     *
     * @param context
     * @param recordId
     * @param callback
     * @return
     */
    public static Disposable requestRecordDelete(final Context context, String recordId, final HttpCallback callback) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("recordId", recordId);
        // The applicant is always the current user (applyUserId), and the body goes with isJson
        // false. The approval call below sends recordId and status with isJson true.
        params.put("applyUserId", DaguanApplication.getInstance().getCurrentUserId());
        return requestPost(context, AppUrlConstant.URL_my_record_delete_record, false, params, null, callback);
    }

    /**
     * 记账-删除记账批准
     *
     * @param context
     * @param recordId
     * @param status
     * @param callback
     * @return
     */
    public static Disposable requestRecord_approve_delete_record(final Context context, String recordId, String status, final HttpCallback callback) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("recordId", recordId);
        params.put("status", status);
        return requestPost(context, AppUrlConstant.URL_my_record_approve_delete_record, true, params, null, callback);

    }


    /**
     * 登出
     *
     * @param context
     * @param userId
     * @param callback
     * @return
     */
    public static Disposable requestLogout(final Context context, String userId, final
    HttpCallback callback) {
        // Logout is sent through requestGet, so a 401 on this endpoint also triggers
        // ExitBiz.logout(context), after the callback's onError and onFinish.
        return requestGet(context, AppUrlConstant.URL_LOGOUT + userId, null, null, callback);
    }

    /**
     * 人才广场-招聘列表
     *
     * @param context
     * @param params
     * @param callback
     * @return
     */
    public static Disposable requestSquareRecruitList(final Context context, TreeMap<String,
            Object> params, final HttpCallback callback) {
        return requestGet(context, AppUrlConstant.URL_APP_POSITION_LIST, params, null, callback);
    }

    /**
     * 人才广场-获取招聘详情
     *
     * @param context
     * @param id
     * @param callback
     * @return
     */
    public static Disposable requestSquareRecruitPostionDetail(final Context context, String
            id, final HttpCallback callback) {
        // The id follows the constant directly. The employs list below uses the same id-in-path
        // form.
        return requestGet(context, AppUrlConstant.URL_APP_POSITION + id, null, null, callback);
    }

    /**
     * 举报
     *
     * @param context
     * @param params
     * @param callback
     */
    public static Disposable requestSquareReport(final Context context, TreeMap<String,
            Object> params, final HttpCallback callback) {
        // The caller's map is posted with isJson false, unlike requestReport above, which builds
        // its own four-key map.
        return requestPost(context, AppUrlConstant.URL_APP_REPORT_ADD, false, params, null, callback);
    }


    /**
     * 人才广场-获取招聘点赞列表
     *
     * @param context
     * @param callback
     * @return
     */
    public static Disposable requestSquareRecruitPostionEmploys(final Context context, String
            id, final HttpCallback callback) {
        return requestGet(context, AppUrlConstant.URL_APP_POSITION_EMPLOYS + id, null, null, callback);
    }

    /**
     * 人才广场-职位/查看详情(人才推荐列表)
     *
     * @param context
     * @param params
     * @param callback
     * @return
     */
    public static Disposable requestSquarePersonList(final Context context, TreeMap<String,
            Object> params, final HttpCallback callback) {
        return requestGet(context, AppUrlConstant.URL_APP_RESUME_LIST, params, null, callback);
    }

    /**
     * 人才广场-发布招聘/提交
     *
     * @param context
     * @param params
     * @param callback
     * @return
     */
    public static Disposable requestPublishJobAdd(final Context context, TreeMap<String,
            Object> params, final HttpCallback callback) {
        // Publish add and publish update both post the caller's map with isJson true and differ
        // only in endpoint.
        return requestPost(context, AppUrlConstant.URL_APP_PUBLISH_POSITION_ADD, true, params, null
                , callback);
    }

    /**
     * 人才广场-发布招聘/修改
     *
     * @param context
     * @param params
     * @param callback
     * @return
     */
    public static Disposable requestPublishJobUpdate(final Context context, TreeMap<String,
            Object> params, final HttpCallback callback) {
        return requestPost(context, AppUrlConstant.URL_APP_PUBLISH_POSITION_UPDATE, true, params, null
                , callback);
    }

    /**
     * 项目列表
     *
     * @param context
     * @param callback
     * @return
     */
    public static Disposable requestProjectManageList(final Context context, final HttpCallback callback) {
        String uId = DaguanApplication.getInstance()
                .getCurrentUserId();
        // uId is read once into a local and used only in the path. No query map is built.
        return requestGet(context, AppUrlConstant.URL_APP_PROJECT_MANAGE_LIST +
                uId, null, null, callback);
    }

    /**
     * 项目详情
     *
     * @param context
     * @param projectId
     * @param callback
     * @return
     */
    public static Disposable requestProjectDetail(final Context context, String projectId, final
    HttpCallback callback) {
        return requestGet(context, AppUrlConstant.URL_APP_GET_PROJECT_DETAIL + projectId, null,
                null, callback);
    }

    /**
     * 修改项目详情
     *
     * @param context
     * @param json
     * @param callback
     * @return
     */
    public static Disposable requestEditProjectDetail(final Context context, String json, final
    HttpCallback callback) {
        // Project edits use a JSON string, while project creation further down posts a map with
        // isJson false.
        return requestPostJson(context, AppUrlConstant.URL_APP_UPDATE_PROJECT_DETAIL, json,
                null, callback);
    }


    /**
     * 删除项目
     *
     * @param context
     * @param projectId
     * @param callback
     * @return
     */
    public static Disposable requestDeleteProject(final Context context, String projectId, final
    HttpCallback callback) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("projectId", projectId);
        return requestPost(context, AppUrlConstant.URL_APP_DELETE_PROJECT, false, params, null,
                callback);
    }

    /**
     * 获取项目设置成员详情
     *
     * @param context
     * @param projectId
     * @param callback
     * @return
     */
    public static Disposable requestProjectSettingDetail(final Context context, String projectId,
                                                         final HttpCallback callback) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("projectId", projectId);
        params.put("uid", DaguanApplication.getInstance().getCurrentUserId());
        return requestGet(context, AppUrlConstant.URL_APP_PROJECT_SETTING_DETAIL, params, null,
                callback);
    }

    /**
     * 项目添加成员
     *
     * @param context
     * @param params
     * @param callback
     * @return
     */
    public static Disposable requestAddProjectMember(final Context context, TreeMap<String,
            Object> params, final HttpCallback callback) {
        return requestPost(context, AppUrlConstant.URL_APP_ADD_PROJECT_MEMBER, true, params, null,
                callback);
    }

    /**
     * 删除项目成员
     *
     * @param context
     * @param projectId
     * @param ids
     * @param callback
     * @return
     */
    public static Disposable requestDeleteProjectMember(final Context context, String
            projectId, List<String> ids, final HttpCallback callback) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("projectId", projectId);
        params.put("uid", DaguanApplication.getInstance().getCurrentUserId());
        // The value is a List rather than a string, which the map's Object values allow. How post
        // renders a list with isJson true is up to the inherited code.
        params.put("memberIdList", ids);
        return requestPost(context, AppUrlConstant.URL_APP_DELETE_PROJECT_MEMBER, true, params,
                null, callback);
    }

    /**
     * 退出项目
     *
     * @param context
     * @param projectId
     * @param callback
     * @return
     */
    public static Disposable requestExitProject(final Context context, String projectId, final
    HttpCallback callback) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("projectId", projectId);
        params.put("uid", DaguanApplication.getInstance().getCurrentUserId());
        return requestPost(context, AppUrlConstant.URL_APP_EXIT_PROJECT, false, params, null,
                callback);

    }


    /**
     * 工作计划周期列表
     *
     * @param context
     * @param isCreator
     * @param callback
     * @return
     */
    public static Disposable requestWorkPlanPeriodList(final Context context, String projectId,
                                                       boolean isCreator, final HttpCallback callback) {
        TreeMap<String, Object> params = new TreeMap<>();
        String uId = DaguanApplication.getInstance().getCurrentUserId();
        // isCreator picks which key carries the same current user id: false puts it under
        // planPersonId, true under uid. For example, user u1 as creator of project p1 sends
        // projectId p1 and uid u1, and as a non-creator sends planPersonId u1 and projectId p1.
        // Only one of the two keys is ever present.
        if (!isCreator) {
            params.put("planPersonId", uId);
        } else {
            params.put("uid", uId);
        }
        params.put("projectId", projectId);
        return requestGet(context, AppUrlConstant.URL_APP_WORKPLAN_LIST, params, null, callback);
    }

    /**
     * 添加工作计划周期
     *
     * @param context
     * @param params
     * @param callback
     * @return
     */
    public static Disposable requestAddWorkPlanPeriod(final Context context, TreeMap<String,
            Object> params, final HttpCallback callback) {
        return requestPost(context, AppUrlConstant.URL_APP_ADD_WORKPLAN, true, params, null,
                callback);
    }

    /**
     * 删除工作计划周期
     *
     * @param context
     * @param ids
     * @param callback
     * @return
     */
    public static Disposable requestDeleteWorkPlanPeriod(final Context context, String ids,
                                                         final HttpCallback callback) {
        TreeMap<String, Object> params = new TreeMap<>();
        // The caller's ids string goes under stageIds unchanged, with isJson false.
        // requestDeleteSyncWorkPlanPeriod below instead takes one stageId and adds the current
        // user as syncId.
        params.put("stageIds", ids);
        return requestPost(context, AppUrlConstant.URL_APP_DELETE_WORKPLAN_PERIOD, false, params,
                null, callback);
    }

    /**
     * 删除同步给我的工作计划周期
     *
     * @param context
     * @param id
     * @param callback
     * @return
     */
    public static Disposable requestDeleteSyncWorkPlanPeriod(final Context context, String id,
                                                             final HttpCallback callback) {
        TreeMap<String, Object> params = new TreeMap<>();
        String uId = DaguanApplication.getInstance().getCurrentUserId();
        params.put("stageId", id);
        // stageId is the caller's single id, while syncId is the user id read from the singleton
        // just above.
        params.put("syncId", uId);
        return requestPost(context, AppUrlConstant.URL_APP_DELETE_SYNC_WORKPLAN_PERIOD, false,
                params, null, callback);
    }

    /**
     * 工作计划周期详情
     *
     * @param context
     * @param id
     * @param callback
     * @return
     */
    public static Disposable requestWorkPlanPeriodDetail(final Context context, String id, final
    HttpCallback callback) {
        return requestGet(context, AppUrlConstant.URL_APP_GET_WORKPLAN_PERIOD_DETAIL + id, null,
                null, callback);
    }

    /**
     * 添加项目
     *
     * @param context
     * @param params
     * @param callback
     * @return
     */
    public static Disposable requestCreateProject(final Context context, TreeMap<String,
            Object> params, final HttpCallback callback) {
        // Project creation posts the caller's map with isJson false, while adding project members
        // passes true.
        return requestPost(context, AppUrlConstant.URL_APP_CREATE_PROJECT, false, params, null,
                callback);
    }

    /**
     * 获取全部好友列表
     *
     * @param context
     * @param callback
     * @return
     */
    public static Disposable requestGetFriend(final Context context, final HttpCallback callback
    ) {
        String uId = DaguanApplication.getInstance().getCurrentUserId();
        return requestGet(context, AppUrlConstant.URL_APP_GET_FRIEND_ALL + uId, null, null,
                callback);
    }

    /**
     * 查询我管理的简历列表
     *
     * @param context
     * @param callback
     * @return
     */
    public static Disposable requestMeManageResumeList(final Context context, final
    HttpCallback callback) {
        TreeMap params = new TreeMap<>();
        String uId = DaguanApplication.getInstance().getCurrentUserId();
        params.put("userId", StringUtils.defaultIfEmpty(uId, ""));
        return requestGet(context, AppUrlConstant.URL_APP_ME_RESUME_MANAGE_LIST + uId, null, null,
                callback);
    }

    /**
     * 支付宝支付
     *
     * @param context
     * @param params   商品id
     * @param callback
     * @return
     */
    public static Disposable request_alipay(final Context context, String
            params, final HttpCallback callback) {
        TreeMap params_map = new TreeMap<>();
        String uId = DaguanApplication.getInstance().getCurrentUserId();
        // The String argument named params is the goods id. uid is passed through defaultIfEmpty,
        // so a null or empty current user becomes an empty string and the key is never missing.
        // For user u1 and goods g1 the map holds goodsId g1 and uid u1, posted with isJson true.
        params_map.put("goodsId", params);
        params_map.put("uid", StringUtils.defaultIfEmpty(uId, ""));
        return requestPost(context, AppUrlConstant.url_pay_alipay, true, params_map, null
                , callback);
    }

    public static Disposable request_wx_pay(final Context context, String
            params, final HttpCallback callback) {
        TreeMap params_map = new TreeMap<>();
        String uId = DaguanApplication.getInstance().getCurrentUserId();
        params_map.put("goodsId", params);
        params_map.put("uid", StringUtils.defaultIfEmpty(uId, ""));
        // Identical map and flag to request_alipay; only the endpoint constant differs.
        return requestPost(context, AppUrlConstant.url_pay_wx, true, params_map, null
                , callback);
    }

    /**
     * 获取支付列表状态
     *
     * @param context
     * @param callback
     * @return
     */
    public static Disposable request_pay_status(final Context context, String trade_no, final HttpCallback callback) {
        TreeMap params_map = new TreeMap<>();
        String uId = DaguanApplication.getInstance().getCurrentUserId();
        params_map.put("outTradeNo", trade_no);
        params_map.put("uid", StringUtils.defaultIfEmpty(uId, ""));
        // The status lookup is a requestGet keyed by outTradeNo, with the same defaulted uid.
        return requestGet(context, AppUrlConstant.url_pay_status, params_map, null, callback);
    }

    public static Disposable request_pay_status_check(final Context context, String trade_no, boolean isZFB, final HttpCallback callback) {
        // isZFB true goes to request_pay_zfb_check and false to request_pay_wx_check. Both build
        // identical outTradeNo and uid queries, so the flag only chooses the endpoint. The
        // Disposable, or null, of the chosen call is returned unchanged.
        if (isZFB) {
            return request_pay_zfb_check(context, trade_no, callback);
        } else {
            return request_pay_wx_check(context, trade_no, callback);
        }
    }

    public static Disposable request_pay_zfb_check(final Context context, String trade_no, final HttpCallback callback) {
        TreeMap params_map = new TreeMap<>();
        String uId = DaguanApplication.getInstance().getCurrentUserId();
        params_map.put("outTradeNo", trade_no);
        params_map.put("uid", StringUtils.defaultIfEmpty(uId, ""));
        return requestGet(context, AppUrlConstant.url_pay_check_alipay, params_map, null, callback);
    }

    /**
     * Same two query keys as request_pay_zfb_check, defaulted uid included; only the endpoint
     * differs.
     */
    public static Disposable request_pay_wx_check(final Context context, String trade_no, final HttpCallback callback) {
        TreeMap params_map = new TreeMap<>();
        String uId = DaguanApplication.getInstance().getCurrentUserId();
        params_map.put("outTradeNo", trade_no);
        params_map.put("uid", StringUtils.defaultIfEmpty(uId, ""));
        return requestGet(context, AppUrlConstant.url_pay_check_WX, params_map, null, callback);
    }

    /**
     * 施工方列表
     *
     * @param context
     * @param projectId
     * @param callback
     * @return
     */
    public static Disposable requestProjectBuilderList(final Context context, String
            projectId, final HttpCallback callback) {
        // Raw TreeMap again, accepted by requestGet's parameter through an unchecked conversion.
        // uid is defaulted to an empty string when the current id is null or empty.
        TreeMap params = new TreeMap<>();
        String uId = DaguanApplication.getInstance().getCurrentUserId();
        params.put("projectId", projectId);
        params.put("uid", StringUtils.defaultIfEmpty(uId, ""));
        return requestGet(context, AppUrlConstant.URL_APP_GET_PROJECT_BUILDER_LIST, params, null,
                callback);
    }


    /**
     * 根据项目获取同步人员列表
     *
     * @param context
     * @param projectId
     * @param callback
     * @return
     */
    public static Disposable requestSynchMemberList(final Context context, String
            projectId, final HttpCallback callback) {
        TreeMap params = new TreeMap<>();
        String uId = DaguanApplication.getInstance().getCurrentUserId();
        params.put("projectId", projectId);
        params.put("uid", StringUtils.defaultIfEmpty(uId, ""));
        return requestGet(context, AppUrlConstant.URL_APP_GET_SYNC_MEMBER_LIST, params, null,
                callback);
    }

    public static Disposable requestMyApply(final Context context, TreeMap<String, Object>
            params, final HttpCallback callback) {
        // A caller map is posted with isJson true. The same shape serves the add-apply,
        // approval-person, my-approval, approval and sync calls below, each with its own endpoint.
        return requestPost(context, AppUrlConstant.URL_APP_GET_MY_REQUEST_LIST, true,
                params, null, callback);
    }

    /**
     * 审批详情
     *
     * @param context
     * @param id
     * @param callback
     * @return
     */
    public static Disposable requestApplyDetail(final Context context, String id, final HttpCallback callback) {
        return requestGet(context, AppUrlConstant.URL_APP_GET_APPLY_DETAIL + id, null, null, callback);
    }


    /***使用统计 */
    public static Disposable requestMyHyStatus(final Context context, final HttpCallback callback) {
        // The path suffix is the current user id, read at call time.
        return requestGet(context,
                AppUrlConstant.URL_me_my_hy_status
                        + DaguanApplication.getInstance().getCurrentUserId(), null, null,
                callback);
    }

    public static Disposable requestAddApply(final Context context, TreeMap<String, Object>
            params, final HttpCallback callback) {
        return requestPost(context, AppUrlConstant.URL_APP_ADD_APPLY, true,
                params, null, callback);
    }

    /**
     * 审批人
     *
     * @param context
     * @param params
     * @param callback
     * @return
     */
    public static Disposable requestGetApprovalPerson(final Context context, TreeMap<String,
            Object>
            params, final HttpCallback callback) {
        return requestPost(context, AppUrlConstant.URL_APP_GET_APPROVAL_PERSON, true,
                params, null, callback);
    }

    /**
     * 我的审批列表
     *
     * @param context
     * @param params
     * @param callback
     * @return
     */
    public static Disposable requestApplyMyApproval(final Context context, TreeMap<String,
            Object>
            params, final HttpCallback callback) {
        return requestPost(context, AppUrlConstant.URL_APP_APPLY_MY_APPROVAL, true,
                params, null, callback);
    }

    /**
     * 我的审批添加审批结果
     *
     * @param context
     * @param params
     * @param callback
     * @return
     */
    public static Disposable requestApplyApproval(final Context context, TreeMap<String,
            Object>
            params, final HttpCallback callback) {
        return requestPost(context, AppUrlConstant.URL_APP_APPLY_APPROVAL, true,
                params, null, callback);
    }

    /**
     * 我的同步列表
     *
     * @param context
     * @param params
     * @param callback
     * @return
     */
    public static Disposable requestApplyMySync(final Context context, TreeMap<String,
            Object>
            params, final HttpCallback callback) {
        return requestPost(context, AppUrlConstant.URL_APP_APPLY_MY_SYNC, true,
                params, null, callback);
    }

    /**
     * 变更单列表
     *
     * @param context
     * @param params
     * @param callback
     * @return
     */
    public static Disposable requestProjectChangeList(final Context context, TreeMap<String,
            Object>
            params, final HttpCallback callback) {
        return requestPost(context, AppUrlConstant.URL_APP_PROJECT_CHANGE_LIST, true,
                params, null, callback);
    }

    /**
     * 变更单详情
     *
     * @param context
     * @param changeId
     * @param callback
     * @return
     */
    public static Disposable requestProjectChangeDetail(final Context context, String
            changeId, final HttpCallback callback) {
        return requestGet(context, AppUrlConstant.URL_APP_PROJECT_CHANGE_DETAIL + changeId,
                null, null, callback);
    }

    /**
     * 提交变更单
     *
     * @param context
     * @param params
     * @param callback
     * @return
     */
    public static Disposable requestAddProjectChange(final Context context, TreeMap<String,
            Object> params, final HttpCallback callback) {
        return requestPost(context, AppUrlConstant.URL_APP_ADD_PROJECT_CHANGE, true, params, null,
                callback);
    }

    /**
     * 确认变更单
     *
     * @param context
     * @param params
     * @param callback
     * @return
     */
    public static Disposable requestProjectChangeApproval(final Context context, TreeMap<String,
            Object> params, final HttpCallback callback) {
        return requestPost(context, AppUrlConstant.URL_APP_PROJECT_CHANGE_APPROVE, true, params,
                null, callback);
    }

    /**
     * 质量优化单列表
     *
     * @param context
     * @param params
     * @param callback
     * @return
     */
    public static Disposable requestQualityOptimizeList(final Context context, TreeMap<String,
            Object>
            params, final HttpCallback callback) {
        // Among the quality optimize calls, list and detail go through requestGet, while add and
        // status update use requestPost with isJson true.
        return requestGet(context, AppUrlConstant.URL_APP_QUALITE_OPTIMIZE_LIST, params, null,
                callback);
    }

    /**
     * 添加质量优化单
     *
     * @param context
     * @param params
     * @param callback
     * @return
     */
    public static Disposable requestAddQualityOptimize(final Context context, TreeMap<String,
            Object>
            params, final HttpCallback callback) {
        return requestPost(context, AppUrlConstant.URL_APP_ADD_QUALITE_OPTIMIZE, true,
                params, null, callback);
    }

    /**
     * 质量优化单详情
     *
     * @param context
     * @param id
     * @param callback
     * @return
     */
    public static Disposable requestQualityOptimizeDetail(final Context context, String id,
                                                          final HttpCallback callback) {
        // The id is appended without a separator, matching the other detail lookups.
        return requestGet(context, AppUrlConstant.URL_APP_QUALITE_OPTIMIZE_DETAIL + id, null, null, callback);
    }

    /**
     * 处理优化单
     *
     * @param context
     * @param params
     * @param callback
     * @return
     */
    public static Disposable requestUpdateQualityOptimizeStatus(final Context context,
                                                                TreeMap<String, Object> params, final HttpCallback callback) {
        // TreeMap.toString prints entries in key order, such as {a=1, b=2}, at error log level
        // before the request is built.
        Log.e("它真的来了", "requestUpdateQualityOptimizeStatus: " + params);
        return requestPost(context, AppUrlConstant.URL_APP_UPDATE_QUALITE_OPTIMIZE_STATUS,
                true, params, null, callback);
    }


    /**
     * 评分
     *
     * @param context
     * @param params
     * @param callback
     * @return
     */
    public static Disposable requestWorkNodeAppraise(final Context context, TreeMap<String,
            Object>
            params, final HttpCallback callback) {
        return requestPost(context, AppUrlConstant.URL_APP_WORK_PLAN_NODE_APPRAISE,
                true, params, null, callback);
    }

    /**
     * 同步消息数量
     *
     * @param context
     * @param params
     * @param callback
     * @return
     */
    public static Disposable requestSyncMsgNum(final Context context, TreeMap<String,
            Object>
            params, final HttpCallback callback) {
        return requestGet(context, AppUrlConstant.URL_APP_GET_SYNC_MSG_NUM, params, null,
                callback);
    }

    /**
     * 施工方招标
     *
     * @param context
     * @param params
     * @param callback
     * @return
     */
    public static Disposable requestCooperationNoticeList(final Context context, TreeMap<String,
            Object> params, final HttpCallback callback) {
        return requestGet(context, AppUrlConstant.URL_APP_COOPERATION_NOTICE_LIST, params, null,
                callback);
    }

    /**
     * 套餐列表
     *
     * @param context
     * @param callback
     * @return
     */
    public static Disposable requestPackageList(final Context context, final HttpCallback callback) {
        return requestGet(context, AppUrlConstant.URL_APP_PACKGE_LIST, null, null, callback);
    }

    /**
     * 工作计划查询(图表)
     *
     * @param context
     * @param projectId
     * @param callback
     * @return
     */
    public static Disposable requestWorkPlanStageChart(final Context context, String
            projectId, final HttpCallback callback) {
        TreeMap<String, Object> params = new TreeMap<>();
        String uId = DaguanApplication.getInstance().getCurrentUserId();
        params.put("projectId", projectId);
        // The stage chart sends projectId and the current user as uid. The node chart below swaps
        // projectId for stageId.
        params.put("uid", uId);
        return requestGet(context, AppUrlConstant.URL_APP_WORK_PLAN_STAGE_CHART, params, null,
                callback);
    }

    /**
     * 工作计划查询节点(图表)
     *
     * @param context
     * @param stageId
     * @param callback
     * @return
     */
    public static Disposable requestWorkPlanNodeChart(final Context context, String
            stageId, final HttpCallback callback) {
        TreeMap<String, Object> params = new TreeMap<>();
        String uId = DaguanApplication.getInstance().getCurrentUserId();
        params.put("stageId", stageId);
        params.put("uid", uId);
        return requestGet(context, AppUrlConstant.URL_APP_WORK_PLAN_NODE_CHART, params, null,
                callback);
    }

    /**
     * 判断当前用户是否可以拨打电话
     *
     * @param context
     * @param projectId
     * @param callback
     * @return
     */
    public static Disposable requestCheckCallPhone(final Context context, String
            projectId, final HttpCallback callback) {
        TreeMap<String, Object> params = new TreeMap<>();
        String uId = DaguanApplication.getInstance().getCurrentUserId();
        params.put("stageId", projectId);
        params.put("uid", uId);
        return requestGet(context, AppUrlConstant.URL_APP_CHECK_CALL, params, null,
                callback);
    }

    /**
     * 中间号
     *
     * @param context
     * @param callback
     * @return
     */

    public static Disposable requestMiddlePhone(final Context context, TreeMap<String, Object> params, final HttpCallback
            callback) {
        // The caller's map passes straight to requestGet; no user id is added.
        return requestGet(context, AppUrlConstant.URL_APP_MIDDLE_NUMBER,
                params, null, callback);
    }

    /**
     * 服务人员电话
     *
     * @param context
     * @param callback
     * @return
     */
    public static Disposable requestServiceStaff(final Context context, final HttpCallback
            callback) {
        return requestGet(context, AppUrlConstant.URL_APP_SERVICE_STAFF,
                null, null, callback);
    }


    /**
     * post json请求
     *
     * @param context
     * @param url
     * @param json
     * @param callback
     */
    public static Disposable requestPostJson(final Context context, String url, String json,
                                             TreeMap<String, String> headers, final HttpCallback callback) {
        // The inherited requestSyncPostJson supplies the Observable for the JSON body. It may be
        // null, and this method handles that case differently from the other dispatchers.
        Observable<ResponseBody> observable = requestSyncPostJson(context, url, json, headers);
        // When no Observable is produced, this method returns null without calling any
        // HttpCallback method. In the same case, requestPost, requestGet and requestGetJson call
        // onError with a RuntimeException and then onFinish.
        if (observable != null) {
            // throttleFirst(1000 ms) forwards the first emission and drops others within the next
            // second; each call builds its own Observable, so repeated calls are not merged.
            // subscribeOn runs the request on the io scheduler. observeOn delivers both consumers
            // on the Android main thread, where view code may run.
            return observable
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        // Because doOnSubscribe sits after subscribeOn in the chain, onBefore runs
                        // synchronously on the thread that called this method, during subscribe
                        // and before the Disposable is returned.
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            if (callback != null) {
                                callback.onBefore();
                            }
                        }
                    })
                    .subscribe(new Consumer<ResponseBody>() {
                                   @Override
                                   public void accept(ResponseBody responseBody) throws Exception {
                                       // string() reads the whole body into memory. If it or
                                       // onSuccess throws, RxJava's lambda observer disposes and
                                       // passes the exception to the error consumer. The callback
                                       // can then see onSuccess followed by onError and a single
                                       // onFinish.
                                       String result = responseBody.string();
                                       LogUtils.d(result);
                                       // A null callback is allowed. The body is still read and
                                       // logged; it just goes nowhere.
                                       if (callback != null) {
                                           callback.onSuccess(result);
                                           callback.onFinish();
                                       }
                                   }
                               },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // Logs the error text; the null check only guards the toString
                                    // call.
                                    LogUtils.d(throwable != null ? throwable.toString() : "");
                                    // The callback gets onError and onFinish before the 401 check
                                    // below, so it completes before any logout starts.
                                    if (callback != null) {
                                        callback.onError(throwable);
                                        callback.onFinish();
                                    }
                                    // Only Retrofit's HttpException carries an HTTP status. I/O
                                    // failures such as timeouts arrive as other Throwable types
                                    // and never lead to logout.
                                    if (throwable instanceof HttpException) {
                                        HttpException exception = (HttpException) throwable;
                                        exception.response().message();
                                        //401 时退出登录
                                        if (exception.response().code() == 401) {
                                            // Any endpoint sent through this method can end the
                                            // session. A 401 calls ExitBiz.logout with the Context
                                            // passed to this method, which the anonymous consumer
                                            // keeps referenced until the request ends.
                                            ExitBiz.logout(context);
                                        }
                                    }
                                }
                            });
        }
        // Reached only when requestSyncPostJson gave null, since the other branch returns. Callers
        // must handle a null Disposable.
        return null;
    }


    /**
     * 获取json数据
     * POST
     *
     * @param callback
     */
    public static Disposable requestPost(final Context context, String url, boolean isJson,
                                         TreeMap<String, Object> params, TreeMap<String, String>
                                                 headers,
                                         final HttpCallback callback) {
        // The inherited post builds the Observable from url, the isJson flag, params and headers.
        // Every map-based write in this class goes through here.
        Observable<ResponseBody> observable = post(context, url, isJson, params, headers);
        if (observable != null) {
            // Same chain as requestPostJson: throttle, io scheduler, main-thread delivery,
            // onBefore at subscription, and logout on 401.
            return observable
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            if (callback != null) {
                                callback.onBefore();
                            }
                        }
                    })
                    .subscribe(new Consumer<ResponseBody>() {
                                   @Override
                                   public void accept(ResponseBody responseBody) throws Exception {
                                       String result = responseBody.string();
                                       LogUtils.d(result);
                                       if (callback != null) {
                                           callback.onSuccess(result);
                                           callback.onFinish();
                                       }
                                   }
                               },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    LogUtils.d(throwable != null ? throwable.toString() : "");
                                    if (callback != null) {
                                        callback.onError(throwable);
                                        callback.onFinish();
                                    }
                                    if (throwable instanceof HttpException) {
                                        HttpException exception = (HttpException) throwable;
                                        exception.response().message();
                                        //401 时退出登录
                                        if (exception.response().code() == 401) {
                                            ExitBiz.logout(context);
                                        }
                                    }
                                }
                            });
        }
        // Runs only when post returned null, because the non-null branch already returned. The
        // callback gets onError with a fixed-message RuntimeException followed by onFinish, but
        // never onBefore, so onBefore cannot be relied on to pair with onFinish.
        if (callback != null) {
            callback.onError(new RuntimeException("请求失败"));
            callback.onFinish();
        }
        return null;
    }

    /**
     * 发送get请求
     *
     * @param context 上下文
     * @param url     url
     */
    public static Disposable requestGet(final Context context, String url, TreeMap<String,
            Object> params,
                                        TreeMap<String, String> headers,
                                        final HttpCallback callback) {
        // The inherited get receives url, the optional query map (null for the id-in-path helpers)
        // and headers. No helper in this class supplies headers.
        Observable<ResponseBody> observable = get(context, url, params, headers);
        if (observable != null) {
            // Same subscription chain as requestPost, so a 401 from any call made through
            // requestGet also logs the user out.
            return observable
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            if (callback != null) {
                                callback.onBefore();
                            }
                        }
                    })
                    .subscribe(new Consumer<ResponseBody>() {
                                   @Override
                                   public void accept(ResponseBody responseBody) throws Exception {
                                       String result = responseBody.string();
                                       LogUtils.d(result);
                                       if (callback != null) {
                                           callback.onSuccess(result);
                                           callback.onFinish();
                                       }
                                   }
                               },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    LogUtils.d(throwable != null ? throwable.toString() : "");
                                    if (callback != null) {
                                        callback.onError(throwable);
                                        callback.onFinish();
                                    }
                                    if (throwable instanceof HttpException) {
                                        HttpException exception = (HttpException) throwable;
                                        exception.response().message();
                                        //401 时退出登录
                                        if (exception.response().code() == 401) {
                                            ExitBiz.logout(context);
                                        }
                                    }
                                }
                            });
        }
        // Same fallback as requestPost: onError with a RuntimeException, then onFinish, and no
        // onBefore.
        if (callback != null) {
            callback.onError(new RuntimeException("请求失败"));
            callback.onFinish();
        }
        return null;
    }

    /**
     * 发送get请求
     *
     * @param context 上下文
     * @param url     url
     */
    public static Disposable requestGetJson(final Context context, String url, TreeMap<String,
            Object> params,
                                            TreeMap<String, String> headers,
                                            final HttpCallback callback) {
        // Only the Observable source differs from requestGet: the inherited getJson builds it from
        // the same url, params and headers.
        Observable<ResponseBody> observable = getJson(context, url, params, headers);
        if (observable != null) {
            return observable
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            if (callback != null) {
                                callback.onBefore();
                            }
                        }
                    })
                    .subscribe(new Consumer<ResponseBody>() {
                                   @Override
                                   public void accept(ResponseBody responseBody) throws Exception {
                                       String result = responseBody.string();
                                       LogUtils.d(result);
                                       if (callback != null) {
                                           callback.onSuccess(result);
                                           callback.onFinish();
                                       }
                                   }
                               },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    LogUtils.d(throwable != null ? throwable.toString() : "");
                                    if (callback != null) {
                                        callback.onError(throwable);
                                        callback.onFinish();
                                    }
                                    if (throwable instanceof HttpException) {
                                        HttpException exception = (HttpException) throwable;
                                        exception.response().message();
                                        //401 时退出登录
                                        if (exception.response().code() == 401) {
                                            ExitBiz.logout(context);
                                        }
                                    }
                                }
                            });
        }
        if (callback != null) {
            callback.onError(new RuntimeException("请求失败"));
            callback.onFinish();
        }
        return null;
    }

    /**
     * Lifecycle every dispatcher follows: onBefore when the subscription starts, then onSuccess or
     * onError, then onFinish. All but onBefore run on the main thread. Two paths break the
     * pairing: with no Observable, requestPost, requestGet and requestGetJson call only onError
     * and onFinish, and requestPostJson calls nothing.
     */
    public interface HttpCallback {
        void onBefore();

        /**
         * Gets the entire response body as text. Any status or error code inside that text is left
         * for the implementer to interpret.
         */
        void onSuccess(String result);

        /**
         * Receives Retrofit's HttpException for HTTP error statuses, other Throwables for
         * transport failures or for exceptions thrown while handling a success, or the
         * RuntimeException built when no Observable existed.
         */
        void onError(Throwable throwable);

        /**
         * Called once after onSuccess or onError on each path in this class, so cleanup for
         * onBefore belongs here. It also runs on the no-Observable path of requestPost, requestGet
         * and requestGetJson, where onBefore never ran.
         */
        void onFinish();
    }

    /**
     * 查询职位认证信息
     *
     * @param context
     * @param callback
     * @return
     */
    public static Disposable requestAuthenticationInfo(final Context context, final HttpCallback
            callback) {
        String userId = DaguanApplication.getInstance()
                .getCurrentUserId();
        // A slash is inserted between the constant and the user id here, unlike most path-suffix
        // helpers, which append the id directly. User u1 gives URL_APP_USER_AUTHENTICATION
        // followed by /u1.
        return requestGet(context, AppUrlConstant.URL_APP_USER_AUTHENTICATION + "/" + userId,
                null, null, callback);
    }

    /**
     * 新增发布信息接口
     *
     * @param context
     * @param params
     * @param callback
     * @return
     */
    public static Disposable requestPublishOrderAdd(final Context context,
                                                    TreeMap<String, Object> params,
                                                    final HttpCallback callback) {
        return requestPost(context, AppUrlConstant.URL_APP_PUBLISH_ORDER_ADD, true,
                params, null, callback);
    }

    /**
     * 信息列表接口
     *
     * @param context
     * @param params
     * @param callback
     * @return
     */
    public static Disposable requestOrderSquareList(final Context context,
                                                    TreeMap<String, Object> params,
                                                    final HttpCallback callback) {
        // Order listing is a requestGet with the caller's map, while publishing an order above
        // posts with isJson true.
        return requestGet(context, AppUrlConstant.URL_APP_ORDER_LIST,
                params, null, callback);
    }

    /**
     * 我要抢单
     *
     * @param context
     * @param params
     * @param callback
     * @return
     */
    public static Disposable requestGrabOrder(final Context context,
                                              TreeMap<String, Object> params, final
                                              HttpCallback callback) {
        // Grabbing an order goes through requestGet with the caller's map, so it gets the same
        // throttle and 401 handling as every requestGet call.
        return requestGet(context, AppUrlConstant.URL_APP_GRAB_ORDER,
                params, null, callback);
    }

    /**
     * 我的发布列表
     *
     * @param context
     * @param type
     * @param callback
     * @return
     */
    public static Disposable requestMyOrders(final Context context,
                                             String userId,
                                             int type,
                                             final HttpCallback callback) {
        // Two path parts are appended: userId, a slash, then the int type. User u1 and type 2 give
        // URL_APP_MY_GRAB_ORDER_LIST followed by u1/2, with the int written in decimal by
        // concatenation.
        return requestGet(context, AppUrlConstant.URL_APP_MY_GRAB_ORDER_LIST
                        + userId + "/" + type,
                null, null, callback);
    }

    /**
     * 我推荐的列表
     *
     * @param context
     * @param params
     * @param callback
     * @return
     */
    public static Disposable requestMyRecommendList(final Context context,
                                                    TreeMap<String, Object> params,
                                                    final HttpCallback callback) {
        return requestGet(context, AppUrlConstant.URL_APP_MY_RECOMMEND_ORDER_LIST,
                params, null, callback);
    }

    /**
     * 修改订单状态
     *
     * @param context
     * @param params
     * @param callback
     * @return
     */
    public static Disposable requestUpdateOrderStatus(final Context context,
                                                      TreeMap<String, Object> params,
                                                      final HttpCallback callback) {
        // Order status changes also go through requestGet with the caller's map, as do the
        // pay-to-pub, process and delete order calls further down.
        return requestGet(context, AppUrlConstant.URL_APP_ORDER_UPDATE,
                params, null, callback);
    }

    /**
     * 付钱给管点
     *
     * @param context
     * @param params
     * @param callback
     * @return
     */
    public static Disposable requestPayGuandianToPub(final Context context,
                                                     TreeMap<String, Object> params,
                                                     final HttpCallback callback) {
        return requestGet(context, AppUrlConstant.URL_APP_ORDER_PAY_GUANDIAN_TO_PUB,
                params, null, callback);
    }

    /**
     * 首页的统计数量接口
     *
     * @param context
     * @param callback
     * @return
     */
    public static Disposable requestStatisticCount(final Context context, final HttpCallback
            callback) {
        return requestGet(context, AppUrlConstant.URL_APP_STATISTIC_LIST,
                null, null, callback);
    }

    /**
     * 查询钱包信息
     *
     * @param context
     * @param callback
     * @return
     */
    public static Disposable requestMyAccountInfo(final Context context, final HttpCallback
            callback) {
        String userId = DaguanApplication.getInstance()
                .getCurrentUserId();
        // Same explicit-slash form as requestAuthenticationInfo, with the user id read from the
        // singleton.
        return requestGet(context, AppUrlConstant.URL_APP_ACCOUNT_INFO + "/" + userId,
                null, null, callback);
    }

    /**
     * 提现
     *
     * @param context
     * @param params
     * @param callback
     * @return
     */
    public static Disposable requestWithdrawMoney(final Context context,
                                                  TreeMap<String, Object> params, final
                                                  HttpCallback callback) {
        // Withdraw and withdraw list both post caller maps with isJson true and differ only in
        // endpoint.
        return requestPost(context, AppUrlConstant.URL_APP_WITHDRAW_MONEY_BY_USER, true,
                params, null, callback);
    }

    /**
     * 提现列表
     *
     * @param context
     * @param params
     * @param callback
     * @return
     */
    public static Disposable requestWithdrawList(final Context context,
                                                 TreeMap<String, Object> params,
                                                 final HttpCallback callback) {
        return requestPost(context, AppUrlConstant.URL_APP_WITHDRAW_LIST, true, params, null,
                callback);
    }

    /**
     * 充值列表
     *
     * @param context
     * @param callback
     * @return
     */
    public static Disposable requestRechargeList(final Context context, final HttpCallback
            callback) {
        return requestGet(context, AppUrlConstant.URL_APP_RECHARGE_LIST,
                null, null, callback);
    }

    /**
     * 查询是否是管点会员
     *
     * @param context
     * @param params
     * @param callback
     * @return
     */
    public static Disposable requestMemberByGd(final Context context,
                                               TreeMap<String, Object> params,
                                               final HttpCallback callback) {
        return requestPost(context, AppUrlConstant.URL_APP_MEMBER_BY_GD, true,
                params, null, callback);
    }

    /**
     * 查详情
     *
     * @param context
     * @param id
     * @param callback
     * @return
     */
    public static Disposable requestResumeById(final Context context,
                                               String id,
                                               final HttpCallback callback) {
        // Resume and position detail lookups append the id with no separator. An empty id leaves
        // just the constant.
        return requestGet(context, AppUrlConstant.URL_APP_RESUME_BY_GD
                        + id,
                null, null, callback);
    }

    /**
     * 查详情
     *
     * @param context
     * @param id
     * @param callback
     * @return
     */
    public static Disposable requestPositionById(final Context context,
                                                 String id,
                                                 final HttpCallback callback) {
        return requestGet(context, AppUrlConstant.URL_APP_POSITION_BY_GD
                        + id,
                null, null, callback);
    }

    /**
     * 发布物料
     *
     * @param context
     * @param data
     * @param callback
     * @return
     */
    public static Disposable requestPostMaterialAdd(final Context context,
                                                    String data, final HttpCallback
                                                            callback) {
        // Material publish sends a caller-built JSON string, while material deletion further down
        // posts a one-key map with isJson false.
        return requestPostJson(context, AppUrlConstant.URL_MATERIAL_ADD, data,
                null, callback);
    }

    /**
     * 个人中心-物料列表
     *
     * @param context
     * @param callback
     * @return
     */
    public static Disposable requestUserMaterialList(final Context context,
                                                     String userId,
                                                     final HttpCallback callback) {
        return requestGet(context, AppUrlConstant.URL_MATERIAL_MY_LIST + userId, null, null,
                callback);
    }

    /**
     * 广场-物料列表
     *
     * @param context
     * @param callback
     * @return
     */
    public static Disposable requestSquareMaterialList(final Context context,
                                                       TreeMap<String, Object> params,
                                                       final HttpCallback callback) {
        return requestGet(context, AppUrlConstant.URL_APP_MATERIAL_LIST, params, null,
                callback);
    }

    /**
     * 删除物料
     *
     * @param context
     * @param callback
     * @return
     */
    public static Disposable requestDeleteMaterial(final Context context,
                                                   String materialId,
                                                   final HttpCallback callback) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("materialId", materialId);
        // Only materialId is sent, with isJson false. Taking a material off the shelf below is
        // instead a requestGet with the caller's map.
        return requestPost(context, AppUrlConstant.URL_MATERIAL_DELETE,
                false, params, null, callback);
    }

    /**
     * 物料下架
     *
     * @param context
     * @param params
     * @param callback
     * @return
     */
    public static Disposable requestOffShelfMaterial(final Context context,
                                                     TreeMap<String, Object> params,
                                                     final HttpCallback callback) {
        return requestGet(context, AppUrlConstant.URL_MATERIAL_OFFSHELF, params, null,
                callback);
    }

    /**
     * 简历下架
     *
     * @param context
     * @param params
     * @param callback
     * @return
     */
    public static Disposable requestOffShelfResume(final Context context,
                                                   TreeMap<String, Object> params,
                                                   final HttpCallback callback) {
        return requestGet(context, AppUrlConstant.URL_RESUME_OFFSHELF, params, null,
                callback);
    }
    //物料点击增加点击率

    /**
     * @param context
     * @param id
     * @param callback
     * @return
     */
    public static Disposable requestAddMaterialViewNum(final Context context,
                                                       String id,
                                                       final HttpCallback callback) {
        // Each call makes a separate request, because throttleFirst acts within one Observable,
        // not across calls. The id goes straight after the constant.
        return requestGet(context, AppUrlConstant.URL_MATERIAL_ADD_VIEW_NUM
                        + id,
                null, null, callback);
    }

    //点赞数量+1

    /**
     * @param context
     * @param id
     * @param callback
     * @return
     */
    public static Disposable requestAddMaterialLikeNum(final Context context,
                                                       String id,
                                                       final HttpCallback callback) {
        // Like-count increments use the same id-in-path requestGet form as view counts.
        return requestGet(context, AppUrlConstant.URL_MATERIAL_ADD_LIKE_NUM
                        + id,
                null, null, callback);
    }

    /**
     * 职位下架
     *
     * @param context
     * @param params
     * @param callback
     * @return
     */
    public static Disposable requestOffShelfPosition(final Context context,
                                                     TreeMap<String, Object> params,
                                                     final HttpCallback callback) {
        return requestGet(context, AppUrlConstant.URL_POSITION_OFFSHELF, params, null,
                callback);
    }


    /**
     * 榜单-职位达到1+
     *
     * @param context
     * @param callback
     * @return
     */
    public static Disposable requestPositionRankList(final Context context,
                                                     final HttpCallback callback) {
        return requestGet(context, AppUrlConstant.URL_POSITION_RANK_LIST, null, null,
                callback);
    }

    /**
     * 榜单-注册接单排行榜1+
     *
     * @param context
     * @param callback
     * @return
     */
    public static Disposable requestRegisterRankList(final Context context,
                                                     final HttpCallback callback) {
        // The three rank lists take no arguments and differ only in endpoint.
        return requestGet(context, AppUrlConstant.URL_REGISTER_RANK_LIST, null, null,
                callback);
    }

    /**
     * 榜单-接单多1+
     *
     * @param context
     * @param callback
     * @return
     */
    public static Disposable requestOrderRankList(final Context context,
                                                  final HttpCallback callback) {
        return requestGet(context, AppUrlConstant.URL_ORDER_RANK_LIST, null, null,
                callback);
    }

    //修改主状态

    /**
     * @param context
     * @param params
     * @param callback
     * @return
     */
    public static Disposable requestUpdateDefaultResume(final Context context,
                                                        TreeMap<String, Object> params,
                                                        final HttpCallback callback) {
        return requestGet(context, AppUrlConstant.URL_UPDATE_DEFAULT_RESUME_,
                params, null, callback);
    }

    //我的推送列表

    /**
     * @param context
     * @param userId
     * @param callback
     * @return
     */
    public static Disposable requestMyPushList(final Context context,
                                               String userId,
                                               final HttpCallback callback) {
        return requestGet(context, AppUrlConstant.URL_MY_PUSH_LIST + userId, null, null,
                callback);
    }

    /**
     * 上传推送id
     *
     * @param context
     * @param params
     * @param callback
     * @return
     */
    public static Disposable requestAddPushId(final Context context,
                                              TreeMap<String, Object> params,
                                              final HttpCallback callback) {
        // The caller's map is posted with isJson true; no user id is added here.
        return requestPost(context, AppUrlConstant.URL_ADD_PUSH_ID, true,
                params, null, callback);
    }

    /**
     * 个人中心-根据关键词匹配物料
     *
     * @param context
     * @param callback
     * @return
     */
    public static Disposable requestMaterialListByKeyword(final Context context,
                                                          TreeMap<String, Object> params,
                                                          final HttpCallback callback) {
        // Keyword matching for materials, and for resumes below, passes the caller's map straight
        // to requestGet.
        return requestGet(context, AppUrlConstant.URL_APP_MATERIAL_LIST_BY_KEYWORD,
                params, null,
                callback);
    }

    /**
     * 个人中心-物料详情
     *
     * @param context
     * @param callback
     * @return
     */
    public static Disposable requestUserMaterialDetail(final Context context,
                                                       String id,
                                                       final HttpCallback callback) {
        return requestGet(context, AppUrlConstant.URL_MATERIAL_DETAIL
        + id, null, null,
                callback);
    }

    /**
     * 个人中心-根据关键词匹配简历
     *
     * @param context
     * @param callback
     * @return
     */
    public static Disposable requestResumeListByKeyword(final Context context,
                                                        TreeMap<String, Object> params,
                                                        final HttpCallback callback) {
        return requestGet(context, AppUrlConstant.URL_APP_RESUME_LIST_BY_KEYWORD,
                params, null,
                callback);
    }

    /**
     * 信息列表接口(根据分类查)
     *
     * @param context
     * @param callback
     * @return
     */
    public static Disposable requestMyOrdersGroupByType(final Context context,
                                                        String userId,
                                                        final HttpCallback callback) {
        return requestGet(context, AppUrlConstant.URL_APP_MY_GRAB_ORDER_GROUP + userId,
                null, null,
                callback);
    }

    /**
     * 标记信息处理状态
     *
     * @param context
     * @param callback
     * @return
     */
    public static Disposable requestRecommendOrder(final Context context,
                                                   TreeMap<String, Object> params,
                                                   final HttpCallback callback) {
        return requestGet(context, AppUrlConstant.URL_APP_ORDER_PROCESS,
                params, null,
                callback);
    }

    /**
     * 删除信息订单
     *
     * @param context
     * @param callback
     * @return
     */
    public static Disposable requestDelOrder(final Context context,
                                             TreeMap<String, Object> params,
                                             final HttpCallback callback) {
        // Order deletion goes through requestGet rather than requestPost, so it gets requestGet's
        // throttle and 401 handling.
        return requestGet(context, AppUrlConstant.URL_APP_DELETE_ORDER,
                params, null,
                callback);
    }

    /**
     * 我的充值记录
     *
     * @param context
     * @param callback
     * @return
     */
    public static Disposable requestMyRechargeList(final Context context,
                                                   TreeMap<String, Object> params,
                                                   final HttpCallback callback) {
        return requestGet(context, AppUrlConstant.URL_APP_MY_RECHARGE_RECORD,
                params, null,
                callback);
    }

    /**
     * Same caller-map requestGet shape as the recharge record list, against its own endpoint.
     */
    public static Disposable requestMyAwardConsumeList(final Context context,
                                                       TreeMap<String, Object> params,
                                                       final HttpCallback callback) {
        return requestGet(context, AppUrlConstant.URL_APP_MY_AWARD_CONSUME_RECORD,
                params, null,
                callback);
    }

    /**
     * 提现录入-支付宝账号
     *
     * @param context
     * @param params
     * @param callback
     * @return
     */
    public static Disposable requestAddAliPayAccount(final Context context,
                                                     TreeMap<String, Object> params,
                                                     final HttpCallback callback) {
        // Adding a payout account and the withdraw call below both post caller maps with isJson
        // true. The account lookup between them puts userId in the path.
        return requestPost(context, AppUrlConstant.URL_APP_ADD_ALIPAY_ACCOUNT, true, params,
                null,
                callback);
    }

    /**
     * 提现录入-查询支付宝账号
     *
     * @param context
     * @param callback
     * @return
     */
    public static Disposable requestMyAliPayAccount(final Context context,
                                                    String userId,
                                                    final HttpCallback callback) {
        return requestGet(context, AppUrlConstant.URL_APP_MY_ALIPAY_ACCOUNT + userId,
                null, null,
                callback);
    }

    /**
     * 提现
     *
     * @param context
     * @param params
     * @param callback
     * @return
     */
    public static Disposable requestAlipayWithdraw(final Context context,
                                                   TreeMap<String, Object> params,
                                                   final HttpCallback callback) {
        return requestPost(context, AppUrlConstant.URL_APP_ALIPAY_WITHDRAW, true, params,
                null,
                callback);
    }

    /**
     * 我的地址列表
     *
     * @param context
     * @param callback
     * @return
     */
    public static Disposable requestMyAddressList(final Context context,
                                                  String userId,
                                                  final HttpCallback callback) {
        // The address list puts userId in the path, while add and delete address below post caller
        // maps with isJson true.
        return requestGet(context, AppUrlConstant.URL_APP_MY_ADDRESS_LIST + userId,
                null, null,
                callback);
    }

    /**
     * 添加地址
     *
     * @param context
     * @param params
     * @param callback
     * @return
     */
    public static Disposable requestAddAddress(final Context context,
                                               TreeMap<String, Object> params,
                                               final HttpCallback callback) {
        return requestPost(context, AppUrlConstant.URL_APP_ADD_ADDRESS, true, params,
                null,
                callback);
    }

    /**
     * 删除地址
     *
     * @param context
     * @param params
     * @param callback
     * @return
     */
    public static Disposable requestDelAddress(final Context context,
                                               TreeMap<String, Object> params,
                                               final HttpCallback callback) {
        // Address deletion posts with isJson true, while material and resume deletions earlier in
        // the class pass false.
        return requestPost(context, AppUrlConstant.URL_APP_DEL_ADDRESS, true, params,
                null,
                callback);
    }

    /**
     * 注册订衣服
     *
     * @param context
     * @param params
     * @param callback
     * @return
     */
    public static Disposable requestAddClothes(final Context context,
                                               TreeMap<String, Object> params,
                                               final HttpCallback callback) {
        return requestPost(context, AppUrlConstant.URL_APP_ADD_CLOTHES_ORDER, true, params,
                null,
                callback);
    }

    /**
     * 我的衣服列表
     *
     * @param context
     * @param callback
     * @return
     */
    public static Disposable requestMyClothesList(final Context context,
                                                  String userId,
                                                  final HttpCallback callback) {
        // The clothes list puts userId in the path with no separator.
        return requestGet(context, AppUrlConstant.URL_APP_MY_CLOTHES_LIST + userId,
                null, null,
                callback);
    }

    /**
     * 获取服务器当下时间
     *
     * @param context
     * @param callback
     * @return
     */
    public static Disposable requestCurrentServerTime(final Context context,
                                                      final HttpCallback callback) {
        // Takes no arguments. The reply reaches onSuccess only after the network round trip and a
        // hop to the main thread, so any time it carries is already older than the moment
        // onSuccess runs.
        return requestGet(context, AppUrlConstant.URL_APP_SERVER_TIME,
                null, null,
                callback);
    }
}
