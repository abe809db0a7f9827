// Part of the backend replacement: a stand-in for the app's real server, which can't be had here.
package daguanserver;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * All data the server keeps, in memory. Every method is synchronized on the class; user records
 * handed out are copies, so changes go through the methods here.
 */
public final class Store {
    private static final SecureRandom RANDOM = new SecureRandom();

    private static int nextUserId = 1001;
    private static final Map<String, JSONObject> USERS = new LinkedHashMap<>();   // id -> record
    private static final Map<String, String> TOKENS = new HashMap<>();            // token -> user id
    private static final Map<String, String> PENDING_CODES = new HashMap<>();     // phone -> unused SMS code
    private static final Map<String, String> LAST_CODES = new HashMap<>();        // phone -> last SMS code sent
    private static final Map<String, String> BINDINGS = new HashMap<>();          // loginType:thirdId -> user id

    private Store() {}

    /** Forgets everything (handy between tests). */
    public static synchronized void clear() {
        nextUserId = 1001;
        USERS.clear();
        TOKENS.clear();
        PENDING_CODES.clear();
        LAST_CODES.clear();
        BINDINGS.clear();
    }

    // ---- users ----

    public static synchronized JSONObject userById(String id) {
        return copy(USERS.get(id));
    }

    public static synchronized JSONObject userByMobile(String mobile) {
        return copy(findByMobile(mobile));
    }

    /** The user with this mobile, created when there is none; inviteCode may name the inviter. */
    public static synchronized JSONObject findOrCreateUser(String mobile, String inviteCode) {
        JSONObject user = findByMobile(mobile);
        if (user == null) {
            String id = String.valueOf(nextUserId++);
            user = new JSONObject(true);
            user.put("id", id);
            user.put("uid", id);
            user.put("mobile", mobile);
            user.put("username", "用户" + (mobile.length() > 4 ? mobile.substring(mobile.length() - 4) : mobile));
            user.put("avatar", "");
            user.put("address", "");
            user.put("promotionCode", newInviteCode());
            user.put("userAccount", 0);
            user.put("idComfirmed", "2");
            user.put("isAlliance", 0);
            user.put("hyStatus", "0");
            user.put("registerTimeTo", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            JSONObject inviter = inviteCode == null || inviteCode.isEmpty() ? null : findByField("promotionCode", inviteCode);
            if (inviter != null) {
                user.put("invitedBy", inviter.getString("id"));
            }
            USERS.put(id, user);
        }
        return copy(user);
    }

    /** Sets fields on a user's record; returns the updated copy, or null for an unknown id. */
    public static synchronized JSONObject updateUser(String id, Map<String, Object> fields) {
        JSONObject user = USERS.get(id);
        if (user == null) {
            return null;
        }
        user.putAll(fields);
        return copy(user);
    }

    private static JSONObject findByMobile(String mobile) {
        return mobile == null || mobile.isEmpty() ? null : findByField("mobile", mobile);
    }

    private static JSONObject findByField(String field, String value) {
        for (JSONObject u : USERS.values()) {
            if (value.equals(u.getString(field))) {
                return u;
            }
        }
        return null;
    }

    private static String newInviteCode() {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                b.append(letters.charAt(RANDOM.nextInt(letters.length())));
            }
            if (findByField("promotionCode", b.toString()) == null) {
                return b.toString();
            }
        }
    }

    private static JSONObject copy(JSONObject user) {
        return user == null ? null : user.clone();
    }

    // ---- tokens ----

    public static synchronized String issueToken(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, userId);
        return token;
    }

    public static synchronized boolean isKnownToken(String token) {
        return token != null && TOKENS.containsKey(token);
    }

    public static synchronized JSONObject userByToken(String token) {
        String id = token == null ? null : TOKENS.get(token);
        return id == null ? null : copy(USERS.get(id));
    }

    public static synchronized void dropTokens(String userId) {
        TOKENS.values().removeIf(id -> id.equals(userId));
    }

    // ---- SMS codes ----

    /** Makes a new random 6-digit code for the phone and keeps it until used. */
    public static synchronized String newCode(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        PENDING_CODES.put(phone, code);
        LAST_CODES.put(phone, code);
        return code;
    }

    /** The last code "sent" to the phone (still readable after it was used), or null. */
    public static synchronized String lastCode(String phone) {
        return LAST_CODES.get(phone);
    }

    /** True when code is the phone's unused code; the code is then used up. */
    public static synchronized boolean useCode(String phone, String code) {
        if (phone == null || code == null || code.isEmpty() || !code.equals(PENDING_CODES.get(phone))) {
            return false;
        }
        PENDING_CODES.remove(phone);
        return true;
    }

    // ---- third-party (QQ / WeChat) bindings ----

    public static synchronized void bind(String loginType, String thirdPartyId, String userId) {
        BINDINGS.put(loginType + ":" + thirdPartyId, userId);
    }

    /** The user bound to this QQ / WeChat account, or null. */
    public static synchronized JSONObject boundUser(String loginType, String thirdPartyId) {
        String id = BINDINGS.get(loginType + ":" + thirdPartyId);
        return id == null ? null : copy(USERS.get(id));
    }
}
