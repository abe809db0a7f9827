// Part of the backend replacement: a stand-in for the app's real server, which can't be had here.
package daguanserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static daguanserver.BackendServer.fail;
import static daguanserver.BackendServer.ok;
import static daguanserver.SquareApi.ORDERS;
import static daguanserver.SquareApi.POSITIONS;
import static daguanserver.SquareApi.text;

/**
 * Me area: a user's page summary and counters, avatar, nickname and city, real-name verification,
 * feedback, shipping addresses, the three leaderboards, work-clothes orders, the contact usage, and
 * the comments on a user and his grades, from the work-plan node ratings.
 *
 * The counters are counted from what the other areas keep: the ratings of the work-plan nodes the
 * user built, the position cooperations agreed (status 4) the user is a party of, and the unpaid
 * rest of the work records kept for the user.
 */
final class MeApi {
    private static final String CERTIFICATIONS = "certification";
    private static final String FEEDBACKS = "feedback";
    private static final String ADDRESSES = "address";
    private static final String CLOTHES_ORDERS = "clothesOrder";
    private static final String NOT_MINE = "只能修改自己的资料";
    /** The names the app shows for the rating criteria gradeId 01 to 04. */
    private static final String[] GRADE_TYPES = {"专业技术", "工作效率", "诚实守信", "服务态度"};

    private MeApi() {}

    static void register() {
        BackendServer.routePrefix("GET", "/appUser/total/", MeApi::total);
        BackendServer.route("POST", "/appUser/avatar", MeApi::setAvatar);
        BackendServer.route("POST", "/appUser/updateName", MeApi::setName);
        BackendServer.route("POST", "/appUser/address", MeApi::setCity);
        BackendServer.route("POST", "/appUser/certification", MeApi::certify);
        BackendServer.route("POST", "/appFeedback/add", MeApi::feedback);
        BackendServer.routePrefix("GET", "/appAddressManagement/getList/", MeApi::addresses);
        BackendServer.route("POST", "/appAddressManagement/addOrUpdate/", MeApi::saveAddress);
        BackendServer.route("POST", "/appAddressManagement/delAddress", MeApi::deleteAddress);
        BackendServer.route("GET", "/AppUser/getInviteRankList", MeApi::inviteRank);
        BackendServer.route("GET", "/appPosition/getPositionRankList", MeApi::positionRank);
        BackendServer.route("GET", "/appOrder/getOrderRankList", MeApi::orderRank);
        BackendServer.route("POST", "/appClothesOrder/addOrUpdate", MeApi::saveClothesOrder);
        BackendServer.routePrefix("GET", "/appClothesOrder/getList/", MeApi::clothesOrders);
        BackendServer.routePrefix("GET", "/contactManage/total/", MeApi::contactUsage);
        BackendServer.route("GET", "/contactManage/commDetail/list", MeApi::contactsMade);
        BackendServer.route("GET", "/evaluate/list/", MeApi::comments);
        BackendServer.routePrefix("GET", "/evaluate/five/", MeApi::fiveStarComments);
        BackendServer.routePrefix("GET", "/appUser/grade/", MeApi::grades);
    }

    // ---- the user's page ----

    /**
     * The user of the id in the path: username, avatar, score (the average of the grades of the
     * nodes they built), scoreNum (their 5-star comments), cooperationNum (position cooperations
     * agreed), toPay (the unpaid rest of their work records) and the whole user record.
     */
    static JSONObject total(Request req) {
        req.requireUser();
        JSONObject user = Store.userById(req.pathTail());
        if (user == null) {
            return fail(500, "用户不存在");
        }
        String uid = user.getString("id");
        int stars = 0;
        int grades = 0;
        for (JSONObject node : ratedNodes()) {
            if (node.getJSONArray("projectBuilders").contains(uid)) {
                for (int i = 0; i < node.getJSONArray("nodeGrades").size(); i++) {
                    stars += node.getJSONArray("nodeGrades").getJSONObject(i).getIntValue("grade");
                    grades++;
                }
            }
        }
        JSONArray fiveStars = fiveStarCommentsOn(uid);
        int cooperations = 0;
        for (JSONObject c : Store.records(ChatApi.POSITION_COMMS)) {
            if ("4".equals(text(c, "status")) && (uid.equals(text(c, "aid")) || uid.equals(text(c, "bid")))) {
                cooperations++;
            }
        }
        BigDecimal toPay = BigDecimal.ZERO;
        for (JSONObject w : Store.records(RecordApi.RECORDS)) {
            if (uid.equals(text(w, "workerId"))) {
                toPay = toPay.add(new BigDecimal(text(w, "restPrice")));
            }
        }
        JSONObject info = new JSONObject(true);
        info.put("username", user.getString("username"));
        info.put("avatar", user.getString("avatar"));
        info.put("score", grades == 0 ? "0" : average(stars, grades));
        info.put("scoreNum", String.valueOf(fiveStars.size()));
        info.put("cooperationNum", String.valueOf(cooperations));
        info.put("toPay", toPay.toPlainString());
        info.put("user", user);
        return ok(info);
    }

