// Part of the backend replacement: a stand-in for the app's real server, which can't be had here.
package daguanserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.netease.nimlib.sdk.NimMemoryServer;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * All data the server keeps, in memory. Every method is synchronized on the class; user records
 * handed out are copies, so changes go through the methods here. It holds the service staff (客服)
 * from its start. As the IM service learns them from the server, a user's name and avatar are
 * passed to the IM stand-in when the user is made and when either changes.
 */
public final class Store {
    /** The id of the service staff's user. */
    private static final String STAFF_ID = "1000";
    private static final SecureRandom RANDOM = new SecureRandom();

    private static int nextUserId = 1001;
    private static final Map<String, JSONObject> USERS = new LinkedHashMap<>();   // id -> record
    private static final Map<String, String> TOKENS = new HashMap<>();            // token -> user id
    private static final Map<String, String> PENDING_CODES = new HashMap<>();     // phone -> unused SMS code
    private static final Map<String, String> LAST_CODES = new HashMap<>();        // phone -> last SMS code sent
    private static final Map<String, String> BINDINGS = new HashMap<>();          // loginType:thirdId -> user id
    private static final Map<String, Map<String, JSONObject>> RECORDS = new HashMap<>(); // kind -> id -> record
    private static final Map<String, Integer> NEXT_RECORD_IDS = new HashMap<>();  // kind -> next id
    private static final Map<String, List<String>> PUSH_IDS = new HashMap<>();    // user id -> subscribed category ids
    private static final Map<String, BigDecimal> BALANCES = new HashMap<>();      // user id -> 观点 balance
    private static final Map<String, Integer> CONTACTS_LEFT = new HashMap<>();    // user id -> contacts (联系次数) left
    private static final Map<String, byte[]> FILES = new HashMap<>();             // file id -> uploaded bytes

    static {
        clear();
    }

    private Store() {}

    /** Forgets everything but the service staff (handy between tests). */
    public static synchronized void clear() {
        nextUserId = 1001;
        USERS.clear();
        TOKENS.clear();
        PENDING_CODES.clear();
        LAST_CODES.clear();
        BINDINGS.clear();
        RECORDS.clear();
        NEXT_RECORD_IDS.clear();
        PUSH_IDS.clear();
        BALANCES.clear();
        CONTACTS_LEFT.clear();
        FILES.clear();
        JSONObject staff = newUser(STAFF_ID, "");
        staff.put("username", "客服");
        staff.put("staff", true);
        putUser(staff);
    }

    // ---- users ----

    public static synchronized JSONObject userById(String id) {
        return copy(USERS.get(id));
    }

