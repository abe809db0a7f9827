// Part of the backend replacement: a stand-in for the app's real server, which can't be had here.
package daguanserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.List;

import static daguanserver.BackendServer.fail;
import static daguanserver.BackendServer.ok;
import static daguanserver.SquareApi.text;

/**
 * Work records (记工) of a project: a member records work for members (one record each, the
 * recorder and the member being its two parties); a 点工 record's wage is (上班时长 / 正常工时 +
 * 加班时长 / 加班工时) × 工资标准, as the app's form reckons it. Changes, deletions and payments
 * (预支/结算) that one party asks for wait ("01") for the other party, who agrees ("02") or
 * refuses ("03"); a payment is taken off the record's unsettled amount when asked for and given
 * back when refused.
 */
public final class RecordApi {
    /** {recordId, projectId, recordType, uid (recorder), workerId, username, avatar, members, form fields, totalWage, settlePrice, restPrice, deleteStatus, deleteApprove} */
    static final String RECORDS = "workRecord";
    /** {rcId, recordId, projectId, recordType, applyUserId, approve, status, changeTime, approveTime, form fields, totalWage} */
    static final String CHANGES = "workRecordChange";
    /** {pdId, recordId, projectId, projectName, username, recordType, settlePrice, jsPrice, payType, payTIme, status, uid (who confirms), payUserId} */
    static final String PAYMENTS = "workRecordPay";

    static final String WAITING = "01";
    /** The fields of the record forms (create_work_record_*.json) a change may set. */
    private static final List<String> FORM_KEYS = Arrays.asList(
            "recordTime", "wageScale", "jobStandard", "overtime1", "workTime", "jbTime", "workContent", "totalWage");

    private RecordApi() {}

    static void register() {
        BackendServer.route("POST", "/appRecord/add", RecordApi::add);
        BackendServer.route("GET", "/appRecord/list", RecordApi::list);
        BackendServer.route("GET", "/appRecord/wageList", RecordApi::wageList);
        BackendServer.routePrefix("GET", "/appRecord/detail/", RecordApi::detail);
        BackendServer.route("POST", "/appRecord/changeRecord", RecordApi::applyChange);
        BackendServer.routePrefix("GET", "/appRecord/changeList/", RecordApi::changes);
        BackendServer.routePrefix("GET", "/appRecord/changeDetail/", RecordApi::changeDetail);
        BackendServer.route("POST", "/appRecord/change/approve", RecordApi::approveChange);
        BackendServer.route("POST", "/appRecord/applyDelete", RecordApi::applyDelete);
        BackendServer.route("POST", "/appRecord/approveDelete", RecordApi::approveDelete);
        BackendServer.route("POST", "/appRecord/payDetail/add", RecordApi::addPayment);
        BackendServer.route("POST", "/appRecord/payDetail/approve", RecordApi::approvePayment);
        BackendServer.routePrefix("GET", "/appRecord/payDetailList/", RecordApi::payments);
        BackendServer.routePrefix("GET", "/appRecord/payDetail/", RecordApi::payment);
    }

    /** JSON {projectId, recordType, members[{uid}], form fields}: a record for each member, by a member of the project. */
    static JSONObject add(Request req) {
        JSONObject user = req.requireUser();
        String projectId = req.str("projectId");
        if (ProjectApi.member(projectId, user.getString("id")) == null) {
            return fail(500, "你不是该项目的成员");
        }
        JSONArray members = req.json().getJSONArray("members");
        if (members == null || members.isEmpty()) {
            return fail(500, "请选择记工人员");
        }
        JSONObject fields = formFields(req.json());
        String wage = wage(fields);
        if (wage == null) {
            return fail(500, "工时或工资不正确");
        }
        JSONArray ids = new JSONArray();
        for (int i = 0; i < members.size(); i++) {
            String workerId = text(members.getJSONObject(i), "uid");
            if (ProjectApi.member(projectId, workerId) == null) {
                return fail(500, "记工人员不是该项目的成员");
            }
        }
        for (int i = 0; i < members.size(); i++) {
            JSONObject worker = Store.userById(text(members.getJSONObject(i), "uid"));
            String id = String.valueOf(Store.nextRecordId(RECORDS));
            JSONObject member = new JSONObject(true);
            member.put("uid", worker.getString("id"));
            member.put("userName", text(worker, "username"));
            member.put("avatar", text(worker, "avatar"));
            JSONObject record = new JSONObject(true);
            record.put("recordId", id);
            record.put("projectId", projectId);
            record.put("recordType", fields.getString("recordType"));
            record.put("uid", user.getString("id"));
            record.put("workerId", worker.getString("id"));
            record.put("username", text(worker, "username"));
            record.put("avatar", text(worker, "avatar"));
            record.put("members", new JSONArray(Arrays.<Object>asList(member)));
            record.putAll(fields);
            record.put("totalWage", wage);
            record.put("settlePrice", "0");
            record.put("restPrice", wage);
            record.put("createTime", SquareApi.now());
            Store.putRecord(RECORDS, id, record);
            ids.add(id);
        }
        return ok(ids);
    }

