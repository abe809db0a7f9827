// Part of the backend replacement: a stand-in for the app's real server, which can't be had here.
package daguanserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import static daguanserver.BackendServer.fail;
import static daguanserver.BackendServer.ok;
import static daguanserver.SquareApi.text;

/**
 * Applications of a project (申请/审批): a member applies (01 通用, 02 请假, 03 采购), the project's
 * creator approves or refuses, and the members the applicant copied (planPersonList) see it too.
 */
public final class ApprovalApi {
    /**
     * {applyId, projectId, applyType, applyTitle, applySpecificType, applyUser, avatar, content,
     * applyTimeFrom, applyTimeTo, procurementLists[], imgUrls[], planPersonList[{uid, userName}],
     * approve, approveName, status (审批中, 已通过, 已驳回), applyTime}
     */
    static final String APPLIES = "apply";

    /** The app's apply types by the titles its filter (the approval_type dictionary) sends. */
    private static final Map<String, String> TYPE_TITLES = new HashMap<>();

    static {
        TYPE_TITLES.put("01", "通用");
        TYPE_TITLES.put("02", "请假");
        TYPE_TITLES.put("03", "采购");
    }

    private ApprovalApi() {}

    static void register() {
        BackendServer.route("POST", "/supervise/apply/getapprove", ApprovalApi::approver);
        BackendServer.route("POST", "/supervise/apply/add", ApprovalApi::add);
        BackendServer.route("POST", "/supervise/apply/myapply", req -> list(req, "applyUser"));
        BackendServer.route("POST", "/supervise/apply/myleave", req -> list(req, "approve"));
        BackendServer.route("POST", "/supervise/apply/mysyn", req -> list(req, "userId"));
        BackendServer.routePrefix("GET", "/supervise/apply/applyinfo/", ApprovalApi::detail);
        BackendServer.route("POST", "/supervise/apply/approval", ApprovalApi::approve);
    }

    /** JSON {projectId}: who approves the project's applications, its creator (as a user). */
    static JSONObject approver(Request req) {
        req.requireUser();
        JSONObject project = Store.record(ProjectApi.PROJECTS, req.str("projectId"));
        if (project == null) {
            return fail(500, "项目不存在");
        }
        JSONObject user = Store.userById(text(project, "createUser"));
        JSONObject approver = new JSONObject(true);
        approver.put("id", user.getString("id"));
        approver.put("uid", user.getString("id"));
        approver.put("username", text(user, "username"));
        approver.put("avatar", text(user, "avatar"));
        return ok(approver);
    }

    /** JSON {apply: RequestApprovalEntity}: a member's application, waiting for the project's creator. */
    static JSONObject add(Request req) {
        JSONObject user = req.requireUser();
        JSONObject apply = req.json() == null ? null : req.json().getJSONObject("apply");
        if (apply == null) {
            return fail(500, "申请内容不能为空");
        }
        JSONObject project = Store.record(ProjectApi.PROJECTS, text(apply, "projectId"));
        if (project == null || ProjectApi.member(project.getString("projectId"), user.getString("id")) == null) {
            return fail(500, "你不是该项目的成员");
        }
        if (!TYPE_TITLES.containsKey(text(apply, "applyType"))) {
            return fail(500, "申请类型不正确");
        }
        String id = String.valueOf(Store.nextRecordId(APPLIES));
        apply.put("applyId", id);
        apply.put("applyUser", user.getString("id"));
        apply.put("avatar", text(user, "avatar"));
        apply.put("approve", text(project, "createUser"));
        apply.put("approveName", text(Store.userById(text(project, "createUser")), "username"));
        apply.put("status", ProjectApi.WAITING);
        apply.put("applyTime", SquareApi.now());
        Store.putRecord(APPLIES, id, apply);
        return ok(id);
    }

    /**
     * JSON {apply: {applyUser | approve | userId, projectId, applyTitle, statuss[], applyTypes[]}}:
     * the project's applications I made, I approve, or that were copied to me (userId), newest
     * first; the title as a part of theirs, statuses and types by their titles.
     */
    static JSONObject list(Request req, String whose) {
        req.requireUser();
        JSONObject query = req.json() == null ? new JSONObject() : req.json().getJSONObject("apply");
        String uid = text(query, whose);
        JSONArray statuses = query.getJSONArray("statuss");
        JSONArray types = query.getJSONArray("applyTypes");
        JSONArray list = new JSONArray();
        for (JSONObject a : Store.records(APPLIES)) {
            boolean mine = "userId".equals(whose) ? copiedTo(a, uid) : uid.equals(text(a, whose));
            if (mine && text(query, "projectId").equals(text(a, "projectId"))
                    && text(a, "applyTitle").contains(text(query, "applyTitle"))
                    && (statuses == null || statuses.contains(text(a, "status")))
                    && (types == null || types.contains(TYPE_TITLES.get(text(a, "applyType"))))) {
                list.add(0, a);
            }
        }
        return ok(list);
    }

    /** /supervise/apply/applyinfo/{applyId}: one application, for its applicant, approver and those copied. */
    static JSONObject detail(Request req) {
        String uid = req.requireUser().getString("id");
        JSONObject apply = Store.record(APPLIES, req.pathTail());
        if (apply == null || !(uid.equals(text(apply, "applyUser")) || uid.equals(text(apply, "approve")) || copiedTo(apply, uid))) {
            return fail(500, "申请不存在");
        }
        return ok(apply);
    }

    /** JSON {applyId, status: 02 agree / 03 refuse}: by its approver while it waits. */
    static JSONObject approve(Request req) {
        String uid = req.requireUser().getString("id");
        JSONObject apply = Store.record(APPLIES, req.str("applyId"));
        if (apply == null || !uid.equals(text(apply, "approve"))) {
            return fail(500, "你不是该申请的审批人");
        }
        if (!ProjectApi.WAITING.equals(text(apply, "status"))) {
            return fail(500, "该申请已审批");
        }
        String status = "02".equals(req.str("status")) ? "已通过" : "03".equals(req.str("status")) ? "已驳回" : null;
        if (status == null) {
            return fail(500, "审批状态不正确");
        }
        apply.put("status", status);
        Store.putRecord(APPLIES, apply.getString("applyId"), apply);
        return ok(null);
    }

    private static boolean copiedTo(JSONObject apply, String uid) {
        JSONArray persons = apply.getJSONArray("planPersonList");
        if (persons != null) {
            for (int i = 0; i < persons.size(); i++) {
                if (uid.equals(text(persons.getJSONObject(i), "uid"))) {
                    return true;
                }
            }
        }
        return false;
    }
}