    /** Sets one field of the caller's record from the form field of the same request; userId must be the caller. */
    private static JSONObject setField(Request req, String param, String field, String emptyMessage) {
        JSONObject user = req.requireUser();
        if (!user.getString("id").equals(req.str("userId"))) {
            return fail(500, NOT_MINE);
        }
        String value = req.str(param);
        if (value.isEmpty()) {
            return fail(500, emptyMessage);
        }
        Map<String, Object> change = new LinkedHashMap<>();
        change.put(field, value);
        Store.updateUser(user.getString("id"), change);
        return ok("修改成功", null);
    }

    /** The avatar is the id of an uploaded file. */
    static JSONObject setAvatar(Request req) {
        if (!FileApi.exists(req.str("avatar"))) {
            return fail(500, "头像文件不存在");
        }
        return setField(req, "avatar", "avatar", "头像不能为空");
    }

    static JSONObject setName(Request req) {
        return setField(req, "name", "username", "昵称不能为空");
    }

    static JSONObject setCity(Request req) {
        return setField(req, "address", "address", "地址不能为空");
    }

    // ---- real-name verification ----

    /**
     * Keeps the caller's name, ID number and the three uploaded ID photos (front, back, hand-held)
     * for review and marks them as waiting (idComfirmed "0"). Refused when a photo is missing, or
     * when they are verified or waiting already.
     */
    static JSONObject certify(Request req) {
        JSONObject user = req.requireUser();
        String uid = user.getString("id");
        JSONObject body = req.json();
        if (body == null || !uid.equals(text(body, "userId"))) {
            return fail(500, NOT_MINE);
        }
        if ("1".equals(user.getString("idComfirmed")) || "0".equals(user.getString("idComfirmed"))) {
            return fail(500, "已提交实名认证");
        }
        if (text(body, "realName").isEmpty() || text(body, "idCard").isEmpty()) {
            return fail(500, "姓名和证件号码不能为空");
        }
        JSONArray photos = body.getJSONArray("idCardImg");
        if (photos == null || photos.size() != 3) {
            return fail(500, "请补齐证件照");
        }
        for (int i = 0; i < photos.size(); i++) {
            if (!FileApi.exists(photos.getString(i))) {
                return fail(500, "请补齐证件照");
            }
        }
        JSONObject certification = new JSONObject(true);
        certification.put("userId", uid);
        certification.put("realName", text(body, "realName"));
        certification.put("idCard", text(body, "idCard"));
        certification.put("idCardImg", photos);
        certification.put("createTime", SquareApi.now());
        Store.putRecord(CERTIFICATIONS, uid, certification);
        Map<String, Object> change = new LinkedHashMap<>();
        change.put("idComfirmed", "0");
        Store.updateUser(uid, change);
        return ok("提交成功", null);
    }

    // ---- feedback ----

    /** Keeps the caller's feedback: feedContent, feedType ("01".."04") and the uploaded images' ids. */
    static JSONObject feedback(Request req) {
        JSONObject user = req.requireUser();
        JSONObject body = req.json();
        if (body == null || text(body, "feedContent").isEmpty()) {
            return fail(500, "反馈内容不能为空");
        }
        JSONArray files = body.getJSONArray("fileIdList");
        files = files == null ? new JSONArray() : files;
        for (int i = 0; i < files.size(); i++) {
            if (!FileApi.exists(files.getString(i))) {
                return fail(500, "图片不存在");
            }
        }
        String id = String.valueOf(Store.nextRecordId(FEEDBACKS));
        JSONObject feedback = new JSONObject(true);
        feedback.put("id", id);
        feedback.put("uid", user.getString("id"));
        feedback.put("username", user.getString("username"));
        feedback.put("feedType", text(body, "feedType"));
        feedback.put("feedContent", text(body, "feedContent"));
        feedback.put("fileIdList", files);
        feedback.put("createTime", SquareApi.now());
        Store.putRecord(FEEDBACKS, id, feedback);
        return ok("反馈成功", null);
    }