    /** projectId: the project's records I am a party of, newest first. */
    static JSONObject list(Request req) {
        String uid = req.requireUser().getString("id");
        JSONArray list = new JSONArray();
        for (JSONObject record : Store.records(RECORDS)) {
            if (req.str("projectId").equals(text(record, "projectId")) && party(record, uid)) {
                list.add(0, record);
            }
        }
        return ok(list);
    }

    /** projectId: the project's payments I asked for or am to confirm, newest first. */
    static JSONObject wageList(Request req) {
        String uid = req.requireUser().getString("id");
        JSONArray list = new JSONArray();
        for (JSONObject payment : Store.records(PAYMENTS)) {
            if (req.str("projectId").equals(text(payment, "projectId"))
                    && (uid.equals(text(payment, "uid")) || uid.equals(text(payment, "payUserId")))) {
                list.add(0, payment);
            }
        }
        return ok(list);
    }

    /** /appRecord/detail/{recordId}: {record} for its parties. */
    static JSONObject detail(Request req) {
        JSONObject record = mine(req, req.pathTail());
        if (record == null) {
            return fail(500, "记工不存在");
        }
        JSONObject data = new JSONObject(true);
        data.put("record", record);
        return ok(data);
    }

    /** JSON {recordId, form fields, applyUserId}: a party asks to change the record; the other party approves. */
    static JSONObject applyChange(Request req) {
        String uid = req.requireUser().getString("id");
        JSONObject record = mine(req, req.str("recordId"));
        if (record == null) {
            return fail(500, "记工不存在");
        }
        JSONObject fields = formFields(req.json());
        fields.put("recordType", text(record, "recordType"));
        String wage = wage(fields);
        if (wage == null) {
            return fail(500, "工时或工资不正确");
        }
        String id = String.valueOf(Store.nextRecordId(CHANGES));
        JSONObject change = new JSONObject(true);
        change.put("rcId", id);
        change.put("recordId", record.getString("recordId"));
        change.put("projectId", text(record, "projectId"));
        change.putAll(fields);
        change.put("totalWage", wage);
        change.put("members", record.get("members"));
        change.put("applyUserId", uid);
        change.put("approve", other(record, uid));
        change.put("status", WAITING);
        change.put("changeTime", SquareApi.now());
        Store.putRecord(CHANGES, id, change);
        return ok(id);
    }

    /** /appRecord/changeList/{recordId}: the record's changes, newest first. */
    static JSONObject changes(Request req) {
        JSONObject record = mine(req, req.pathTail());
        JSONArray list = new JSONArray();
        for (JSONObject change : Store.records(CHANGES)) {
            if (record != null && record.getString("recordId").equals(text(change, "recordId"))) {
                list.add(0, change);
            }
        }
        return ok(list);
    }

    /** /appRecord/changeDetail/{rcId}: one change, for the parties of its record. */
    static JSONObject changeDetail(Request req) {
        JSONObject change = Store.record(CHANGES, req.pathTail());
        if (change == null || mine(req, text(change, "recordId")) == null) {
            return fail(500, "变更不存在");
        }
        return ok(change);
    }

    /** JSON {rcId, status}: by its approver while it waits; agreed, its fields go into the record. */
    static JSONObject approveChange(Request req) {
        String uid = req.requireUser().getString("id");
        JSONObject change = Store.record(CHANGES, req.str("rcId"));
        JSONObject record = change == null ? null : Store.record(RECORDS, text(change, "recordId"));
        JSONObject refused = approval(change, uid, req.str("status"));
        if (refused != null) {
            return refused;
        }
        if (record == null) {
            return fail(500, "记工不存在");
        }
        change.put("status", req.str("status"));
        change.put("approveTime", SquareApi.now());
        Store.putRecord(CHANGES, change.getString("rcId"), change);
        if ("02".equals(req.str("status"))) {
            for (String key : FORM_KEYS) {
                if (change.containsKey(key)) {
                    record.put(key, change.get(key));
                }
            }
            record.put("restPrice", plain(amount(text(record, "totalWage")).subtract(amount(text(record, "settlePrice")))));
            Store.putRecord(RECORDS, record.getString("recordId"), record);
        }
        return ok(null);
    }

