// Part of the backend replacement: a stand-in for the app's real server, which can't be had here.
package daguanserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static daguanserver.BackendServer.fail;
import static daguanserver.BackendServer.ok;
import static daguanserver.SquareApi.RESUMES;
import static daguanserver.SquareApi.addressMatches;
import static daguanserver.SquareApi.firstText;
import static daguanserver.SquareApi.number;
import static daguanserver.SquareApi.text;
import static daguanserver.SquareApi.texts;

/**
 * Resumes (the square's 人才 tab): publishing, the list near a point with its filters, the keyword
 * search, the detail, and "my resumes" (PublishResumeActivity): list, edit, refresh, shelve /
 * unshelve, delete.
 *
 * A resume is kept as the body CreateAndEditResumeActivity posts (uid, avatar, username, sex,
 * nation, description, contact, lat, lng, mainImg, jobType, species, local, resumeJob{...},
 * resumePlanList, resumeJobCaseList) plus the names the list adapters read: resumeId,
 * resumeName (= username), jobTypeValue / speciesValue (from resumeJob or the dictionary),
 * experience / level / team / drawingSkills (copied up from resumeJob), address (= local),
 * counters at 0, the dates, and caseId / resumeId on each case.
 */
final class ResumeApi {
    private static final int DEFAULT_PAGE_SIZE = 50;
    /** Text fields the keyword search looks in. */
    private static final String[] SEARCHED = {"resumeName", "username", "description", "jobTypeValue",
            "speciesValue", "local", "experience", "level", "team"};

    private ResumeApi() {}

    static void register() {
        BackendServer.route("POST", "/appResume/add", ResumeApi::add);
        BackendServer.route("GET", "/appResume/list", ResumeApi::list);
        BackendServer.route("GET", "/AppResume/queryByKeyword", ResumeApi::queryByKeyword);
        BackendServer.routePrefix("GET", "/appResume/resumesByUser/", ResumeApi::byUser);
        BackendServer.routePrefix("GET", "/appResumeManage/resumesList/", ResumeApi::byUser);
        BackendServer.routePrefix("GET", "/appResume/", ResumeApi::detail);
        BackendServer.route("POST", "/appResumeManage/update", ResumeApi::update);
        BackendServer.route("POST", "/appResume/refresh", ResumeApi::refresh);
        BackendServer.route("GET", "/appResume/offShelf", ResumeApi::offShelf);
        BackendServer.route("POST", "/appResume/delete", ResumeApi::delete);
    }

    static JSONObject add(Request req) {
        JSONObject user = req.requireUser();
        String refusal = refusal(req.json());
        if (refusal != null) {
            return fail(500, refusal);
        }
        keep(req.json(), user, Store.nextRecordId(RESUMES), null);
        return ok("发布成功", null);
    }

    /** /appResumeManage/update: the same body as add with the resumeId of one of mine. */
    static JSONObject update(Request req) {
        JSONObject user = req.requireUser();
        JSONObject body = req.json();
        String refusal = refusal(body);
        if (refusal != null) {
            return fail(500, refusal);
        }
        JSONObject previous = mine(user, text(body, "resumeId"));
        if (previous == null) {
            return fail(500, "简历不存在");
        }
        keep(body, user, previous.getIntValue("resumeId"), previous);
        return ok("更新成功", null);
    }

    private static String refusal(JSONObject body) {
        if (body == null) {
            return "简历内容不能为空";
        }
        JSONObject job = body.getJSONObject("resumeJob");
        if (text(body, "username").isEmpty()) {
            return "姓名不能为空";
        }
        if (firstText(text(body, "jobType"), text(job, "jobType")).isEmpty()
                || firstText(text(body, "species"), text(job, "species")).isEmpty()) {
            return "类别和种类不能为空";
        }
        return null;
    }