    // ---- shipping addresses ----

    /** The caller's addresses (the id in the path must be theirs), in the order they were added. */
    static JSONObject addresses(Request req) {
        JSONObject user = req.requireUser();
        if (!user.getString("id").equals(req.pathTail())) {
            return fail(500, "只能查看自己的地址");
        }
        return ok(new JSONArray(new ArrayList<Object>(mine(ADDRESSES, "userId", user.getString("id")))));
    }

    /**
     * Adds the address in "entity" (a JSON string: username, mobile, area, address, isDefault), or
     * replaces the caller's address of the same id. A default address makes the caller's others
     * not default.
     */
    static synchronized JSONObject saveAddress(Request req) {
        JSONObject user = req.requireUser();
        String uid = user.getString("id");
        if (!uid.equals(req.str("userId"))) {
            return fail(500, NOT_MINE);
        }
        JSONObject entity;
        try {
            entity = JSON.parseObject(req.str("entity"));
        } catch (JSONException e) {
            entity = null;
        }
        if (entity == null) {
            return fail(500, "地址信息有误");
        }
        for (String field : new String[] {"username", "mobile", "area", "address"}) {
            if (text(entity, field).isEmpty()) {
                return fail(500, "请补全信息后进行提交！");
            }
        }
        String id = text(entity, "id");
        if (id.isEmpty()) {
            id = String.valueOf(Store.nextRecordId(ADDRESSES));
        } else if (!isMine(ADDRESSES, id, "userId", uid)) {
            return fail(500, "地址不存在");
        }
        int isDefault = entity.getIntValue("isDefault") == 1 ? 1 : 0;
        if (isDefault == 1) {
            for (JSONObject other : mine(ADDRESSES, "userId", uid)) {
                other.put("isDefault", 0);
                Store.putRecord(ADDRESSES, other.getString("id"), other);
            }
        }
        JSONObject address = new JSONObject(true);
        address.put("id", id);
        address.put("userId", uid);
        address.put("username", text(entity, "username"));
        address.put("mobile", text(entity, "mobile"));
        address.put("area", text(entity, "area"));
        address.put("address", text(entity, "address"));
        address.put("isDefault", isDefault);
        Store.putRecord(ADDRESSES, id, address);
        return ok("添加成功", null);
    }

    static JSONObject deleteAddress(Request req) {
        JSONObject user = req.requireUser();
        String uid = user.getString("id");
        if (!uid.equals(req.str("userId"))) {
            return fail(500, NOT_MINE);
        }
        if (!isMine(ADDRESSES, req.str("addressId"), "userId", uid)) {
            return fail(500, "地址不存在");
        }
        Store.removeRecord(ADDRESSES, req.str("addressId"));
        return ok("删除成功", null);
    }

    // ---- leaderboards ----

    /** Users by how many users registered with their promotion code. */
    static JSONObject inviteRank(Request req) {
        List<String> inviters = new ArrayList<>();
        for (JSONObject u : Store.users()) {
            if (!text(u, "invitedBy").isEmpty()) {
                inviters.add(text(u, "invitedBy"));
            }
        }
        return ok(rank(inviters));
    }

    /** Users by how many positions they published. */
    static JSONObject positionRank(Request req) {
        return ok(rank(owners(POSITIONS)));
    }

    /** Users by how many orders they published. */
    static JSONObject orderRank(Request req) {
        return ok(rank(owners(ORDERS)));
    }

    private static List<String> owners(String kind) {
        List<String> owners = new ArrayList<>();
        for (JSONObject r : Store.records(kind)) {
            owners.add(text(r, "uid"));
        }
        return owners;
    }