    /** Form {recordId, applyUserId}: a party asks to delete the record; the other party approves. */
    static JSONObject applyDelete(Request req) {
        String uid = req.requireUser().getString("id");
        JSONObject record = mine(req, req.str("recordId"));
        if (record == null) {
            return fail(500, "记工不存在");
        }
        if (WAITING.equals(text(record, "deleteStatus"))) {
            return fail(500, "已申请删除，等待审批");
        }
        record.put("deleteStatus", WAITING);
        record.put("deleteApprove", other(record, uid));
        Store.putRecord(RECORDS, record.getString("recordId"), record);
        return ok(null);
    }

    /** JSON {recordId, status}: by the deletion's approver while it waits; agreed, the record is gone. */
    static JSONObject approveDelete(Request req) {
        String uid = req.requireUser().getString("id");
        JSONObject record = Store.record(RECORDS, req.str("recordId"));
        JSONObject deletion = null;
        if (record != null) {
            deletion = new JSONObject();
            deletion.put("approve", text(record, "deleteApprove"));
            deletion.put("status", text(record, "deleteStatus"));
        }
        JSONObject refused = approval(deletion, uid, req.str("status"));
        if (refused != null) {
            return refused;
        }
        if ("02".equals(req.str("status"))) {
            Store.removeRecord(RECORDS, record.getString("recordId"));
        } else {
            record.put("deleteStatus", req.str("status"));
            Store.putRecord(RECORDS, record.getString("recordId"), record);
        }
        return ok(null);
    }

    /** JSON {recordId, settlePrice, payType, projectName, ...}: a party asks for an advance or settlement; the other confirms. */
    static JSONObject addPayment(Request req) {
        String uid = req.requireUser().getString("id");
        JSONObject record = mine(req, req.str("recordId"));
        if (record == null) {
            return fail(500, "记工不存在");
        }
        BigDecimal price = amount(req.str("settlePrice"));
        BigDecimal rest = amount(text(record, "restPrice"));
        if (price == null || price.signum() <= 0 || price.compareTo(rest) > 0) {
            return fail(500, "结算金额不能超过待结算金额");
        }
        record.put("settlePrice", plain(amount(text(record, "settlePrice")).add(price)));
        record.put("restPrice", plain(rest.subtract(price)));
        Store.putRecord(RECORDS, record.getString("recordId"), record);
        String id = String.valueOf(Store.nextRecordId(PAYMENTS));
        JSONObject payment = new JSONObject(true);
        payment.put("pdId", id);
        payment.put("recordId", record.getString("recordId"));
        payment.put("projectId", text(record, "projectId"));
        payment.put("projectName", req.str("projectName"));
        payment.put("username", text(record, "username"));
        payment.put("recordType", req.str("recordType"));
        payment.put("settlePrice", plain(price));
        payment.put("jsPrice", text(record, "restPrice"));
        payment.put("payType", req.str("payType"));
        payment.put("payTIme", SquareApi.now());
        payment.put("status", WAITING);
        payment.put("uid", other(record, uid));
        payment.put("payUserId", uid);
        Store.putRecord(PAYMENTS, id, payment);
        return ok(id);
    }

    /** JSON {pdId, status}: by the one to confirm it while it waits; refused, the amount goes back to the record. */
    static JSONObject approvePayment(Request req) {
        String uid = req.requireUser().getString("id");
        JSONObject payment = Store.record(PAYMENTS, req.str("pdId"));
        JSONObject confirm = null;
        if (payment != null) {
            confirm = new JSONObject();
            confirm.put("approve", text(payment, "uid"));
            confirm.put("status", text(payment, "status"));
        }
        JSONObject refused = approval(confirm, uid, req.str("status"));
        if (refused != null) {
            return refused;
        }
        payment.put("status", req.str("status"));
        Store.putRecord(PAYMENTS, payment.getString("pdId"), payment);
        JSONObject record = Store.record(RECORDS, text(payment, "recordId"));
        if ("03".equals(req.str("status")) && record != null) {
            BigDecimal price = amount(text(payment, "settlePrice"));
            record.put("settlePrice", plain(amount(text(record, "settlePrice")).subtract(price)));
            record.put("restPrice", plain(amount(text(record, "restPrice")).add(price)));
            Store.putRecord(RECORDS, record.getString("recordId"), record);
        }
        return ok(null);
    }

