// Part of the backend replacement: a stand-in for the app's real server, which can't be had here.
package daguanserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static daguanserver.BackendServer.envelope;
import static daguanserver.BackendServer.fail;
import static daguanserver.BackendServer.ok;
import static daguanserver.SquareApi.text;

/**
 * Chat area: friend groups and friends, friend requests by phone number and the contact status
 * between two users, the real-name state, the contact quota (联系次数), the chat about a position
 * (cooperation asked, agreed or refused), a user's summary, the relay number for calls, the
 * service staff and a project's builders.
 */
public final class ChatApi {
    /** {gid, uid (owner), groupName} */
    static final String GROUPS = "friendGroup";
    /** {fid, uid (owner), friendId, groupId}: one record on each side of a friendship */
    static final String FRIENDS = "friend";
    /** {id, aid, bid, status}: where aid's request to bid stands */
    static final String COMM_STATUS = "commStatus";
    /** {id, positionId, aid (who contacted the publisher), bid (the publisher), status} */
    static final String POSITION_COMMS = "positionComm";
    /** {id, uid, aid, purpose, createTime}: one contact paid from the quota */
    static final String CONTACTS = "contact";
    /** {id, projectId, uid, position}: kept by ProjectApi */
    static final String PROJECT_MEMBERS = "projectMember";

    /** Status of a friend request found by phone number (CommunicationStatusUtil). */
    private static final int PHONE_REQUEST = 200;

    private ChatApi() {}

    static void register() {
        BackendServer.routePrefix("GET", "/friend/groupList/", ChatApi::groups);
        BackendServer.routePrefix("GET", "/friend/all/", ChatApi::friends);
        BackendServer.route("POST", "/friend/group/add", ChatApi::addGroup);
        BackendServer.route("POST", "/friend/group/update", ChatApi::renameGroup);
        BackendServer.route("POST", "/friend/group/delete", ChatApi::deleteGroup);
        BackendServer.route("POST", "/friend/update", ChatApi::moveFriend);
        BackendServer.route("POST", "/friend/delete", ChatApi::deleteFriend);
        BackendServer.route("POST", "/friend/friend/add", ChatApi::addFriend);
        BackendServer.route("POST", "/commStatus/commSan", ChatApi::requestByPhone);
        BackendServer.route("POST", "/commStatus/add", ChatApi::addStatus);
        BackendServer.route("GET", "/commStatus/findStatus", ChatApi::findStatus);
        BackendServer.routePrefix("GET", "/AppUser/checkcertfication/", ChatApi::certification);
        BackendServer.routePrefix("GET", "/contactManage/residueNum/", ChatApi::contactsLeft);
        BackendServer.route("POST", "/contactManage/residueNum/update", ChatApi::useContact);
        BackendServer.route("GET", "/positionComm/isContact", ChatApi::positionContact);
        BackendServer.route("GET", "/positionComm/queryCommStatus", ChatApi::positionStatus);
        BackendServer.route("POST", "/positionComm/updateCommStatus", ChatApi::updatePositionStatus);
        BackendServer.route("GET", "/phone/call", ChatApi::middleNumber);
        BackendServer.route("GET", "/friend/getKefu", ChatApi::serviceStaff);
        BackendServer.route("GET", "/workPlan/project/findProjectBuilder", ChatApi::projectBuilders);
    }

    // ---- friend groups and friends ----

    /** /friend/groupList/{uid}: my groups. */
    static JSONObject groups(Request req) {
        return ok(new JSONArray(new ArrayList<Object>(mine(GROUPS, req.requireUser().getString("id")))));
    }

    /** /friend/all/{uid}: my friends, each with its group. */
    static JSONObject friends(Request req) {
        JSONArray list = new JSONArray();
        for (JSONObject f : mine(FRIENDS, req.requireUser().getString("id"))) {
            JSONObject user = Store.userById(text(f, "friendId"));
            JSONObject group = Store.record(GROUPS, text(f, "groupId"));
            JSONObject friend = new JSONObject(true);
            friend.put("fid", f.getString("fid"));
            friend.put("uid", text(f, "friendId"));
            friend.put("username", text(user, "username"));
            friend.put("avatar", text(user, "avatar"));
            friend.put("groupId", group == null ? "" : group.getString("gid"));
            friend.put("groupName", group == null ? "" : group.getString("groupName"));
            list.add(friend);
        }
        return ok(list);
    }

