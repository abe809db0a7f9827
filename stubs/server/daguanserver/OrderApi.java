// Part of the backend replacement: a stand-in for the app's real server, which can't be had here.
package daguanserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static daguanserver.BackendServer.fail;
import static daguanserver.BackendServer.ok;
import static daguanserver.SquareApi.ORDERS;
import static daguanserver.SquareApi.text;

/**
 * Orders (the square's 工程 tab): publishing and the list near a point; grabbing an order and
 * following it through its statuses; the publisher's own orders; paying the referral award.
 *
 * PublishOrderActivity posts {orderList: [{contactUser, sex, phoneNum, area, lat, lng,
 * projectType, budget, remark, pubUserId, ...}], uid}; each entry is kept as one order with
 * orderNum ("DG" + date + number), uid / pubUserId (the token's user), createTime
 * ("yyyy-MM-dd HH:mm:ss", as OrderSquareAdapter parses it), isQuality 0, full false,
 * awardAmount "" when not sent, and counters at 0.
 *
 * A grab is kept per order and grabbing user ("orderNum/userId") with its orderStatus:
 * 1 grabbed, 2 invitation failed, 3 invited, 4 measuring and design, 5 quotation, 6 signed,
 * 7 signing failed, 8 award paid. An order's own status (orderStatusTemp, as the publisher sees
 * it) is the furthest status its grabs reached, 0 while no one grabbed it.
 */
final class OrderApi {
    private static final int DEFAULT_PAGE_SIZE = 20;
    /** The fields PublishOrderActivity requires on every entry. */
    private static final String[] REQUIRED = {"contactUser", "phoneNum", "area", "projectType", "remark", "budget"};
    static final String GRABS = "orderGrab";
    private static final int GRABBED = 1;
    private static final int SIGNED = 6;
    static final int PAID = 8;
    private static final Comparator<JSONObject> LATEST_GRAB_FIRST =
            (a, b) -> b.getString("createDateTime").compareTo(a.getString("createDateTime"));

    private OrderApi() {}

    static void register() {
        BackendServer.route("POST", "/addOrder/add", OrderApi::add);
        BackendServer.route("GET", "/addOrder/showList", OrderApi::showList);
        BackendServer.route("GET", "/addOrder/grabOrder", OrderApi::grab);
        BackendServer.routePrefix("GET", "/addOrder/myGrabOrderList/", OrderApi::myGrabs);
        BackendServer.routePrefix("GET", "/appOrder/myGrabOrderGroupByType/", OrderApi::myGrabsByStatus);
        BackendServer.route("GET", "/addOrder/updateOrderStatus", OrderApi::updateStatus);
        BackendServer.route("GET", "/addOrder/myRecommendList", OrderApi::myOrders);
        BackendServer.route("GET", "/appOrder/deleteOrder", OrderApi::delete);
        BackendServer.route("GET", "/appOrder/requestOrderCountByStatus", OrderApi::countByStatus);
        BackendServer.route("GET", "/addOrder/payGuandianToPub", OrderApi::payAward);
    }

    static JSONObject add(Request req) {
        JSONObject user = req.requireUser();
        JSONObject body = req.json();
        JSONArray list = body == null ? null : body.getJSONArray("orderList");
        if (list == null || list.isEmpty()) {
            return fail(2, "请填写工程信息");
        }
        for (int i = 0; i < list.size(); i++) {
            for (String f : REQUIRED) {
                if (text(list.getJSONObject(i), f).isEmpty()) {
                    return fail(2, "请将信息填写完整");
                }
            }
        }
        String uid = user.getString("id");
        String now = SquareApi.now();
        String day = new SimpleDateFormat("yyMMdd").format(new Date());
        for (int i = 0; i < list.size(); i++) {
            JSONObject order = new JSONObject(true);
            order.putAll(list.getJSONObject(i));
            int id = Store.nextRecordId(ORDERS);
            String orderNum = "DG" + day + String.format("%06d", id);
            order.put("orderNum", orderNum);
            order.put("uid", uid);
            order.put("pubUserId", Long.parseLong(uid));
            order.put("createTime", now);
            order.put("isQuality", 0);
            order.put("full", false);
            order.put("awardAmount", text(order, "awardAmount"));
            order.put("orderStatusTemp", 0);
            order.put("viewNum", 0);
            order.put("contactNum", 0);
            order.remove("distance");
            SquareApi.normalizePoint(order);
            Store.putRecord(ORDERS, orderNum, order);
        }
        return ok("发布成功", null);
    }