    /** /appRecord/payDetailList/{recordId}: the record's payments. */
    static JSONObject payments(Request req) {
        JSONObject record = mine(req, req.pathTail());
        JSONArray list = new JSONArray();
        for (JSONObject payment : Store.records(PAYMENTS)) {
            if (record != null && record.getString("recordId").equals(text(payment, "recordId"))) {
                list.add(payment);
            }
        }
        return ok(list);
    }

    /** /appRecord/payDetail/{pdId}: one payment, for the parties of its record. */
    static JSONObject payment(Request req) {
        JSONObject payment = Store.record(PAYMENTS, req.pathTail());
        if (payment == null || !(party(payment, req.requireUser().getString("id")))) {
            return fail(500, "支付记录不存在");
        }
        return ok(payment);
    }

    // ---- helpers ----

    /** Null when the user may give that status to the waiting item, else the refusal. */
    private static JSONObject approval(JSONObject item, String uid, String status) {
        if (item == null || !uid.equals(text(item, "approve"))) {
            return fail(500, "你不是审批人");
        }
        if (!WAITING.equals(text(item, "status"))) {
            return fail(500, "已审批");
        }
        if (!"02".equals(status) && !"03".equals(status)) {
            return fail(500, "审批状态不正确");
        }
        return null;
    }

    /** The record with that id when the user is one of its parties, else null. */
    private static JSONObject mine(Request req, String recordId) {
        JSONObject record = Store.record(RECORDS, recordId);
        return record != null && party(record, req.requireUser().getString("id")) ? record : null;
    }

    /** Whether the user is the recorder ("uid") or the member recorded ("workerId") of a record, or asked for or confirms a payment. */
    private static boolean party(JSONObject item, String uid) {
        return uid.equals(text(item, "uid")) || uid.equals(text(item, "workerId")) || uid.equals(text(item, "payUserId"));
    }

    /** The record's other party: the member recorded for the recorder, else the recorder. */
    private static String other(JSONObject record, String uid) {
        return uid.equals(text(record, "uid")) ? text(record, "workerId") : text(record, "uid");
    }

    /** The record type and the form fields of a posted record. */
    private static JSONObject formFields(JSONObject body) {
        JSONObject fields = new JSONObject(true);
        fields.put("recordType", text(body, "recordType"));
        for (String key : FORM_KEYS) {
            if (body.containsKey(key)) {
                fields.put(key, text(body, key));
            }
        }
        return fields;
    }

    /**
     * The wage of the record's fields: for 点工 ("01") reckoned from the hours and the wage
     * standard, rounded half-up to 2 places; else the amount sent. Null when a number is missing
     * or a standard is 0.
     */
    private static String wage(JSONObject fields) {
        if (!"01".equals(fields.getString("recordType"))) {
            BigDecimal total = amount(text(fields, "totalWage"));
            return total == null || total.signum() < 0 ? null : plain(total);
        }
        BigDecimal scale = amount(text(fields, "wageScale"));
        BigDecimal standard = amount(text(fields, "jobStandard"));
        BigDecimal overtime = amount(text(fields, "overtime1"));
        BigDecimal work = amount(text(fields, "workTime"));
        BigDecimal extra = amount(text(fields, "jbTime"));
        if (scale == null || standard == null || overtime == null || work == null || extra == null
                || standard.signum() == 0 || overtime.signum() == 0) {
            return null;
        }
        BigDecimal days = work.divide(standard, 10, RoundingMode.HALF_UP).add(extra.divide(overtime, 10, RoundingMode.HALF_UP));
        return plain(days.multiply(scale).setScale(2, RoundingMode.HALF_UP));
    }

    /** The amount as plain text without trailing zeros: 300.00 is "300". */
    private static String plain(BigDecimal amount) {
        return amount.stripTrailingZeros().toPlainString();
    }

    /** The amount, or null when it is not a number. */
    private static BigDecimal amount(String value) {
        try {
            return new BigDecimal(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
