// Part of the backend replacement: a stand-in for the app's real server, which can't be had here.
package daguanserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static daguanserver.BackendServer.fail;
import static daguanserver.BackendServer.ok;

/**
 * Square area: registers the four square lists (ResumeApi, PositionApi, OrderApi, MaterialApi)
 * and answers what they share: notices, the square counters, the app dictionary and the push
 * subscriptions. Also holds the helpers the four lists use (distance, paging, text matching).
 */
public final class SquareApi {
    static final String RESUMES = "resume";
    static final String POSITIONS = "position";
    static final String ORDERS = "order";
    static final String MATERIALS = "material";

    /** The dictionary file, relative to the project root (the working dir when tests run). */
    private static final String DICT_FILE = "stubs/server/daguanserver/appdict.json";
    private static final double EARTH_RADIUS_M = 6371000d;

    private static JSONObject dictRoot;

    private SquareApi() {}

    static void register() {
        ResumeApi.register();
        PositionApi.register();
        OrderApi.register();
        MaterialApi.register();
        BackendServer.route("GET", "/squareNews/notice", SquareApi::notices);
        BackendServer.route("GET", "/appStatistic/questAll", SquareApi::statistics);
        BackendServer.route("GET", "/appDict/list", SquareApi::dictList);
        BackendServer.route("POST", "/appPushList/add", SquareApi::savePushIds);
        BackendServer.routePrefix("GET", "/appPushList/getList/", SquareApi::pushIds);
    }

    /** Nothing in the app creates notices, so there are none to list. */
    static JSONObject notices(Request req) {
        return ok(new JSONArray());
    }

    /** The square counters, named as StatisticEntity has them (plus a few more counts). */
    static JSONObject statistics(Request req) {
        List<JSONObject> resumes = Store.records(RESUMES);
        List<JSONObject> positions = Store.records(POSITIONS);
        JSONObject s = new JSONObject(true);
        s.put("id", 1);
        s.put("positionNum", positions.size());
        s.put("positionContact", sumOf(positions, "contactNum"));
        s.put("personnelNum", resumes.size());
        s.put("personnelContact", sumOf(resumes, "contactNum"));
        s.put("orderNum", Store.records(ORDERS).size());
        s.put("materialNum", Store.records(MATERIALS).size());
        s.put("userNum", Store.userCount());
        return ok(s);
    }

    /**
     * The app dictionary. MainActivity keeps the whole answer and AppDictBiz reads its "rows"
     * (the root entry), so the tree goes there as well as in data (two separate copies: one
     * object put twice would be written as a fastjson "$ref").
     */
    static JSONObject dictList(Request req) throws IOException {
        String tree = dict().toJSONString();
        JSONObject answer = ok(JSON.parseObject(tree, Feature.OrderedField));
        answer.put("rows", JSON.parseObject(tree, Feature.OrderedField));
        return answer;
    }

    /** Body {pushIdList: [...], userId}: replaces the caller's subscribed categories. */
    static JSONObject savePushIds(Request req) {
        String uid = req.requireUser().getString("id");
        String userId = req.str("userId");
        if (!userId.isEmpty() && !userId.equals(uid)) {
            return fail(500, "只能修改自己的订阅");
        }
        Object sent = req.json() == null ? req.param("pushIdList") : req.json().get("pushIdList");
        List<String> ids = new ArrayList<>();
        if (sent instanceof Collection) {
            for (Object o : (Collection<?>) sent) {
                if (o != null && !o.toString().trim().isEmpty()) {
                    ids.add(o.toString().trim());
                }
            }
        } else if (sent != null) {
            ids.addAll(listParam(sent.toString()));
        }
        Store.setPushIds(uid, ids);
        return ok("更新成功", null);
    }

    /** /appPushList/getList/{uid}: data {pushIds: [...]} for the caller. */
    static JSONObject pushIds(Request req) {
        String uid = req.requireUser().getString("id");
        if (!req.pathTail().isEmpty() && !req.pathTail().equals(uid)) {
            return fail(500, "只能查看自己的订阅");
        }
        JSONObject data = new JSONObject(true);
        data.put("pushIds", new JSONArray(new ArrayList<Object>(Store.pushIds(uid))));
        return ok(data);
    }

    // ---- the dictionary ----

