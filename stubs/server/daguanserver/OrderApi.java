// Part of the backend replacement: a stand-in for the app's real server, which can't be had here.
package daguanserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static daguanserver.BackendServer.fail;
import static daguanserver.BackendServer.ok;
import static daguanserver.SquareApi.ORDERS;
import static daguanserver.SquareApi.text;

/**
 * Orders (the square's 工程 tab): publishing and the list near a point.
 *
 * PublishOrderActivity posts {orderList: [{contactUser, sex, phoneNum, area, lat, lng,
 * projectType, budget, remark, pubUserId, ...}], uid}; each entry is kept as one order with
 * orderNum ("DG" + date + number), uid / pubUserId (the token's user), createTime
 * ("yyyy-MM-dd HH:mm:ss", as OrderSquareAdapter parses it), isQuality 0, full false,
 * awardAmount "" when not sent, and counters at 0.
 */
final class OrderApi {
    private static final int DEFAULT_PAGE_SIZE = 20;
    /** The fields PublishOrderActivity requires on every entry. */
    private static final String[] REQUIRED = {"contactUser", "phoneNum", "area", "projectType", "remark", "budget"};

    private OrderApi() {}

    static void register() {
        BackendServer.route("POST", "/addOrder/add", OrderApi::add);
        BackendServer.route("GET", "/addOrder/showList", OrderApi::showList);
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
}