    /** Every order, nearest to the caller's point (lat, lng) first, one page (currentPage, pageSize). */
    static JSONObject showList(Request req) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject o : Store.records(ORDERS)) {
            if (!SquareApi.offShelf(o)) {
                found.add(o);
            }
        }
        found.sort(SquareApi.NEWEST_FIRST);
        SquareApi.putDistances(found, SquareApi.requestPoint(req));
        found.sort(SquareApi.NEAREST_FIRST);
        return ok(SquareApi.page(found, req, DEFAULT_PAGE_SIZE));
    }

    /**
     * How many orders the user may follow at once, by membership (isAlliance / userVip): none
     * without membership, 3 for a member, 5 for a trial agency (体验机构), 10 for an agency.
     */
    private static int maxGrabNum(JSONObject user) {
        int alliance = user.getIntValue("isAlliance");
        if (alliance == 0) {
            return user.getBooleanValue("userVip") ? 3 : 0;
        }
        return alliance == 1 ? 5 : 10;
    }

    /** Grabs the order (orderNum) for the caller, within what the caller's membership allows. */
    static JSONObject grab(Request req) {
        JSONObject user = req.requireUser();
        String uid = user.getString("id");
        JSONObject order = Store.record(ORDERS, req.str("orderNum"));
        if (order == null) {
            return fail(500, "订单不存在");
        }
        String orderNum = order.getString("orderNum");
        if (uid.equals(order.getString("uid"))) {
            return fail(500, "不能抢自己发布的订单");
        }
        if (Store.record(GRABS, orderNum + "/" + uid) != null) {
            return fail(500, "您已抢过此单");
        }
        int alliance = user.getIntValue("isAlliance");
        int quality = order.getIntValue("isQuality");
        if (alliance == 0 && !user.getBooleanValue("userVip")) {
            return fail(500, "您还不是会员，暂时无法参与抢单!");
        }
        if (alliance == 0 && quality != 0) {
            return fail(500, "您还不是联盟机构，暂时只能抢自由订单");
        }
        if (alliance == 1 && quality == 3) {
            return fail(500, "您当前是体验机构，暂时无法抢严选订单!");
        }
        if (inProgress(grabsBy(uid)) >= maxGrabNum(user)) {
            return fail(500, "同时跟进的订单已达上限");
        }
        JSONObject grab = new JSONObject(true);
        grab.put("id", Store.nextRecordId(GRABS));
        grab.put("orderNum", orderNum);
        grab.put("userId", uid);
        grab.put("orderStatus", GRABBED);
        grab.put("orderStatusContent", "");
        grab.put("createDateTime", SquareApi.now());
        grab.put("updateDateTime", grab.getString("createDateTime"));
        Store.putRecord(GRABS, orderNum + "/" + uid, grab);
        return ok("抢单成功", null);
    }

    /** The caller's grabs ("{userId}/{status}", status -1 for all), latest first, with their orders. */
    static JSONObject myGrabs(Request req) {
        String uid = req.requireUser().getString("id");
        String[] parts = req.pathTail().split("/");
        Double wanted = parts.length > 1 ? SquareApi.number(parts[1]) : null;
        int status = wanted == null ? -1 : wanted.intValue();
        JSONArray data = new JSONArray();
        for (JSONObject grab : grabsBy(uid)) {
            if (status == -1 || grab.getIntValue("orderStatus") == status) {
                data.add(withOrder(grab));
            }
        }
        return ok(data);
    }

    /** The caller's grab counts: {maxGrabNum, currentGrabCount, totalGrabOrderCount, grabType[{orderStatus, num}]}. */
    static JSONObject myGrabsByStatus(Request req) {
        JSONObject user = req.requireUser();
        List<JSONObject> grabs = grabsBy(user.getString("id"));
        JSONObject data = new JSONObject(true);
        data.put("maxGrabNum", maxGrabNum(user));
        data.put("currentGrabCount", inProgress(grabs));
        data.put("totalGrabOrderCount", grabs.size());
        JSONArray grabType = new JSONArray();
        for (Map.Entry<Integer, List<JSONObject>> e : byStatus(grabs).entrySet()) {
            JSONObject entry = new JSONObject(true);
            entry.put("orderStatus", e.getKey());
            entry.put("num", e.getValue().size());
            grabType.add(entry);
        }
        data.put("grabType", grabType);
        return ok(data);
    }

    /**
     * Moves the caller's grab of the order (orderNum) on to status with the reason (content): from
     * grabbed, invited, measuring or quotation to a later status up to signing failed.
     */
    static JSONObject updateStatus(Request req) {
        String uid = req.requireUser().getString("id");
        String id = req.str("orderNum") + "/" + uid;
        JSONObject grab = Store.record(GRABS, id);
        if (grab == null) {
            return fail(500, "您没有抢过此单");
        }
        int current = grab.getIntValue("orderStatus");
        int status = SquareApi.intParam(req, "status", 0);
        if (current == 2 || current > 5 || status <= current || status > 7) {
            return fail(500, "该订单不能更新为此状态");
        }
        grab.put("orderStatus", status);
        grab.put("orderStatusContent", req.str("content"));
        grab.put("updateDateTime", SquareApi.now());
        Store.putRecord(GRABS, id, grab);
        return ok("更新成功", null);
    }

    /**
     * The caller's published orders, newest first, with orderStatusTemp; filtered by type (a
     * status, -1 for all) and by creation date from startTime up to, not including, endTime.
     */
    static JSONObject myOrders(Request req) {
        String uid = req.requireUser().getString("id");
        int type = SquareApi.intParam(req, "type", -1);
        String start = req.str("startTime");
        String end = req.str("endTime");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject order : Store.records(ORDERS)) {
            String created = text(order, "createTime");
            if (!uid.equals(order.getString("uid"))
                    || (!start.isEmpty() && created.compareTo(start) < 0)
                    || (!end.isEmpty() && created.compareTo(end) >= 0)) {
                continue;
            }
            order.put("orderStatusTemp", furthestStatus(grabsOf(order.getString("orderNum"))));
            if (type == -1 || order.getIntValue("orderStatusTemp") == type) {
                found.add(order);
            }
        }
        found.sort(SquareApi.NEWEST_FIRST);
        return ok(found);
    }

    /** Deletes one of the caller's published orders (orderNum) and the grabs of it. */
    static JSONObject delete(Request req) {
        String uid = req.requireUser().getString("id");
        JSONObject order = Store.record(ORDERS, req.str("orderNum"));
        if (order == null || !uid.equals(order.getString("uid"))) {
            return fail(500, "订单不存在");
        }
        for (JSONObject grab : grabsOf(order.getString("orderNum"))) {
            Store.removeRecord(GRABS, grab.getString("orderNum") + "/" + grab.getString("userId"));
        }
        Store.removeRecord(ORDERS, order.getString("orderNum"));
        return ok("删除成功", null);
    }

    /**
     * How many grabs of the caller's order (orderNum) are at each status, the furthest status
     * first, as [{orderStatus, typeCount, orderStatusContent, updateDateTime}] (the latest reason
     * and change of that status); a single status 0 entry while no one grabbed it.
     */
    static JSONObject countByStatus(Request req) {
        String uid = req.requireUser().getString("id");
        JSONObject order = Store.record(ORDERS, req.str("orderNum"));
        if (order == null || !uid.equals(order.getString("uid"))) {
            return fail(500, "订单不存在");
        }
        JSONArray data = new JSONArray();
        Map<Integer, List<JSONObject>> byStatus = byStatus(grabsOf(order.getString("orderNum")));
        List<Integer> statuses = new ArrayList<>(byStatus.keySet());
        statuses.sort(Comparator.reverseOrder());
        for (int status : statuses) {
            JSONObject latest = null;
            for (JSONObject grab : byStatus.get(status)) {
                if (latest == null || grab.getString("updateDateTime").compareTo(latest.getString("updateDateTime")) > 0) {
                    latest = grab;
                }
            }
            JSONObject entry = new JSONObject(true);
            entry.put("orderStatus", status);
            entry.put("typeCount", byStatus.get(status).size());
            entry.put("orderStatusContent", latest.getString("orderStatusContent"));
            entry.put("updateDateTime", latest.getString("updateDateTime"));
            data.add(entry);
        }
        if (data.isEmpty()) {
            JSONObject entry = new JSONObject(true);
            entry.put("orderStatus", 0);
            entry.put("typeCount", 0);
            entry.put("updateDateTime", order.getString("createTime"));
            data.add(entry);
        }
        return ok(data);
    }

    /**
     * Pays the order's award (awardAmount, in 观点) from the caller's account to the publisher, for
     * a grab the caller signed: refused when the caller's account holds less, then once the SMS
     * code sent to the caller's mobile (verifyCode) checks out. The grab is then paid.
     */
    static JSONObject payAward(Request req) {
        JSONObject user = req.requireUser();
        String uid = user.getString("id");
        String id = req.str("orderNum") + "/" + uid;
        JSONObject order = Store.record(ORDERS, req.str("orderNum"));
        String award = text(order, "awardAmount");
        BigDecimal amount = award.isEmpty() ? BigDecimal.ZERO : new BigDecimal(award);
        synchronized (Store.class) {
            JSONObject grab = Store.record(GRABS, id);
            if (grab == null || order == null || grab.getIntValue("orderStatus") != SIGNED) {
                return fail(500, "订单尚未签约，无法支付");
            }
            if (Store.balance(uid).compareTo(amount) < 0) {
                return fail(500, "观点余额不足，请先充值");
            }
            if (!Store.useCode(user.getString("mobile"), req.str("verifyCode"))) {
                return fail(500, "验证码错误");
            }
            Store.addBalance(uid, amount.negate());
            Store.addBalance(order.getString("uid"), amount);
            grab.put("orderStatus", PAID);
            grab.put("updateDateTime", SquareApi.now());
            Store.putRecord(GRABS, id, grab);
        }
        return ok("支付成功", null);
    }

    // ---- grabs ----

    private static List<JSONObject> grabsBy(String uid) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject grab : Store.records(GRABS)) {
            if (uid.equals(grab.getString("userId"))) {
                found.add(grab);
            }
        }
        found.sort(LATEST_GRAB_FIRST);
        return found;
    }

    private static List<JSONObject> grabsOf(String orderNum) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject grab : Store.records(GRABS)) {
            if (orderNum.equals(grab.getString("orderNum"))) {
                found.add(grab);
            }
        }
        return found;
    }

    /** The grabs still being followed: grabbed, invited, measuring or quotation. */
    private static int inProgress(List<JSONObject> grabs) {
        int count = 0;
        for (JSONObject grab : grabs) {
            int status = grab.getIntValue("orderStatus");
            if (status == GRABBED || (status >= 3 && status <= 5)) {
                count++;
            }
        }
        return count;
    }

    private static int furthestStatus(List<JSONObject> grabs) {
        int furthest = 0;
        for (JSONObject grab : grabs) {
            furthest = Math.max(furthest, grab.getIntValue("orderStatus"));
        }
        return furthest;
    }

    private static Map<Integer, List<JSONObject>> byStatus(List<JSONObject> grabs) {
        Map<Integer, List<JSONObject>> byStatus = new LinkedHashMap<>();
        for (JSONObject grab : grabs) {
            byStatus.computeIfAbsent(grab.getIntValue("orderStatus"), k -> new ArrayList<>()).add(grab);
        }
        return byStatus;
    }

    /** The grab as the app reads it (OrderRequest): the grab with its order's fields. */
    private static JSONObject withOrder(JSONObject grab) {
        JSONObject order = Store.record(ORDERS, grab.getString("orderNum"));
        JSONObject item = new JSONObject(true);
        for (String f : new String[] {"contactUser", "phoneNum", "area", "projectType", "budget", "remark", "awardAmount"}) {
            item.put(f, text(order, f));
        }
        item.put("pubUserId", text(order, "uid"));
        item.putAll(grab);
        return item;
    }
}