    static JSONObject addGroup(Request req) {
        String uid = req.requireUser().getString("id");
        String name = req.str("groupName");
        if (name.isEmpty()) {
            return fail(500, "分组名称不能为空");
        }
        JSONObject group = new JSONObject(true);
        String gid = String.valueOf(Store.nextRecordId(GROUPS));
        group.put("gid", gid);
        group.put("uid", uid);
        group.put("groupName", name);
        Store.putRecord(GROUPS, gid, group);
        return ok(gid);
    }

    static JSONObject renameGroup(Request req) {
        JSONObject group = myRecord(req, GROUPS, req.str("gid"));
        String name = req.str("groupName");
        if (group == null) {
            return fail(500, "分组不存在");
        }
        if (name.isEmpty()) {
            return fail(500, "分组名称不能为空");
        }
        group.put("groupName", name);
        Store.putRecord(GROUPS, group.getString("gid"), group);
        return ok(null);
    }

    /** Deletes the group; its friends stay, in no group. */
    static JSONObject deleteGroup(Request req) {
        JSONObject group = myRecord(req, GROUPS, req.str("groupId"));
        if (group == null) {
            return fail(500, "分组不存在");
        }
        Store.removeRecord(GROUPS, group.getString("gid"));
        for (JSONObject f : mine(FRIENDS, group.getString("uid"))) {
            if (group.getString("gid").equals(text(f, "groupId"))) {
                f.put("groupId", "");
                Store.putRecord(FRIENDS, f.getString("fid"), f);
            }
        }
        return ok(null);
    }

    /** /friend/update: files my friend fid under my group gid (gid "": in no group). */
    static JSONObject moveFriend(Request req) {
        JSONObject friend = myRecord(req, FRIENDS, req.str("fid"));
        JSONObject group = myRecord(req, GROUPS, req.str("gid"));
        if (friend == null || (group == null && !req.str("gid").isEmpty())) {
            return fail(500, "好友或分组不存在");
        }
        friend.put("groupId", group == null ? "" : group.getString("gid"));
        Store.putRecord(FRIENDS, friend.getString("fid"), friend);
        return ok(null);
    }

    /** friendId: the fid of my side of the friendship (as the app sends it); ends it on both sides. */
    static JSONObject deleteFriend(Request req) {
        String uid = req.requireUser().getString("id");
        JSONObject mine = myRecord(req, FRIENDS, req.str("friendId"));
        if (mine == null) {
            return fail(500, "对方不是你的好友");
        }
        String friendId = text(mine, "friendId");
        Store.removeRecord(FRIENDS, mine.getString("fid"));
        JSONObject other = friendRecord(friendId, uid);
        if (other != null) {
            Store.removeRecord(FRIENDS, other.getString("fid"));
        }
        return ok(null);
    }

    /** Makes the two users friends (on both sides); an open request between them is answered. */
    static JSONObject addFriend(Request req) {
        String uid = req.requireUser().getString("id");
        String friendId = req.str("friendId");
        if (Store.userById(friendId) == null) {
            return fail(500, "用户不存在");
        }
        link(uid, friendId);
        link(friendId, uid);
        removeStatus(uid, friendId);
        removeStatus(friendId, uid);
        return ok(null);
    }

    // ---- requests between two users ----

    /**
     * /commStatus/commSan: the user asks the owner of the phone to be friends. resultCode 101: no
     * such user, 102: already friends, 103: request kept (with the user found).
     */
    static JSONObject requestByPhone(Request req) {
        String uid = req.requireUser().getString("id");
        JSONObject found = Store.userByMobile(req.str("phone"));
        JSONObject data = new JSONObject(true);
        if (found == null) {
            data.put("resultCode", "101");
        } else if (friendRecord(uid, found.getString("id")) != null) {
            data.put("resultCode", "102");
        } else {
            putStatus(uid, found.getString("id"), req.str("status").isEmpty() ? PHONE_REQUEST : Integer.parseInt(req.str("status")));
            JSONObject user = new JSONObject(true);
            user.put("uid", found.getString("id"));
            user.put("username", text(found, "username"));
            user.put("avatar", text(found, "avatar"));
            data.put("resultCode", "103");
            data.put("user", user);
        }
        return ok(data);
    }

