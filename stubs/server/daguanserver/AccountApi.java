// Part of the backend replacement: a stand-in for the app's real server, which can't be had here.
package daguanserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import static daguanserver.BackendServer.fail;
import static daguanserver.BackendServer.ok;

/** Login area: server time, SMS codes, phone / QQ / WeChat login, changing the mobile, logout, location. */
public final class AccountApi {
    private static final String WRONG_CODE = "验证码错误";
    private static final String MOBILE_TAKEN = "该手机号已注册";

    private AccountApi() {}

    static void register() {
        BackendServer.route("GET", "/reception/time", AccountApi::time);
        BackendServer.route("POST", "/reception/send", AccountApi::sendCode);
        BackendServer.route("POST", "/reception/verification", AccountApi::phoneLogin);
        BackendServer.route("POST", "/reception/otherLogin", AccountApi::otherLogin);
        BackendServer.route("POST", "/reception/other/verification", AccountApi::bindPhoneAndLogin);
        BackendServer.route("GET", "/appUser/checkMobile", AccountApi::checkMobile);
        BackendServer.route("POST", "/appUser/mobile", AccountApi::changeMobile);
        BackendServer.routePrefix("GET", "/reception/logout/", AccountApi::logout);
        BackendServer.route("GET", "/appResume/updateDefaultResume", AccountApi::updateLocation);
    }

    /** The SMS code last sent to this phone (for tests standing in for the phone's inbox), or null. */
    public static String lastCode(String phone) {
        return Store.lastCode(phone);
    }

    static JSONObject time(Request req) {
        return ok((int) (System.currentTimeMillis() / 1000L));
    }

    static JSONObject sendCode(Request req) {
        String phone = req.str("phoneNumber");
        if (phone.isEmpty()) {
            return fail(500, "手机号不能为空");
        }
        if (req.str("token").isEmpty()) {
            return fail(500, "缺少token参数");
        }
        String code = Store.newCode(phone);
        System.out.println("SMS code for " + phone + ": " + code);
        return ok("发送成功", null);
    }

    static JSONObject phoneLogin(Request req) {
        String phone = req.str("phoneNumber");
        if (!Store.useCode(phone, req.str("templateParam"))) {
            return fail(500, WRONG_CODE);
        }
        JSONObject user = Store.findOrCreateUser(phone, req.str("promotionCode"));
        JSONArray data = new JSONArray();
        data.add(session(user));
        return ok("登录成功", data);
    }

    static JSONObject otherLogin(Request req) {
        JSONObject user = Store.boundUser(req.str("loginType"), req.str("userId"));
        if (user == null) {
            return fail(1, "请先绑定手机号");
        }
        return ok("登录成功", session(user));
    }

    static JSONObject bindPhoneAndLogin(Request req) {
        String thirdId = req.str("userId");
        String loginType = req.str("loginType");
        if (thirdId.isEmpty() || loginType.isEmpty()) {
            return fail(500, "缺少第三方账号信息");
        }
        String phone = req.str("phoneNumber");
        if (!Store.useCode(phone, req.str("templateParam"))) {
            return fail(500, WRONG_CODE);
        }
        JSONObject user = Store.findOrCreateUser(phone, "");
        Store.bind(loginType, thirdId, user.getString("id"));
        return ok("绑定成功", session(user));
    }

    static JSONObject checkMobile(Request req) {
        if (Store.userByMobile(req.str("mobile")) != null) {
            return fail(500, MOBILE_TAKEN);
        }
        return ok("该手机号未注册", null);
    }

    static JSONObject changeMobile(Request req) {
        JSONObject user = req.requireUser();
        String id = user.getString("id");
        String userId = req.str("userId");
        if (!userId.isEmpty() && !userId.equals(id)) {
            return fail(500, "只能修改自己的手机号");
        }
        String mobile = req.str("mobile");
        if (mobile.isEmpty()) {
            return fail(500, "手机号不能为空");
        }
        JSONObject owner = Store.userByMobile(mobile);
        if (owner != null && !owner.getString("id").equals(id)) {
            return fail(500, MOBILE_TAKEN);
        }
        if (!Store.useCode(mobile, req.str("code"))) {
            return fail(500, WRONG_CODE);
        }
        Map<String, Object> change = new LinkedHashMap<>();
        change.put("mobile", mobile);
        Store.updateUser(id, change);
        return ok("修改成功", null);
    }

    static JSONObject logout(Request req) {
        Store.dropTokens(req.pathTail());
        return ok("退出成功", null);
    }

    static JSONObject updateLocation(Request req) {
        String uid = req.str("uid");
        if (uid.isEmpty() && req.currentUser() != null) {
            uid = req.currentUser().getString("id");
        }
        Map<String, Object> location = new LinkedHashMap<>();
        location.put("lat", req.str("lat"));
        location.put("lng", req.str("lng"));
        location.put("local", req.str("local"));
        if (Store.updateUser(uid, location) == null) {
            return fail(500, "用户不存在");
        }
        return ok("更新成功", null);
    }

    /** A new login for the user: {"token": ..., "user": {...}}. */
    private static JSONObject session(JSONObject user) {
        JSONObject s = new JSONObject(true);
        s.put("token", Store.issueToken(user.getString("id")));
        s.put("user", user);
        return s;
    }
}
