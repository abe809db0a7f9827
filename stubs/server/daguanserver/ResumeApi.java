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
 * search and "my resumes".
 *
 * A resume is kept as the body CreateAndEditResumeActivity posts (uid, avatar, username, sex,
 * nation, description, contact, lat, lng, mainImg, jobType, species, local, resumeJob{...},
 * resumePlanList, resumeJobCaseList) plus the names the list adapters read: resumeId,
 * resumeName (= username), jobTypeValue / speciesValue (from resumeJob or the dictionary),
 * experience / level / team / drawingSkills (copied up from resumeJob), address (= local),
 * counters at 0 and the dates.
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
    }

    static JSONObject add(Request req) {
        JSONObject user = req.requireUser();
        JSONObject body = req.json();
        if (body == null) {
            return fail(500, "简历内容不能为空");
        }
        String uid = user.getString("id");
        JSONObject job = body.getJSONObject("resumeJob");
        if (job == null) {
            job = new JSONObject(true);
        }
        String name = text(body, "username");
        if (name.isEmpty()) {
            return fail(500, "姓名不能为空");
        }
        String jobType = firstText(text(body, "jobType"), text(job, "jobType"));
        String species = firstText(text(body, "species"), text(job, "species"));
        if (jobType.isEmpty() || species.isEmpty()) {
            return fail(500, "类别和种类不能为空");
        }

        JSONObject resume = new JSONObject(true);
        resume.putAll(body);
        int id = Store.nextRecordId(RESUMES);
        boolean first = mine(uid).isEmpty();
        String now = SquareApi.now();
        resume.put("resumeId", id);
        resume.put("uid", uid);
        resume.put("resumeName", name);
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
        resume.put("caseCount", cases == null ? 0 : cases.size());
        resume.put("idCardStatus", SquareApi.idCardStatus(user));
        resume.put("isDefault", first ? 1 : 0);
        resume.put("isOffShelf", 0);
        resume.put("viewNum", 0);
        resume.put("likeNum", 0);
        resume.put("contactNum", 0);
        resume.put("cooperationNum", 0);
        resume.put("releaseNum", 0);
        resume.put("score", 0);
        resume.put("scoreNum", 0);
        resume.put("createTime", now);
        resume.put("modifyTime", now);
        resume.put("refreshTime", now);
        SquareApi.normalizePoint(resume);
        Store.putRecord(RESUMES, String.valueOf(id), resume);
        return ok("发布成功", null);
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

    /** /appResume/resumesByUser/{uid}: the caller's own resumes (on and off the shelf). */
    static JSONObject byUser(Request req) {
        String uid = req.requireUser().getString("id");
        if (!req.pathTail().isEmpty() && !req.pathTail().equals(uid)) {
            return fail(500, "只能查看自己的简历");
        }
        return ok(new JSONArray(new ArrayList<Object>(mine(uid))));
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