    /** /commStatus/add: aid's request to bid now stands at status (1 request, 2 refused). */
    static JSONObject addStatus(Request req) {
        String uid = req.requireUser().getString("id");
        if (!uid.equals(req.str("aid"))) {
            return fail(500, "只能发送自己的请求");
        }
        if (Store.userById(req.str("bid")) == null) {
            return fail(500, "用户不存在");
        }
        putStatus(uid, req.str("bid"), Integer.parseInt(req.str("status")));
        return ok(null);
    }

    /** /commStatus/findStatus: where aid's request to bid stands; null when aid asked nothing. */
    static JSONObject findStatus(Request req) {
        req.requireUser();
        return ok(statusRecord(req.str("aid"), req.str("bid")));
    }

    // ---- real name and contact quota ----

    /** /AppUser/checkcertfication/{uid}: "0" waiting, "1" verified, "2" not verified or refused. */
    static JSONObject certification(Request req) {
        JSONObject user = Store.userById(req.pathTail());
        if (user == null) {
            return fail(500, "用户不存在");
        }
        return ok(text(user, "idComfirmed").isEmpty() ? "2" : text(user, "idComfirmed"));
    }

    /**
     * /contactManage/residueNum/{uid}: the contacts I have left; code 1 when none is left. A member
     * (userVip) may contact anyone.
     */
    static JSONObject contactsLeft(Request req) {
        JSONObject user = req.requireUser();
        int left = Store.contactsLeft(user.getString("id"));
        return left > 0 || user.getBooleanValue("userVip") ? ok(left) : envelope(1, "您的联系次数已用完", left);
    }

    /** /contactManage/residueNum/update: I contact aid (purpose 求职 / 招聘), paid with one contact. */
    static JSONObject useContact(Request req) {
        JSONObject user = req.requireUser();
        String uid = user.getString("id");
        if (!user.getBooleanValue("userVip") && !Store.useContact(uid)) {
            return fail(500, "您的联系次数已用完");
        }
        JSONObject contact = new JSONObject(true);
        String id = String.valueOf(Store.nextRecordId(CONTACTS));
        contact.put("id", id);
        contact.put("uid", uid);
        contact.put("aid", req.str("aid"));
        contact.put("purpose", req.str("purpose"));
        contact.put("createTime", SquareApi.now());
        Store.putRecord(CONTACTS, id, contact);
        return ok(Store.contactsLeft(uid));
    }

    // ---- the chat about a position ----

    /**
     * /positionComm/isContact: the status of my chat with the position's publisher, "2" when I
     * have none yet (the app then creates it).
     */
    static JSONObject positionContact(Request req) {
        String uid = req.requireUser().getString("id");
        for (JSONObject c : Store.records(POSITION_COMMS)) {
            if (req.str("positionId").equals(text(c, "positionId")) && uid.equals(text(c, "aid"))) {
                return ok(text(c, "status"));
            }
        }
        return ok("2");
    }

    /**
     * /positionComm/queryCommStatus: the chat about a position between me (aid) and bid, either
     * of us having contacted the other; the latest one when no position is given. Status "0" when
     * there is none.
     */
    static JSONObject positionStatus(Request req) {
        String uid = req.requireUser().getString("id");
        JSONObject comm = positionComm(req.str("positionId"), uid, req.str("bid"));
        JSONObject data = new JSONObject(true);
        if (comm == null) {
            data.put("status", "0");
            return ok(data);
        }
        JSONObject position = Store.record(SquareApi.POSITIONS, text(comm, "positionId"));
        data.put("status", text(comm, "status"));
        data.put("isPublisher", position != null && uid.equals(text(position, "uid")));
        data.put("info", position);
        return ok(data);
    }

