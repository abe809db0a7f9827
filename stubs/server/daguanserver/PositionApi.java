// Part of the backend replacement: a stand-in for the app's real server, which can't be had here.
package daguanserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static daguanserver.BackendServer.fail;
import static daguanserver.BackendServer.ok;
import static daguanserver.SquareApi.POSITIONS;
import static daguanserver.SquareApi.firstText;
import static daguanserver.SquareApi.number;
import static daguanserver.SquareApi.text;
import static daguanserver.SquareApi.texts;

/**
 * Positions (the square's 招工 tab): publishing, the list near a point with its filters, the
 * detail, and "my positions" (PublishPositionActivity): list, edit, shelve / unshelve, delete.
 *
 * A position is kept as the body CreateAndEditPositionActivity posts (RecruitSquareEntity
 * flattened: projectName, projectSize, unit, addr, directions, lat, lng, type, contact,
 * employSetting, employs[{employType, employment, employmentValue, num, salaryFrom, salaryTo,
 * paidWay}], positionImg, labelValue, selfLabelValue, ... plus uid, issuer) with positionId,
 * createTime, address (= addr when not sent), employNames (the employs' names joined by "/"),
 * paidWay (the first employ's unit when not sent), counters at 0.
 */
final class PositionApi {
    private static final int DEFAULT_PAGE_SIZE = 55;

    private PositionApi() {}

    static void register() {
        BackendServer.route("POST", "/appPosition/add", PositionApi::add);
        BackendServer.route("GET", "/appPosition/list", PositionApi::list);
        BackendServer.routePrefix("GET", "/appPosition/", PositionApi::detail);
        BackendServer.route("GET", "/appPositionManage/list", PositionApi::myList);
        BackendServer.route("POST", "/appPositionManage/update", PositionApi::update);
        BackendServer.route("GET", "/appPositionManage/offShelf", PositionApi::offShelf);
        BackendServer.route("POST", "/appPositionManage/delete", PositionApi::delete);
    }

    static JSONObject add(Request req) {
        JSONObject user = req.requireUser();
        String refusal = refusal(req.json());
        if (refusal != null) {
            return fail(500, refusal);
        }
        keep(req.json(), user, String.valueOf(Store.nextRecordId(POSITIONS)), null);
        return ok("发布成功", null);
    }

    /** /appPositionManage/update: the same body as add with the positionId of one of mine. */
    static JSONObject update(Request req) {
        JSONObject user = req.requireUser();
        JSONObject body = req.json();
        String refusal = refusal(body);
        if (refusal != null) {
            return fail(500, refusal);
        }
        JSONObject previous = mine(user, text(body, "positionId"));
        if (previous == null) {
            return fail(500, "岗位不存在");
        }
        keep(body, user, text(previous, "positionId"), previous);
        return ok("更新成功", null);
    }

    private static String refusal(JSONObject body) {
        if (body == null) {
            return "岗位内容不能为空";
        }
        if (text(body, "projectName").isEmpty()) {
            return "工程名称不能为空";
        }
        JSONArray employs = body.getJSONArray("employs");
        if (employs == null || employs.isEmpty()) {
            return "用工设置不能为空";
        }
        return null;
    }