    /** One row {username, avatar, pubNum} per user named at least once, the most named first. */
    private static JSONArray rank(List<String> userIds) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String id : userIds) {
            counts.merge(id, 1, Integer::sum);
        }
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(counts.entrySet());
        entries.sort((a, b) -> b.getValue() - a.getValue());
        JSONArray rows = new JSONArray();
        for (Map.Entry<String, Integer> e : entries) {
            JSONObject u = Store.userById(e.getKey());
            if (u == null) {
                continue;
            }
            JSONObject row = new JSONObject(true);
            row.put("username", u.getString("username"));
            row.put("avatar", u.getString("avatar"));
            row.put("pubNum", e.getValue());
            rows.add(row);
        }
        return rows;
    }

    // ---- work-clothes orders ----

    /**
     * Adds the caller's clothes order (size, num, contactUser, phoneNum, address), or replaces
     * their order of the same id.
     */
    static JSONObject saveClothesOrder(Request req) {
        JSONObject user = req.requireUser();
        String uid = user.getString("id");
        JSONObject body = req.json();
        if (body == null || !uid.equals(text(body, "userId"))) {
            return fail(500, NOT_MINE);
        }
        for (String field : new String[] {"size", "contactUser", "phoneNum", "address"}) {
            if (text(body, field).isEmpty()) {
                return fail(500, "请补全信息后进行提交！");
            }
        }
        if (body.getIntValue("num") <= 0) {
            return fail(500, "数量有误");
        }
        String id = text(body, "id");
        if (id.isEmpty()) {
            id = String.valueOf(Store.nextRecordId(CLOTHES_ORDERS));
        } else if (!isMine(CLOTHES_ORDERS, id, "userId", uid)) {
            return fail(500, "订单不存在");
        }
        JSONObject order = new JSONObject(true);
        order.put("id", id);
        order.put("userId", uid);
        order.put("size", text(body, "size"));
        order.put("num", body.getIntValue("num"));
        order.put("contactUser", text(body, "contactUser"));
        order.put("phoneNum", text(body, "phoneNum"));
        order.put("address", text(body, "address"));
        order.put("createTime", SquareApi.now());
        Store.putRecord(CLOTHES_ORDERS, id, order);
        return ok("提交成功", null);
    }

    /** The caller's clothes orders (the id in the path must be theirs), newest first. */
    static JSONObject clothesOrders(Request req) {
        JSONObject user = req.requireUser();
        if (!user.getString("id").equals(req.pathTail())) {
            return fail(500, "只能查看自己的订单");
        }
        List<JSONObject> orders = mine(CLOTHES_ORDERS, "userId", user.getString("id"));
        Collections.reverse(orders);
        return ok(new JSONArray(new ArrayList<Object>(orders)));
    }

    // ---- contact usage (消耗明细) ----

    /**
     * The caller's contact summary, as a one-entry list: residueNum (contacts left), validNum (the
     * positions they published) with rank (their place among publishers of positions), and the
     * membership's startTime (the latest membership bought) and dueTime.
     */
    static JSONObject contactUsage(Request req) {
        JSONObject user = req.requireUser();
        String uid = user.getString("id");
        List<String> publishers = owners(POSITIONS);
        int mine = Collections.frequency(publishers, uid);
        int rank = 1;
        for (String other : new java.util.HashSet<>(publishers)) {
            rank += Collections.frequency(publishers, other) > mine ? 1 : 0;
        }
        String start = "";
        for (JSONObject purchase : mine(WalletApi.MEMBER_PURCHASES, "uid", uid)) {
            start = text(purchase, "createTime");
        }
        JSONObject info = new JSONObject(true);
        info.put("uid", uid);
        info.put("residueNum", String.valueOf(Store.contactsLeft(uid)));
        info.put("validNum", String.valueOf(mine));
        info.put("rank", String.valueOf(rank));
        info.put("startTime", start);
        info.put("dueTime", text(user, user.getIntValue("isAlliance") == 0 ? "registerTimeTo" : "allianceEndTime"));
        JSONArray list = new JSONArray();
        list.add(info);
        return ok(list);
    }

    /** The people the caller contacted (one contact each), newest first: username, contactTime, purpose. */
    static JSONObject contactsMade(Request req) {
        JSONArray list = new JSONArray();
        for (JSONObject contact : mine(ChatApi.CONTACTS, "uid", req.requireUser().getString("id"))) {
            JSONObject row = new JSONObject(true);
            row.put("username", text(Store.userById(text(contact, "aid")), "username"));
            row.put("contactTime", text(contact, "createTime"));
            row.put("purpose", text(contact, "purpose"));
            list.add(0, row);
        }
        return ok(list);
    }

    // ---- comments and grades ----

    /**
     * What was said of the user uid: one comment per work-plan node they built that the project's
     * creator rated, with the creator (evaluateUser, avatar), the rating's content and its grade
     * (the criteria's average, rounded).
     */
    static JSONObject comments(Request req) {
        req.requireUser();
        return ok(commentsOn(req.str("uid")));
    }

    /** /evaluate/five/{uid}: the comments on the user with the top grade (5). */
    static JSONObject fiveStarComments(Request req) {
        req.requireUser();
        if (Store.userById(req.pathTail()) == null) {
            return fail(500, "用户不存在");
        }
        return ok(fiveStarCommentsOn(req.pathTail()));
    }

    private static JSONArray fiveStarCommentsOn(String uid) {
        JSONArray list = commentsOn(uid);
        list.removeIf(c -> !"5".equals(((JSONObject) c).getString("grade")));
        return list;
    }

    private static JSONArray commentsOn(String uid) {
        JSONArray list = new JSONArray();
        for (JSONObject node : ratedNodes()) {
            JSONArray builders = node.getJSONArray("projectBuilders");
            JSONArray grades = node.getJSONArray("nodeGrades");
            if (!builders.toJavaList(String.class).contains(uid)) {
                continue;
            }
            int total = 0;
            String content = "";
            for (int i = 0; i < grades.size(); i++) {
                total += grades.getJSONObject(i).getIntValue("grade");
                content = content.isEmpty() ? text(grades.getJSONObject(i), "content") : content;
            }
            JSONObject project = Store.record(ProjectApi.PROJECTS, text(node, "projectId"));
            JSONObject creator = Store.userById(text(project, "createUser"));
            JSONObject comment = new JSONObject(true);
            comment.put("evaluateUser", text(creator, "username"));
            comment.put("avatar", text(creator, "avatar"));
            comment.put("content", content);
            comment.put("grade", String.valueOf(Math.round((float) total / grades.size())));
            list.add(comment);
        }
        return list;
    }

    /**
     * /appUser/grade/{uid}: the user's grades from the ratings of the nodes they built. scoreAll is
     * the average of all of them; gradeList has per criterion they were rated in the average
     * (grade) and their place among the users rated in it (gradeNum, 1 the best).
     */
    static JSONObject grades(Request req) {
        req.requireUser();
        String uid = req.pathTail();
        if (Store.userById(uid) == null) {
            return fail(500, "用户不存在");
        }
        // Per criterion, per user: the sum and the count of their grades.
        List<Map<String, int[]>> byType = new ArrayList<>();
        for (int t = 0; t < GRADE_TYPES.length; t++) {
            byType.add(new LinkedHashMap<>());
        }
        for (JSONObject node : ratedNodes()) {
            JSONArray grades = node.getJSONArray("nodeGrades");
            for (int i = 0; i < grades.size(); i++) {
                int type = grades.getJSONObject(i).getIntValue("gradeId") - 1;
                for (String builder : node.getJSONArray("projectBuilders").toJavaList(String.class)) {
                    int[] sum = byType.get(type).computeIfAbsent(builder, b -> new int[2]);
                    sum[0] += grades.getJSONObject(i).getIntValue("grade");
                    sum[1]++;
                }
            }
        }
        JSONArray gradeList = new JSONArray();
        int total = 0;
        int count = 0;
        for (int t = 0; t < GRADE_TYPES.length; t++) {
            int[] mine = byType.get(t).get(uid);
            if (mine == null) {
                continue;
            }
            int rank = 1;
            for (int[] other : byType.get(t).values()) {
                rank += (long) other[0] * mine[1] > (long) mine[0] * other[1] ? 1 : 0;
            }
            JSONObject grade = new JSONObject(true);
            grade.put("gradeType", GRADE_TYPES[t]);
            grade.put("grade", average(mine[0], mine[1]));
            grade.put("gradeNum", String.valueOf(rank));
            gradeList.add(grade);
            total += mine[0];
            count += mine[1];
        }
        JSONObject data = new JSONObject(true);
        data.put("scoreAll", count == 0 ? "0" : average(total, count));
        data.put("gradeList", gradeList);
        return ok(data);
    }

    /** The work-plan nodes the project's creator rated. */
    private static List<JSONObject> ratedNodes() {
        List<JSONObject> rated = new ArrayList<>();
        for (JSONObject node : Store.records(ProjectApi.NODES)) {
            JSONArray grades = node.getJSONArray("nodeGrades");
            if (node.getJSONArray("projectBuilders") != null && grades != null && !grades.isEmpty()) {
                rated.add(node);
            }
        }
        return rated;
    }

    private static String average(int sum, int count) {
        return BigDecimal.valueOf(sum).divide(BigDecimal.valueOf(count), 1, RoundingMode.HALF_UP).toPlainString();
    }

    // ---- helpers ----

    private static List<JSONObject> mine(String kind, String ownerField, String uid) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject r : Store.records(kind)) {
            if (uid.equals(text(r, ownerField))) {
                found.add(r);
            }
        }
        return found;
    }

    private static boolean isMine(String kind, String id, String ownerField, String uid) {
        JSONObject r = Store.record(kind, id);
        return r != null && uid.equals(text(r, ownerField));
    }
}