    /**
     * /positionComm/updateCommStatus: status 1 creates my chat about the position with its
     * publisher bid (kept as it is when there is one); 2 asks, 3 refuses, 4 agrees to cooperate.
     */
    static JSONObject updatePositionStatus(Request req) {
        String uid = req.requireUser().getString("id");
        String positionId = req.str("positionId");
        String status = req.str("status");
        JSONObject comm = positionComm(positionId, uid, req.str("bid"));
        if (comm == null) {
            if (!"1".equals(status) || Store.record(SquareApi.POSITIONS, positionId) == null) {
                return fail(500, "岗位沟通不存在");
            }
            comm = new JSONObject(true);
            String id = String.valueOf(Store.nextRecordId(POSITION_COMMS));
            comm.put("id", id);
            comm.put("positionId", positionId);
            comm.put("aid", uid);
            comm.put("bid", req.str("bid"));
            comm.put("status", status);
            comm.put("createTime", SquareApi.now());
            Store.putRecord(POSITION_COMMS, id, comm);
        } else if (!"1".equals(status)) {
            comm.put("status", status);
            Store.putRecord(POSITION_COMMS, comm.getString("id"), comm);
        }
        return ok(null);
    }

    // ---- users ----

    /**
     * /phone/call: the relay number that connects phoneNoA with phoneNoB without showing either
     * (the call itself is the phone network's): 170 + the last four digits of each.
     */
    static JSONObject middleNumber(Request req) {
        req.requireUser();
        String a = req.str("phoneNoA");
        String b = req.str("phoneNoB");
        if (a.length() < 4 || b.length() < 4) {
            return fail(500, "号码不正确");
        }
        return ok("170" + a.substring(a.length() - 4) + b.substring(b.length() - 4));
    }

    /** /friend/getKefu: the service staff's user (the user marked staff). */
    static JSONObject serviceStaff(Request req) {
        req.requireUser();
        JSONObject staff = Store.serviceStaff();
        return staff == null ? fail(500, "暂无客服") : ok(staff);
    }

    /** /workPlan/project/findProjectBuilder: the project's members. */
    static JSONObject projectBuilders(Request req) {
        req.requireUser();
        return ok(ProjectApi.members(req.str("projectId")));
    }

    // ---- helpers ----

    private static List<JSONObject> mine(String kind, String uid) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject r : Store.records(kind)) {
            if (uid.equals(text(r, "uid"))) {
                list.add(r);
            }
        }
        return list;
    }

    /** The caller's record of that kind with that id, or null. */
    private static JSONObject myRecord(Request req, String kind, String id) {
        JSONObject r = Store.record(kind, id);
        return r != null && req.requireUser().getString("id").equals(text(r, "uid")) ? r : null;
    }

    private static JSONObject friendRecord(String uid, String friendId) {
        for (JSONObject f : mine(FRIENDS, uid)) {
            if (friendId.equals(text(f, "friendId"))) {
                return f;
            }
        }
        return null;
    }

    private static void link(String uid, String friendId) {
        if (friendRecord(uid, friendId) == null) {
            JSONObject f = new JSONObject(true);
            String fid = String.valueOf(Store.nextRecordId(FRIENDS));
            f.put("fid", fid);
            f.put("uid", uid);
            f.put("friendId", friendId);
            f.put("groupId", "");
            Store.putRecord(FRIENDS, fid, f);
        }
    }

    private static JSONObject statusRecord(String aid, String bid) {
        for (JSONObject s : Store.records(COMM_STATUS)) {
            if (aid.equals(text(s, "aid")) && bid.equals(text(s, "bid"))) {
                return s;
            }
        }
        return null;
    }

    private static void putStatus(String aid, String bid, int status) {
        JSONObject s = statusRecord(aid, bid);
        if (s == null) {
            s = new JSONObject(true);
            s.put("id", String.valueOf(Store.nextRecordId(COMM_STATUS)));
            s.put("aid", aid);
            s.put("bid", bid);
        }
        s.put("status", status);
        Store.putRecord(COMM_STATUS, s.getString("id"), s);
    }

    private static void removeStatus(String aid, String bid) {
        JSONObject s = statusRecord(aid, bid);
        if (s != null) {
            Store.removeRecord(COMM_STATUS, s.getString("id"));
        }
    }

    /** The chat about the position between the two users (the latest when positionId is ""). */
    private static JSONObject positionComm(String positionId, String one, String other) {
        JSONObject found = null;
        for (JSONObject c : Store.records(POSITION_COMMS)) {
            boolean pair = (one.equals(text(c, "aid")) && other.equals(text(c, "bid")))
                    || (other.equals(text(c, "aid")) && one.equals(text(c, "bid")));
            if (pair && (positionId.isEmpty() || positionId.equals(text(c, "positionId")))) {
                found = c;
            }
        }
        return found;
    }
}
