// Part of the backend replacement: a stand-in for the app's real server, which can't be had here.
package daguanserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static daguanserver.BackendServer.fail;
import static daguanserver.BackendServer.ok;
import static daguanserver.SquareApi.MATERIALS;
import static daguanserver.SquareApi.firstText;
import static daguanserver.SquareApi.text;

/**
 * Materials (the square's 物料 tab): publishing, the list near a point with its filters, the
 * keyword search, a material's cases (MaterialPreviewActivity) and the owner's shelve / unshelve
 * and delete (MaterialAdapter in its publisher mode). The app reads these lists with Gson, so
 * every field keeps the JSON type the app sent (numbers stay numbers, lists stay lists).
 *
 * CreateAndEditMaterialActivity posts {uid, id (when editing), materialName, sex, nation,
 * contactNum, description, workHours, roleType, location, materialType, species,
 * materialTypeValue, speciesValue, lat, lng, area, viewNum, likeNum, mainImg[],
 * materialCaseList[...]}; it is kept with a numeric id, the token's user as uid, the owner's
 * avatar, idCardStatus, isOffShelf 0, counters at 0 and the dates. The same endpoint edits:
 * a body with the id of one of the caller's materials replaces that material's fields.
 */
final class MaterialApi {
    private static final int DEFAULT_PAGE_SIZE = 20;
    /** Text fields the keyword search looks in. */
    private static final String[] SEARCHED = {"materialName", "description", "materialTypeValue", "speciesValue",
            "location", "area", "roleType", "workHours"};

    private MaterialApi() {}

    static void register() {
        BackendServer.route("POST", "/appMaterial/add", MaterialApi::add);
        BackendServer.route("GET", "/appMaterial/list", MaterialApi::list);
        BackendServer.route("GET", "/appMaterial/queryByKeyword", MaterialApi::queryByKeyword);
        BackendServer.routePrefix("GET", "/appMaterial/detail/", MaterialApi::detail);
        BackendServer.route("GET", "/appMaterial/offShelf", MaterialApi::offShelf);
        BackendServer.route("POST", "/appMaterial/delete", MaterialApi::delete);
    }

    static JSONObject add(Request req) {
        JSONObject user = req.requireUser();
        JSONObject body = req.json();
        if (body == null) {
            return fail(500, "物料内容不能为空");
        }
        if (text(body, "materialName").isEmpty()) {
            return fail(500, "名称不能为空");
        }
        String uid = user.getString("id");
        String now = SquareApi.now();
        String sentId = text(body, "id");
        JSONObject old = sentId.isEmpty() || "null".equals(sentId) || "0".equals(sentId)
                ? null : Store.record(MATERIALS, sentId);
        if (old != null && !uid.equals(text(old, "uid"))) {
            return fail(500, "只能修改自己发布的物料");
        }

        JSONObject material = new JSONObject(true);
        if (old != null) {
            material.putAll(old);
        }
        material.putAll(body);
        long id = old != null ? old.getLongValue("id") : Store.nextRecordId(MATERIALS);
        material.put("id", id);
        material.put("uid", uid);
        material.put("avatar", firstText(text(body, "avatar"), text(user, "avatar")));
        material.put("materialTypeValue", firstText(text(body, "materialTypeValue"),
                SquareApi.dictTitle("material_type", text(body, "materialType"), null)));
        material.put("speciesValue", firstText(text(body, "speciesValue"),
                SquareApi.dictTitle("material_type", text(body, "materialType"), text(body, "species"))));
        if (!(material.get("mainImg") instanceof JSONArray)) {
            material.put("mainImg", new JSONArray());
        }
        if (!(material.get("materialCaseList") instanceof JSONArray)) {
            material.put("materialCaseList", new JSONArray());
        }
        material.put("idCardStatus", SquareApi.idCardStatus(user));
        for (String counter : new String[] {"viewNum", "likeNum"}) {
            material.put(counter, old != null ? old.getIntValue(counter) : 0);
        }
        material.put("isOffShelf", old != null ? old.getIntValue("isOffShelf") : 0);
        material.put("createTime", old != null ? text(old, "createTime") : now);
        material.put("modifyTime", now);
        material.remove("distance");
        SquareApi.normalizePoint(material);
        Store.putRecord(MATERIALS, String.valueOf(id), material);
        return ok(old != null ? "修改成功" : "发布成功", null);
    }