    /** The root dictionary entry, read once from appdict.json (working dir, else the classpath). */
    static synchronized JSONObject dict() throws IOException {
        if (dictRoot == null) {
            String text;
            Path file = Paths.get(DICT_FILE);
            if (Files.isRegularFile(file)) {
                text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
            } else {
                try (InputStream in = SquareApi.class.getResourceAsStream("appdict.json")) {
                    if (in == null) {
                        throw new IOException("appdict.json not found (" + file.toAbsolutePath() + " nor classpath)");
                    }
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    byte[] chunk = new byte[8192];
                    int n;
                    while ((n = in.read(chunk)) > 0) {
                        buf.write(chunk, 0, n);
                    }
                    text = new String(buf.toByteArray(), StandardCharsets.UTF_8);
                }
            }
            dictRoot = JSON.parseObject(text, Feature.OrderedField);
        }
        return dictRoot;
    }

    /** The keyed dictionary (e.g. "square_category") below the stable entry, or null. */
    static JSONObject dictEntry(String dictKey) {
        try {
            JSONArray stable = dict().getJSONArray("children").getJSONObject(0).getJSONArray("children");
            return childByKey(stable, dictKey);
        } catch (IOException e) {
            return null;
        }
    }

    /** The title of an entry of a keyed dictionary; with typeKey, of the entry's child. "" when unknown. */
    static String dictTitle(String dictKey, String key, String typeKey) {
        JSONObject d = dictEntry(dictKey);
        JSONObject entry = d == null ? null : childByKey(d.getJSONArray("children"), key);
        if (entry != null && typeKey != null) {
            entry = childByKey(entry.getJSONArray("children"), typeKey);
        }
        return entry == null ? "" : entry.getString("title");
    }

    private static JSONObject childByKey(JSONArray children, String key) {
        if (children == null || key == null || key.isEmpty()) {
            return null;
        }
        for (int i = 0; i < children.size(); i++) {
            JSONObject c = children.getJSONObject(i);
            if (key.equals(c.getString("key"))) {
                return c;
            }
        }
        return null;
    }

    // ---- helpers for the lists ----

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The point the caller sent as lat/lng, or null when none was sent (or it is 0,0: unset). */
    static double[] requestPoint(Request req) {
        Double lat = number(req.param("lat"));
        Double lng = number(req.param("lng"));
        if (lat == null || lng == null || (lat == 0d && lng == 0d)) {
            return null;
        }
        return new double[] {lat, lng};
    }

    /** A number from a JSON value or text; null when empty or not a number. */
    static Double number(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value == null || value.toString().trim().isEmpty()) {
            return null;
        }
        try {
            return Double.parseDouble(value.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The first number written in a text ("4星以上" gives 4), or null when there is none. */
    static Double firstNumber(String text) {
        Matcher m = Pattern.compile("\\d+(\\.\\d+)?").matcher(text == null ? "" : text);
        return m.find() ? Double.valueOf(m.group()) : null;
    }

    /** Turns the item's lat/lng into numbers (the app sends them as text in places); drops bad ones. */
    static void normalizePoint(JSONObject item) {
        for (String k : new String[] {"lat", "lng"}) {
            Double v = number(item.get(k));
            if (v == null) {
                item.remove(k);
            } else {
                item.put(k, v);
            }
        }
    }

    /** Great-circle distance in metres. */
    static double haversine(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1d, Math.sqrt(a)));
    }

    /**
     * Puts "distance" (metres, one decimal) on every item with a stored point, measured from the
     * caller's point; without a caller point (or item point) the item gets no distance. The
     * caller's point also goes on each item as currentLat / currentLng: RecruitSquareEntity
     * works its distance out from those and the item's lat / lng rather than reading "distance".
     */
    static void putDistances(List<JSONObject> items, double[] from) {
        for (JSONObject item : items) {
            item.remove("distance");
            item.remove("currentLat");
            item.remove("currentLng");
            if (from != null) {
                item.put("currentLat", from[0]);
                item.put("currentLng", from[1]);
            }
            Double lat = number(item.get("lat"));
            Double lng = number(item.get("lng"));
            if (from != null && lat != null && lng != null && !(lat == 0d && lng == 0d)) {
                double d = haversine(from[0], from[1], lat, lng);
                item.put("distance", Math.round(d * 10d) / 10d);
            }
        }
    }

    /** Nearest first; items without a distance after those with one (keeping their order). */
    static final Comparator<JSONObject> NEAREST_FIRST = (a, b) -> {
        Double da = a.getDouble("distance");
        Double db = b.getDouble("distance");
        if (da == null || db == null) {
            return da == null ? (db == null ? 0 : 1) : -1;
        }
        return Double.compare(da, db);
    };

    /** Newest first by createTime ("yyyy-MM-dd HH:mm:ss" sorts as text). */
    static final Comparator<JSONObject> NEWEST_FIRST =
            (a, b) -> a.getString("createTime") == null || b.getString("createTime") == null ? 0
                    : b.getString("createTime").compareTo(a.getString("createTime"));