    /**
     * Keeps the posted resume under id. A new one is the default when it is the user's first; an
     * update keeps the default flag, shelf state, counters and dates of the one it replaces.
     */
    private static void keep(JSONObject body, JSONObject user, int id, JSONObject previous) {
        String uid = user.getString("id");
        JSONObject job = body.getJSONObject("resumeJob");
        if (job == null) {
            job = new JSONObject(true);
        }
        String jobType = firstText(text(body, "jobType"), text(job, "jobType"));
        String species = firstText(text(body, "species"), text(job, "species"));
        JSONObject resume = new JSONObject(true);
        resume.putAll(body);
        boolean first = mine(uid).isEmpty();
        String now = SquareApi.now();
        resume.put("resumeId", id);
        resume.put("uid", uid);
        resume.put("resumeName", text(body, "username"));
        resume.put("jobType", jobType);
        resume.put("species", species);
        resume.put("jobTypeValue", firstText(text(job, "jobTypeValue"), SquareApi.dictTitle("square_category", jobType, null)));
        resume.put("speciesValue", firstText(text(job, "speciesValue"), SquareApi.dictTitle("square_category", jobType, species)));
        resume.put("local", firstText(text(body, "local"), text(job, "locale")));
        resume.put("address", text(resume, "local"));
        for (String f : new String[] {"experience", "level", "team", "teamNum", "drawingSkills"}) {
            resume.put(f, firstText(text(body, f), text(job, f)));
        }
        if (!(resume.get("mainImg") instanceof JSONArray)) {
            resume.put("mainImg", new JSONArray());
        }
        resume.put("avatar", firstText(text(body, "avatar"), text(job, "avatar"), text(user, "avatar")));
        JSONArray cases = body.getJSONArray("resumeJobCaseList");
        for (int i = 0; cases != null && i < cases.size(); i++) {
            JSONObject c = cases.getJSONObject(i);
            c.put("caseId", String.valueOf(i + 1));
            c.put("resumeId", String.valueOf(id));
        }
        resume.put("resumeJobCaseList", cases == null ? new JSONArray() : cases);
        resume.put("caseCount", cases == null ? 0 : cases.size());
        resume.put("idCardStatus", SquareApi.idCardStatus(user));
        resume.put("isDefault", previous != null ? previous.get("isDefault") : first ? 1 : 0);
        for (String f : new String[] {"isOffShelf", "viewNum", "likeNum", "contactNum", "cooperationNum",
                "releaseNum", "score", "scoreNum"}) {
            resume.put(f, previous == null ? 0 : previous.get(f));
        }
        resume.put("createTime", previous == null ? now : previous.get("createTime"));
        resume.put("refreshTime", previous == null ? now : previous.get("refreshTime"));
        resume.put("modifyTime", now);
        SquareApi.normalizePoint(resume);
        Store.putRecord(RESUMES, String.valueOf(id), resume);
    }

    /**
     * /appResume/{resumeId}: the resume as ResumeDetailEntity reads it: userResumeTotal (owner,
     * category and counters), resumeJob (as posted, with the values worked out here), resumeBase
     * (the person), resumePlanList, resumeJobCaseList and evaluates.
     */
    static JSONObject detail(Request req) {
        JSONObject r = Store.record(RESUMES, req.pathTail());
        if (r == null) {
            return fail(500, "简历不存在");
        }
        JSONObject total = new JSONObject(true);
        for (String f : new String[] {"uid", "username", "avatar", "jobType", "species", "local", "releaseNum",
                "viewNum", "contactNum", "cooperationNum", "score"}) {
            total.put(f, r.get(f));
        }
        JSONObject job = r.getJSONObject("resumeJob");
        if (job == null) {
            job = new JSONObject(true);
        }
        total.put("company", firstText(text(r, "company"), text(job, "company")));
        for (String f : new String[] {"avatar", "jobType", "jobTypeValue", "species", "speciesValue", "experience",
                "level", "team", "teamNum", "drawingSkills"}) {
            job.put(f, r.get(f));
        }
        job.put("locale", r.get("local"));
        JSONObject base = new JSONObject(true);
        for (String f : new String[] {"username", "sex", "nation", "local", "address", "contact", "description"}) {
            base.put(f, r.get(f));
        }
        JSONObject data = new JSONObject(true);
        data.put("userResumeTotal", total);
        data.put("resumeJob", job);
        data.put("resumeBase", base);
        data.put("resumePlanList", r.get("resumePlanList") instanceof JSONArray ? r.get("resumePlanList") : new JSONArray());
        data.put("resumeJobCaseList", r.get("resumeJobCaseList"));
        data.put("evaluates", new JSONArray());
        return ok(data);
    }

    /** /appResume/refresh, form resumeId: bumps the refresh time of one of mine. */
    static JSONObject refresh(Request req) {
        JSONObject resume = mine(req.requireUser(), req.str("resumeId"));
        if (resume == null) {
            return fail(500, "简历不存在");
        }
        resume.put("refreshTime", SquareApi.now());
        Store.putRecord(RESUMES, req.str("resumeId"), resume);
        return ok("刷新成功", null);
    }

    /** /appResume/offShelf?resumeId&isOffShelf (1 off the shelf, 0 back on). */
    static JSONObject offShelf(Request req) {
        JSONObject resume = mine(req.requireUser(), req.str("resumeId"));
        if (resume == null) {
            return fail(500, "简历不存在");
        }
        String state = req.str("isOffShelf");
        if (!"0".equals(state) && !"1".equals(state)) {
            return fail(500, "上下架状态不正确");
        }
        resume.put("isOffShelf", Integer.parseInt(state));
        Store.putRecord(RESUMES, req.str("resumeId"), resume);
        return ok(null);
    }