    /** Keeps the posted position under id; an update keeps the counters, shelf state and createTime. */
    private static void keep(JSONObject body, JSONObject user, String id, JSONObject previous) {
        JSONArray employs = body.getJSONArray("employs");
        JSONObject position = new JSONObject(true);
        position.putAll(body);
        String now = SquareApi.now();
        position.put("positionId", id);
        position.put("uid", user.getString("id"));
        // The publisher's IM account (IM accounts are user ids), for chatting from the card.
        position.put("imId", user.getString("id"));
        position.put("address", firstText(text(body, "address"), text(body, "addr")));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < employs.size(); i++) {
            JSONObject e = employs.getJSONObject(i);
            String n = firstText(text(e, "employmentValue"),
                    SquareApi.dictTitle("square_category", text(e, "employType"), text(e, "employment")),
                    text(e, "employTypeValue"));
            if (!n.isEmpty() && !names.contains(n)) {
                names.add(n);
            }
        }
        String joined = String.join("/", names);
        // An update's body still carries the names of the employs it had: they are worked out again.
        position.put("employNames", previous == null ? firstText(text(body, "employNames"), joined) : joined);
        position.put("paidWay", firstText(text(body, "paidWay"), text(employs.getJSONObject(0), "paidWay")));
        if (!(position.get("positionImg") instanceof JSONArray)) {
            position.put("positionImg", new JSONArray());
        }
        position.put("full", Boolean.TRUE.equals(body.getBoolean("full")));
        for (String f : new String[] {"isOffShelf", "viewNum", "likeNum", "contactNum"}) {
            position.put(f, previous == null ? 0 : previous.get(f));
        }
        position.put("createTime", previous == null ? now : previous.get("createTime"));
        position.put("modifyTime", now);
        position.remove("distance");
        position.remove("currentLat");
        position.remove("currentLng");
        SquareApi.normalizePoint(position);
        Store.putRecord(POSITIONS, id, position);
    }

    /** /appPosition/{positionId}: data {position, employList (its employs, numbered)}. */
    static JSONObject detail(Request req) {
        JSONObject position = Store.record(POSITIONS, req.pathTail());
        if (position == null) {
            return fail(500, "岗位不存在");
        }
        JSONArray employList = new JSONArray();
        JSONArray employs = position.getJSONArray("employs");
        for (int i = 0; employs != null && i < employs.size(); i++) {
            JSONObject e = employs.getJSONObject(i);
            e.put("employId", i + 1);
            e.put("positionId", text(position, "positionId"));
            employList.add(e);
        }
        JSONObject data = new JSONObject(true);
        data.put("position", position);
        data.put("employList", employList);
        return ok(data);
    }

    /** /appPositionManage/list: the caller's positions (on and off the shelf), newest first, paged. */
    static JSONObject myList(Request req) {
        String uid = req.requireUser().getString("id");
        if (!req.str("uid").isEmpty() && !req.str("uid").equals(uid)) {
            return fail(500, "只能查看自己的岗位");
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : Store.records(POSITIONS)) {
            if (uid.equals(text(p, "uid"))) {
                found.add(p);
            }
        }
        found.sort(SquareApi.NEWEST_FIRST);
        return ok(SquareApi.page(found, req, 50));
    }

    /** /appPositionManage/offShelf?positionId&isOffShelf (1 off the shelf, 0 back on). */
    static JSONObject offShelf(Request req) {
        JSONObject position = mine(req.requireUser(), req.str("positionId"));
        if (position == null) {
            return fail(500, "岗位不存在");
        }
        String state = req.str("isOffShelf");
        if (!"0".equals(state) && !"1".equals(state)) {
            return fail(500, "上下架状态不正确");
        }
        position.put("isOffShelf", Integer.parseInt(state));
        Store.putRecord(POSITIONS, text(position, "positionId"), position);
        return ok(null);
    }

    /** /appPositionManage/delete, form positionIds: one id or several joined by ",". */
    static JSONObject delete(Request req) {
        JSONObject user = req.requireUser();
        List<String> ids = SquareApi.listParam(req.str("positionIds"));
        for (String id : ids) {
            if (mine(user, id) == null) {
                return fail(500, "岗位不存在");
            }
        }
        if (ids.isEmpty()) {
            return fail(500, "请选择要删除的岗位");
        }
        for (String id : ids) {
            Store.removeRecord(POSITIONS, id);
        }
        return ok("删除成功", null);
    }

    /** The user's own position with this id, or null. */
    private static JSONObject mine(JSONObject user, String positionId) {
        JSONObject position = Store.record(POSITIONS, positionId);
        return position != null && user.getString("id").equals(text(position, "uid")) ? position : null;
    }

    /**
     * The square list near the caller's point, filtered as RecruitFilterEntity sends it: address
     * (area text), employType / employment (category / type keys of one of the employs),
     * employSetting ("01" 个人, "02" 班组), type (cooperation), clear and label (titles among the
     * position's labels). sortField (工程量从大到小 / 从小到大) and sortOrder (工资从高到低 / 从低到高)
     * order the list; otherwise it is nearest first.
     */
    static JSONObject list(Request req) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : Store.records(POSITIONS)) {
            if (!SquareApi.offShelf(p) && matches(p, req)) {
                found.add(p);
            }
        }
        found.sort(SquareApi.NEWEST_FIRST);
        SquareApi.putDistances(found, SquareApi.requestPoint(req));
        Comparator<JSONObject> order = SquareApi.NEAREST_FIRST;
        Comparator<JSONObject> bySize = Comparator.comparingDouble(p -> orZero(number(p.get("projectSize"))));
        Comparator<JSONObject> bySalary = Comparator.comparingDouble(PositionApi::topSalary);
        String sortField = req.str("sortField");
        String sortOrder = req.str("sortOrder");
        if (sortOrder.contains("低到高")) {
            order = bySalary.thenComparing(order);
        } else if (!sortOrder.isEmpty()) {
            order = bySalary.reversed().thenComparing(order);
        }
        if (sortField.contains("小到大")) {
            order = bySize.thenComparing(order);
        } else if (!sortField.isEmpty()) {
            order = bySize.reversed().thenComparing(order);
        }
        found.sort(order);
        return ok(SquareApi.page(found, req, DEFAULT_PAGE_SIZE));
    }

    private static boolean matches(JSONObject p, Request req) {
        if (!SquareApi.addressMatches(req.str("address"), text(p, "address"), text(p, "addr"))) {
            return false;
        }
        String employType = req.str("employType");
        String employment = req.str("employment");
        if (!employType.isEmpty() || !employment.isEmpty()) {
            boolean any = false;
            JSONArray employs = p.getJSONArray("employs");
            for (int i = 0; employs != null && i < employs.size() && !any; i++) {
                JSONObject e = employs.getJSONObject(i);
                any = (employType.isEmpty() || employType.equals(text(e, "employType")))
                        && (employment.isEmpty() || employment.equals(text(e, "employment")));
            }
            if (!any) {
                return false;
            }
        }
        String setting = req.str("employSetting");
        if (!setting.isEmpty()) {
            String wanted = "01".equals(setting) ? "个人" : "02".equals(setting) ? "班组" : setting;
            String have = text(p, "employSetting");
            if (!wanted.equals(have) && !setting.equals(have)) {
                return false;
            }
        }
        String type = req.str("type");
        if (!type.isEmpty()) {
            String have = text(p, "type");
            if (!type.equals(have) && !type.equals(SquareApi.dictTitle("method_of_cooperation", have, null))) {
                return false;
            }
        }
        List<String> wanted = SquareApi.listParam(req.str("label"));
        if (!req.str("clear").isEmpty()) {
            wanted.add(req.str("clear"));
        }
        if (!wanted.isEmpty()) {
            List<String> labels = texts(p, "labelValue");
            labels.addAll(texts(p, "selfLabelValue"));
            if (!labels.containsAll(wanted)) {
                return false;
            }
        }
        return true;
    }

    /** The highest wage the position offers (its own salTo / salFrom, else its employs'). */
    private static double topSalary(JSONObject p) {
        double top = Math.max(orZero(number(p.get("salTo"))), orZero(number(p.get("salFrom"))));
        JSONArray employs = p.getJSONArray("employs");
        for (int i = 0; employs != null && i < employs.size(); i++) {
            JSONObject e = employs.getJSONObject(i);
            top = Math.max(top, Math.max(orZero(number(e.get("salaryTo"))), orZero(number(e.get("salaryFrom")))));
        }
        return top;
    }

    private static double orZero(Double v) {
        return v == null ? 0d : v;
    }
}