    /** Copies of every user, in the order they registered. */
    public static synchronized List<JSONObject> users() {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject u : USERS.values()) {
            list.add(copy(u));
        }
        return list;
    }

    public static synchronized JSONObject userByMobile(String mobile) {
        return copy(findByMobile(mobile));
    }

    /** The user with this mobile, created when there is none; inviteCode may name the inviter. */
    public static synchronized JSONObject findOrCreateUser(String mobile, String inviteCode) {
        JSONObject user = findByMobile(mobile);
        if (user == null) {
            user = newUser(String.valueOf(nextUserId++), mobile);
            JSONObject inviter = inviteCode == null || inviteCode.isEmpty() ? null : findByField("promotionCode", inviteCode);
            if (inviter != null) {
                user.put("invitedBy", inviter.getString("id"));
            }
            putUser(user);
        }
        return copy(user);
    }

    private static JSONObject newUser(String id, String mobile) {
        JSONObject user = new JSONObject(true);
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
        return user;
    }

    /** Keeps the user's record and gives the IM stand-in the user's name and avatar. */
    private static void putUser(JSONObject user) {
        USERS.put(user.getString("id"), user);
        NimMemoryServer.setUserInfo(user.getString("id"), user.getString("username"), user.getString("avatar"));
    }

    /** Sets fields on a user's record; returns the updated copy, or null for an unknown id. */
    public static synchronized JSONObject updateUser(String id, Map<String, Object> fields) {
        JSONObject user = USERS.get(id);
        if (user == null) {
            return null;
        }
        user.putAll(fields);
        if (fields.containsKey("username") || fields.containsKey("avatar")) {
            putUser(user);
        }
        return copy(user);
    }

    /** The service staff (客服): the first user marked "staff", or null. */
    public static synchronized JSONObject serviceStaff() {
        for (JSONObject u : USERS.values()) {
            if (Boolean.TRUE.equals(u.getBoolean("staff"))) {
                return copy(u);
            }
        }
        return null;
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

    // ---- published records (resumes, positions, orders, materials...), by kind ----

    /** The next id for records of this kind: 1, 2, 3, ... */
    public static synchronized int nextRecordId(String kind) {
        int id = NEXT_RECORD_IDS.getOrDefault(kind, 1);
        NEXT_RECORD_IDS.put(kind, id + 1);
        return id;
    }

    /** Keeps the record under its id (replacing one kept before); returns a copy. */
    public static synchronized JSONObject putRecord(String kind, String id, JSONObject record) {
        JSONObject kept = deepCopy(record);
        RECORDS.computeIfAbsent(kind, k -> new LinkedHashMap<>()).put(id, kept);
        return deepCopy(kept);
    }

    /** A copy of the record, or null when there is none with this id. */
    public static synchronized JSONObject record(String kind, String id) {
        Map<String, JSONObject> byId = RECORDS.get(kind);
        return byId == null || id == null ? null : deepCopy(byId.get(id));
    }

    /** Copies of every record of this kind, in the order they were first kept. */
    public static synchronized List<JSONObject> records(String kind) {
        List<JSONObject> list = new ArrayList<>();
        Map<String, JSONObject> byId = RECORDS.get(kind);
        if (byId != null) {
            for (JSONObject r : byId.values()) {
                list.add(deepCopy(r));
            }
        }
        return list;
    }

    /** Drops the record; returns false when there was none with this id. */
    public static synchronized boolean removeRecord(String kind, String id) {
        Map<String, JSONObject> byId = RECORDS.get(kind);
        return byId != null && id != null && byId.remove(id) != null;
    }

    public static synchronized int userCount() {
        return USERS.size();
    }

    private static JSONObject deepCopy(JSONObject record) {
        return record == null ? null : JSON.parseObject(record.toJSONString(), Feature.OrderedField);
    }

    // ---- push subscriptions ----

    /** Replaces the category ids the user subscribed to. */
    public static synchronized void setPushIds(String userId, List<String> ids) {
        PUSH_IDS.put(userId, new ArrayList<>(ids));
    }

    /** The category ids the user subscribed to; empty when none. */
    public static synchronized List<String> pushIds(String userId) {
        List<String> ids = PUSH_IDS.get(userId);
        return ids == null ? new ArrayList<>() : new ArrayList<>(ids);
    }

    // ---- 观点 balances ----

    /** The user's 观点 balance; 0 when nothing was ever added. */
    public static synchronized BigDecimal balance(String uid) {
        return BALANCES.getOrDefault(uid, BigDecimal.ZERO);
    }

    /**
     * Adds the amount (a negative one spends) to the user's balance. False, and nothing changes,
     * when the balance would go below 0.
     */
    public static synchronized boolean addBalance(String uid, BigDecimal amount) {
        BigDecimal after = balance(uid).add(amount);
        if (after.signum() < 0) {
            return false;
        }
        BALANCES.put(uid, after);
        return true;
    }

    // ---- contact quota (联系次数) ----

    /** How many more people the user may contact; none until some are given. */
    public static synchronized int contactsLeft(String userId) {
        return CONTACTS_LEFT.getOrDefault(userId, 0);
    }

    /** Gives the user that many more contacts (what a membership brings). */
    public static synchronized void addContacts(String userId, int count) {
        CONTACTS_LEFT.put(userId, contactsLeft(userId) + count);
    }

    /** Uses one of the user's contacts; false when none is left. */
    public static synchronized boolean useContact(String userId) {
        int left = contactsLeft(userId);
        if (left <= 0) {
            return false;
        }
        CONTACTS_LEFT.put(userId, left - 1);
        return true;
    }

    // ---- uploaded files ----

    /** Keeps an uploaded file; gives its record: fileId, fileName, fileSize, fileType. */
    public static synchronized JSONObject putFile(String name, String type, byte[] bytes) {
        String id = String.valueOf(nextRecordId("files"));
        JSONObject info = new JSONObject(true);
        info.put("fileId", id);
        info.put("fileName", name);
        info.put("fileSize", String.valueOf(bytes.length));
        info.put("fileType", type);
        FILES.put(id, bytes.clone());
        return putRecord("files", id, info);
    }

    /** The bytes of the uploaded file, or null when there is none with this id. */
    public static synchronized byte[] fileBytes(String id) {
        byte[] bytes = id == null ? null : FILES.get(id);
        return bytes == null ? null : bytes.clone();
    }
}
