// Part of the backend replacement: a stand-in for the app's real server, which can't be had here.
package daguanserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static daguanserver.BackendServer.fail;
import static daguanserver.BackendServer.ok;
import static daguanserver.SquareApi.text;

/**
 * Quality rectifications of a project. A member raises one (applyUserId) for a rectifier
 * (recUserId) and a checker (checkUserId; the project's creator when none is sent), with photos of
 * the fault. Status 01 整改中: the rectifier completes it with photos of the work (02 验收中); the
 * checker then accepts it (03 整改完成) or refuses it back to 01.
 */
public final class QualityApi {

    static final String QUALITY = "qualityRec";

    private static final String RECTIFYING = "01";
    private static final String CHECKING = "02";
    private static final String DONE = "03";

    private QualityApi() {}

    static void register() {
        BackendServer.route("GET", "/supervise/qualityRec/list", QualityApi::list);
        BackendServer.route("POST", "/supervise/qualityRec/add", QualityApi::add);
        BackendServer.route("POST", "/supervise/qualityRec/approve", QualityApi::approve);
        BackendServer.routePrefix("GET", "/supervise/qualityRec/", QualityApi::detail);
    }

    /**
     * projectId, recTitle (part of the title; empty for all) and one of: recUserId (me: those I
     * am to rectify), checkUserId (me: those waiting for my check), privyId (me: the finished ones
     * I raised, rectified or checked). Latest first.
     */
    static JSONObject list(Request req) {
        String me = req.requireUser().getString("id");
        if (ProjectApi.member(req.str("projectId"), me) == null) {
            return fail(500, "你不是该项目的成员");
        }
        JSONArray list = new JSONArray();
        for (JSONObject q : Store.records(QUALITY)) {
            if (!req.str("projectId").equals(text(q, "projectId")) || !text(q, "recTitle").contains(req.str("recTitle"))) {
                continue;
            }
            String status = text(q, "status");
            boolean mine = me.equals(req.param("recUserId")) ? RECTIFYING.equals(status) && me.equals(text(q, "recUserId"))
                    : me.equals(req.param("checkUserId")) ? CHECKING.equals(status) && me.equals(text(q, "checkUserId"))
                    : me.equals(req.param("privyId")) && DONE.equals(status) && (me.equals(text(q, "applyUserId"))
                            || me.equals(text(q, "recUserId")) || me.equals(text(q, "checkUserId")));
            if (mine) {
                list.add(0, item(q));
            }
        }
        return ok(list);
    }

    /**
     * JSON QualityOptimizeEntity: projectId, recUserId, checkUserId, recTitle, recContent,
     * imgUrlList, completeTime (yyyy-MM-dd). Raised by me; the rectifier and checker are members.
     */
    static JSONObject add(Request req) {
        String me = req.requireUser().getString("id");
        JSONObject project = Store.record(ProjectApi.PROJECTS, req.str("projectId"));
        if (project == null || ProjectApi.member(project.getString("projectId"), me) == null) {
            return fail(500, "你不是该项目的成员");
        }
        if (req.str("recTitle").isEmpty() || req.str("recContent").isEmpty()) {
            return fail(500, "整改标题和详情不能为空");
        }
        String checker = req.str("checkUserId").isEmpty() ? text(project, "createUser") : req.str("checkUserId");
        if (ProjectApi.member(project.getString("projectId"), req.str("recUserId")) == null
                || ProjectApi.member(project.getString("projectId"), checker) == null) {
            return fail(500, "整改人须是项目成员");
        }
        String id = String.valueOf(Store.nextRecordId(QUALITY));
        JSONObject q = new JSONObject(true);
        q.put("qrId", id);
        q.put("projectId", project.getString("projectId"));
        q.put("applyUserId", me);
        q.put("recUserId", req.str("recUserId"));
        q.put("checkUserId", checker);
        q.put("recTitle", req.str("recTitle"));
        q.put("recContent", req.str("recContent"));
        q.put("imgUrlList", list(req, "imgUrlList"));
        q.put("completeImgUrlList", new JSONArray());
        q.put("completeTime", req.str("completeTime"));
        q.put("applyTime", SquareApi.now());
        q.put("status", RECTIFYING);
        Store.putRecord(QUALITY, id, q);
        return ok(id);
    }

    /** /supervise/qualityRec/{qrId}: one rectification, for the project's members. */
    static JSONObject detail(Request req) {
        JSONObject q = Store.record(QUALITY, req.pathTail());
        if (q == null || ProjectApi.member(text(q, "projectId"), req.requireUser().getString("id")) == null) {
            return fail(500, "整改单不存在");
        }
        return ok(item(q));
    }

    /**
     * JSON {qrId, status, completeImgUrlList}: 02 by the rectifier while it is 整改中, keeping the
     * photos of the work; 03 (accept) or 01 (refuse) by the checker while it is 验收中.
     */
    static JSONObject approve(Request req) {
        String me = req.requireUser().getString("id");
        JSONObject q = Store.record(QUALITY, req.str("qrId"));
        if (q == null) {
            return fail(500, "整改单不存在");
        }
        String status = req.str("status");
        if (CHECKING.equals(status)) {
            if (!me.equals(text(q, "recUserId")) || !RECTIFYING.equals(text(q, "status"))) {
                return fail(500, "只有整改人可以完成整改");
            }
            q.put("completeImgUrlList", list(req, "completeImgUrlList"));
        } else if (DONE.equals(status) || RECTIFYING.equals(status)) {
            if (!me.equals(text(q, "checkUserId")) || !CHECKING.equals(text(q, "status"))) {
                return fail(500, "只有验收人可以验收");
            }
        } else {
            return fail(500, "状态不正确");
        }
        q.put("status", status);
        Store.putRecord(QUALITY, q.getString("qrId"), q);
        return ok(null);
    }

    /** The rectification as QualityOptimizeEntity: the status in words, the people by name. */
    private static JSONObject item(JSONObject q) {
        JSONObject item = new JSONObject(true);
        item.putAll(q);
        JSONObject applicant = Store.userById(text(q, "applyUserId"));
        String status = text(q, "status");
        item.put("status", RECTIFYING.equals(status) ? "整改中" : CHECKING.equals(status) ? "验收中" : "整改完成");
        item.put("title", text(applicant, "username") + "发起的质量整改");
        item.put("username", text(applicant, "username"));
        item.put("avatar", text(applicant, "avatar"));
        item.put("recUser", text(Store.userById(text(q, "recUserId")), "username"));
        item.put("checkUser", text(Store.userById(text(q, "checkUserId")), "username"));
        return item;
    }

    /** The body's list of file ids under that name (empty when none). */
    private static JSONArray list(Request req, String name) {
        JSONArray ids = req.json() == null ? null : req.json().getJSONArray(name);
        List<Object> kept = new ArrayList<>();
        for (int i = 0; ids != null && i < ids.size(); i++) {
            kept.add(ids.getString(i));
        }
        return new JSONArray(kept);
    }
}