    /** /appMaterial/detail/{materialId}: data = the material's cases with their goods, as sent. */
    static JSONObject detail(Request req) {
        JSONObject material = Store.record(MATERIALS, req.pathTail());
        if (material == null) {
            return fail(500, "物料不存在");
        }
        return ok(material.getJSONArray("materialCaseList"));
    }

    /** /appMaterial/offShelf?materialId&isOffShelf (1 off the shelf, 0 back on). */
    static JSONObject offShelf(Request req) {
        JSONObject material = mine(req.requireUser(), req.str("materialId"));
        if (material == null) {
            return fail(500, "物料不存在");
        }
        String state = req.str("isOffShelf");
        if (!"0".equals(state) && !"1".equals(state)) {
            return fail(500, "上下架状态不正确");
        }
        material.put("isOffShelf", Integer.parseInt(state));
        Store.putRecord(MATERIALS, text(material, "id"), material);
        return ok(null);
    }

    /** /appMaterial/delete, form materialId. */
    static JSONObject delete(Request req) {
        JSONObject material = mine(req.requireUser(), req.str("materialId"));
        if (material == null) {
            return fail(500, "物料不存在");
        }
        Store.removeRecord(MATERIALS, text(material, "id"));
        return ok("删除成功", null);
    }

    /** The user's own material with this id, or null. */
    private static JSONObject mine(JSONObject user, String materialId) {
        JSONObject material = Store.record(MATERIALS, materialId);
        return material != null && user.getString("id").equals(text(material, "uid")) ? material : null;
    }

    /**
     * The square list near the caller's point. MaterialFilterEntity is being written elsewhere, so
     * the filters are read under the names it is likely to use: the area as address / local /
     * area, the category as category / materialType, the type as type / species (each a
     * dictionary key or title).
     */
    static JSONObject list(Request req) {
        String area = firstText(req.str("address"), req.str("local"), req.str("area"));
        String category = firstText(req.str("category"), req.str("materialType"));
        String type = firstText(req.str("type"), req.str("species"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject m : Store.records(MATERIALS)) {
            if (SquareApi.offShelf(m)
                    || !SquareApi.addressMatches(area, text(m, "area"), text(m, "location"))
                    || !keyOrTitle(category, text(m, "materialType"), text(m, "materialTypeValue"))
                    || !keyOrTitle(type, text(m, "species"), text(m, "speciesValue"))) {
                continue;
            }
            found.add(m);
        }
        return ok(nearestPage(found, req));
    }

    /** Materials with the keyword in one of their text fields (or a case title), nearest first. */
    static JSONObject queryByKeyword(Request req) {
        String keyword = req.str("keyword");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject m : Store.records(MATERIALS)) {
            if (!SquareApi.offShelf(m) && (SquareApi.mentions(m, keyword, SEARCHED) || caseMentions(m, keyword))) {
                found.add(m);
            }
        }
        return ok(nearestPage(found, req));
    }

    private static boolean caseMentions(JSONObject m, String keyword) {
        JSONArray cases = m.getJSONArray("materialCaseList");
        for (int i = 0; cases != null && i < cases.size(); i++) {
            Object c = cases.get(i);
            if (c instanceof JSONObject && SquareApi.mentions((JSONObject) c, keyword, "categoryTitle")) {
                return true;
            }
        }
        return false;
    }

    private static boolean keyOrTitle(String wanted, String key, String title) {
        return wanted.isEmpty() || wanted.equals(key) || wanted.equals(title);
    }

    private static JSONArray nearestPage(List<JSONObject> found, Request req) {
        found.sort(SquareApi.NEWEST_FIRST);
        SquareApi.putDistances(found, SquareApi.requestPoint(req));
        found.sort(SquareApi.NEAREST_FIRST);
        return SquareApi.page(found, req, DEFAULT_PAGE_SIZE);
    }
}