    /** /appResume/delete, form resumeId: deletes one of mine; the default resume stays. */
    static JSONObject delete(Request req) {
        JSONObject resume = mine(req.requireUser(), req.str("resumeId"));
        if (resume == null) {
            return fail(500, "简历不存在");
        }
        if (resume.getIntValue("isDefault") == 1) {
            return fail(500, "默认简历不能删除");
        }
        Store.removeRecord(RESUMES, req.str("resumeId"));
        return ok("删除成功", null);
    }

    /** The square list near the caller's point, filtered as ResumeFilterEntity sends it. */
    static JSONObject list(Request req) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject r : Store.records(RESUMES)) {
            if (!SquareApi.offShelf(r) && matches(r, req)) {
                found.add(r);
            }
        }
        return ok(nearestPage(found, req));
    }

    /** Resumes with the keyword in one of their text fields, nearest first. */
    static JSONObject queryByKeyword(Request req) {
        String keyword = req.str("keyword");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject r : Store.records(RESUMES)) {
            if (!SquareApi.offShelf(r) && SquareApi.mentions(r, keyword, SEARCHED)) {
                found.add(r);
            }
        }
        return ok(nearestPage(found, req));
    }

    /** /appResume/resumesByUser/{uid}: the caller's own resumes (on and off the shelf), with status 已上架 or 已下架. */
    static JSONObject byUser(Request req) {
        String uid = req.requireUser().getString("id");
        if (!req.pathTail().isEmpty() && !req.pathTail().equals(uid)) {
            return fail(500, "只能查看自己的简历");
        }
        JSONArray list = new JSONArray();
        for (JSONObject resume : mine(uid)) {
            resume.put("status", resume.getIntValue("isOffShelf") == 1 ? "已下架" : "已上架");
            list.add(resume);
        }
        return ok(list);
    }

    /** The user's own resume with this id, or null. */
    private static JSONObject mine(JSONObject user, String resumeId) {
        JSONObject resume = Store.record(RESUMES, resumeId);
        return resume != null && user.getString("id").equals(text(resume, "uid")) ? resume : null;
    }

    private static List<JSONObject> mine(String uid) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject r : Store.records(RESUMES)) {
            if (uid.equals(text(r, "uid"))) {
                list.add(r);
            }
        }
        return list;
    }

    private static JSONArray nearestPage(List<JSONObject> found, Request req) {
        found.sort(SquareApi.NEWEST_FIRST);
        SquareApi.putDistances(found, SquareApi.requestPoint(req));
        found.sort(SquareApi.NEAREST_FIRST);
        return SquareApi.page(found, req, DEFAULT_PAGE_SIZE);
    }

    /**
     * The filters: local (area text), jobType / species (dictionary keys), team (partner title),
     * experience / drawingSkills / level (dictionary texts), scoreAll ("4星以上": at least that
     * score), numField (at least that many completed cooperations) and label (every title among
     * the resume's labels). Empty parameters don't filter.
     */
    private static boolean matches(JSONObject r, Request req) {
        JSONObject job = r.getJSONObject("resumeJob");
        if (!addressMatches(req.str("local"), text(r, "local"), text(r, "address"))) {
            return false;
        }
        if (!same(req.str("jobType"), text(r, "jobType")) || !same(req.str("species"), text(r, "species"))) {
            return false;
        }
        for (String f : new String[] {"team", "experience", "drawingSkills", "level"}) {
            if (!same(req.str(f), text(r, f))) {
                return false;
            }
        }
        if (!atLeast(req.str("scoreAll"), r.get("score")) || !atLeast(req.str("numField"), r.get("cooperationNum"))) {
            return false;
        }
        List<String> wanted = SquareApi.listParam(req.str("label"));
        if (!wanted.isEmpty()) {
            List<String> labels = texts(r, "labelValue");
            labels.addAll(texts(job, "labelValue"));
            labels.addAll(texts(job, "sysLabelValue"));
            if (!labels.containsAll(wanted)) {
                return false;
            }
        }
        return true;
    }

    private static boolean same(String wanted, String have) {
        return wanted.isEmpty() || wanted.equals(have);
    }

    /** "4星以上" / "10单以上" / "5": the item's number must be at least the first number in the text. */
    private static boolean atLeast(String wanted, Object have) {
        Double min = SquareApi.firstNumber(wanted);
        if (min == null) {
            return true;
        }
        Double v = number(have);
        return v != null && v >= min;
    }
}