    /** One page of the list: currentPage (from 1) and pageSize from the request. */
    static JSONArray page(List<JSONObject> items, Request req, int defaultSize) {
        int pageSize = intParam(req, "pageSize", defaultSize);
        int current = intParam(req, "currentPage", 1);
        if (pageSize <= 0) {
            pageSize = defaultSize;
        }
        if (current <= 0) {
            current = 1;
        }
        JSONArray data = new JSONArray();
        long from = (long) (current - 1) * pageSize;
        for (long i = from; i < items.size() && i < from + pageSize; i++) {
            data.add(items.get((int) i));
        }
        return data;
    }

    static int intParam(Request req, String name, int fallback) {
        Double v = number(req.param(name));
        return v == null ? fallback : v.intValue();
    }

    /** Sums a counter over the items (missing or non-numeric counts as 0). */
    static int sumOf(List<JSONObject> items, String field) {
        int sum = 0;
        for (JSONObject item : items) {
            Double v = number(item.get(field));
            sum += v == null ? 0 : v.intValue();
        }
        return sum;
    }

    /** A text field of a JSON object, "" when missing. */
    static String text(JSONObject o, String field) {
        if (o == null) {
            return "";
        }
        Object v = o.get(field);
        return v == null ? "" : v.toString().trim();
    }

    /** The first non-empty of the given texts, else "". */
    static String firstText(String... texts) {
        for (String t : texts) {
            if (t != null && !t.trim().isEmpty()) {
                return t.trim();
            }
        }
        return "";
    }

    /** A list sent as a query value: a JSON array, "[a, b]" (a List's toString) or "a,b". */
    static List<String> listParam(String value) {
        List<String> list = new ArrayList<>();
        if (value == null || value.trim().isEmpty()) {
            return list;
        }
        String v = value.trim();
        if (v.startsWith("[") && v.endsWith("]")) {
            try {
                for (Object o : JSON.parseArray(v)) {
                    if (o != null && !o.toString().trim().isEmpty()) {
                        list.add(o.toString().trim());
                    }
                }
                return list;
            } catch (RuntimeException notJson) {
                v = v.substring(1, v.length() - 1);
            }
        }
        for (String part : v.split("[,，]")) {
            if (!part.trim().isEmpty()) {
                list.add(part.trim());
            }
        }
        return list;
    }

    /** The texts of a JSON array field (e.g. labels), empty when missing. */
    static List<String> texts(JSONObject o, String field) {
        List<String> list = new ArrayList<>();
        Object v = o == null ? null : o.get(field);
        if (v instanceof Collection) {
            for (Object x : (Collection<?>) v) {
                if (x != null) {
                    list.add(x.toString().trim());
                }
            }
        } else if (v != null) {
            list.addAll(listParam(v.toString()));
        }
        return list;
    }

    /**
     * True when the area the app sent (province + city + district run together, possibly with "/"
     * between, "全国" or "" for everywhere) is part of one of the item's addresses. A municipality
     * sent twice ("北京市北京市朝阳区") also matches "北京市朝阳区".
     */
    static boolean addressMatches(String area, String... addresses) {
        String want = clean(area).replace("/", "");
        if (want.isEmpty() || "全国".equals(want)) {
            return true;
        }
        String once = want;
        for (int len = want.length() / 2; len > 1; len--) {
            if (want.startsWith(want.substring(0, len) + want.substring(0, len))) {
                once = want.substring(len);
                break;
            }
        }
        for (String a : addresses) {
            String have = clean(a);
            if (!have.isEmpty() && (have.contains(want) || have.contains(once))) {
                return true;
            }
        }
        return false;
    }

    private static String clean(String s) {
        return s == null ? "" : s.replaceAll("\\s", "").replace("市辖区", "");
    }

    /** True when the keyword is part of one of the item's text fields (empty keyword: any item). */
    static boolean mentions(JSONObject item, String keyword, String... fields) {
        String k = keyword == null ? "" : keyword.trim().toLowerCase();
        if (k.isEmpty()) {
            return true;
        }
        for (String f : fields) {
            if (text(item, f).toLowerCase().contains(k)) {
                return true;
            }
        }
        return false;
    }

    /** "1" when the owner passed the real-name check, else "0" (the lists show 已实名 / 未实名). */
    static String idCardStatus(JSONObject user) {
        return "1".equals(text(user, "idComfirmed")) ? "1" : "0";
    }

    /** True when the item was taken off the shelf (isOffShelf 1); such items stay off the square. */
    static boolean offShelf(JSONObject item) {
        Double v = number(item.get("isOffShelf"));
        return v != null && v.intValue() == 1;
    }
}
