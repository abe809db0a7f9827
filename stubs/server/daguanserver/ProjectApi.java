// Part of the backend replacement: a stand-in for the app's real server, which can't be had here.
package daguanserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static daguanserver.BackendServer.envelope;
import static daguanserver.BackendServer.fail;
import static daguanserver.BackendServer.ok;
import static daguanserver.SquareApi.text;

/**
 * Project management (the Manage tab): projects and their members, the project's settings, the
 * stage and node charts (computed from the stages and nodes kept), the messages synced to a member
 * (同步消息), project changes, clock-in and the export types.
 */
public final class ProjectApi {
    /** {projectId, projectName, createUser, projectDayFrom, projectDayTo (yyyy-MM-dd), projectNum, builder, supervision, architect, address, description, unit, stageIdList, company{...}, createTime} */
    static final String PROJECTS = "project";
    /** {id, projectId, uid, position}: the creator is the first member */
    static final String MEMBERS = ChatApi.PROJECT_MEMBERS;
    /** {stageId, projectId, stageName, timeBegin, timeEnd (yyyy-MM-dd), stageLeader, leaderId, uid, ...}: a work-plan stage */
    static final String STAGES = "stage";
    /** {nodeId, stageId, projectId, nodeName, timeBegin, timeEnd (yyyy-MM-dd[ HH:mm:ss]), ...}: a node of a stage */
    static final String NODES = "node";
    /** {id, uid (to whom), projectId, title, content, createTime, read} */
    static final String MESSAGES = "jobMessage";
    /** {pcId, projectId, uid, username, changeType, changeTitle, content, approve, approveName, status, createTime} */
    static final String CHANGES = "projectChange";
    /** {csId, projectId, userId, name, addr, latitude, longitude, wordTime, closeTime (HH:mm)}: one per project */
    static final String CLOCK_SETTINGS = "clockSetting";
    /** {cmId, projectId, uid, clockType (01 on, 02 off), addr, clockTime (ms), status} */
    static final String CLOCKS = "clock";

    static final String WAITING = "审批中";

    private ProjectApi() {}

    static void register() {
        BackendServer.routePrefix("GET", "/supervise/project/query/", ProjectApi::projects);
        BackendServer.route("POST", "/supervise/project/add", ProjectApi::addProject);
        BackendServer.routePrefix("GET", "/supervise/project/go/", ProjectApi::projectDetail);
        BackendServer.route("POST", "/supervise/project/update", ProjectApi::updateProject);
        BackendServer.route("POST", "/supervise/project/delete", ProjectApi::deleteProject);
        BackendServer.route("POST", "/supervise/project/exit", ProjectApi::exitProject);
        BackendServer.route("GET", "/supervise/project/settingDetail", ProjectApi::settingDetail);
        BackendServer.route("GET", "/supervise/project/findSyncMember", ProjectApi::syncMembers);
        BackendServer.route("POST", "/supervise/project/addMember", ProjectApi::addMembers);
        BackendServer.route("POST", "/supervise/project/removeMember", ProjectApi::removeMembers);
        BackendServer.route("GET", "/workPlan/stage/xrd", ProjectApi::stageChart);
        BackendServer.route("GET", "/workPlan/node/xrd", ProjectApi::nodeChart);
        BackendServer.route("GET", "/jobMessage/newNum", ProjectApi::newMessageCount);
        BackendServer.route("GET", "/jobMessage/list", ProjectApi::messages);
        BackendServer.route("POST", "/supervise/projectChange/list", ProjectApi::changes);
        BackendServer.route("POST", "/supervise/projectChange/add", ProjectApi::addChange);
        BackendServer.route("POST", "/supervise/projectChange/approve", ProjectApi::approveChange);
        BackendServer.routePrefix("GET", "/supervise/projectChange/", ProjectApi::changeDetail);
        BackendServer.route("POST", "/supervise/clock/setinfo", ProjectApi::clockSetting);
        BackendServer.route("POST", "/supervise/clock/set", ProjectApi::saveClockSetting);
        BackendServer.route("GET", "/addr/amap_addr.html", ProjectApi::placePage);
        BackendServer.route("POST", "/supervise/clock/getall", ProjectApi::clocks);
        BackendServer.route("POST", "/supervise/clock/add", ProjectApi::clock);
        BackendServer.route("GET", "/appDict/export", ProjectApi::exportTypes);
    }

    // ---- projects ----

    /** /supervise/project/query/{uid}: the projects I am a member of; "02" once past their end. */
    static JSONObject projects(Request req) {
        String uid = req.requireUser().getString("id");
        JSONArray list = new JSONArray();
        for (JSONObject p : Store.records(PROJECTS)) {
            if (member(text(p, "projectId"), uid) != null) {
                JSONObject item = new JSONObject(true);
                item.put("projectId", p.getString("projectId"));
                item.put("projectName", p.getString("projectName"));
                item.put("status", date(text(p, "projectDayTo")).isBefore(LocalDate.now()) ? "02" : "01");
                item.put("createUser", p.getString("createUser"));
                item.put("createUserName", text(Store.userById(text(p, "createUser")), "username"));
                item.put("projectDayFrom", p.getString("projectDayFrom"));
                item.put("projectDayTo", p.getString("projectDayTo"));
                list.add(item);
            }
        }
        return ok(list);
    }

    /** Form projectName, projectDayFrom, projectDayTo: a new project of mine, with me as its first member. */
    static JSONObject addProject(Request req) {
        String uid = req.requireUser().getString("id");
        String name = req.str("projectName");
        if (name.isEmpty()) {
            return fail(500, "项目名称不能为空");
        }
        JSONObject checked = checkDates(req.str("projectDayFrom"), req.str("projectDayTo"));
        if (checked != null) {
            return checked;
        }
        String id = String.valueOf(Store.nextRecordId(PROJECTS));
        JSONObject project = new JSONObject(true);
        project.put("projectId", id);
        project.put("projectName", name);
        project.put("createUser", uid);
        project.put("projectDayFrom", req.str("projectDayFrom"));
        project.put("projectDayTo", req.str("projectDayTo"));
        project.put("stageIdList", new JSONArray());
        project.put("company", new JSONObject(true));
        project.put("createTime", SquareApi.now());
        Store.putRecord(PROJECTS, id, project);
        addMember(id, uid, "项目负责人");
        return ok(id);
    }

    /** /supervise/project/go/{projectId}: [{project, company, stage: its stages}], for members. */
    static JSONObject projectDetail(Request req) {
        JSONObject project = Store.record(PROJECTS, req.pathTail());
        if (project == null || member(req.pathTail(), req.requireUser().getString("id")) == null) {
            return fail(500, "项目不存在");
        }
        JSONObject detail = new JSONObject(true);
        JSONObject company = project.getJSONObject("company");
        project.remove("company");
        detail.put("project", project);
        detail.put("company", company);
        JSONArray stages = new JSONArray();
        for (JSONObject stage : stages(project.getString("projectId"))) {
            long days = ChronoUnit.DAYS.between(date(text(stage, "timeBegin")), date(text(stage, "timeEnd")));
            stage.put("workTime", String.valueOf(days));
            stage.put("stageStatus", status(text(stage, "timeBegin"), text(stage, "timeEnd")));
            stages.add(stage);
        }
        detail.put("stage", stages);
        JSONArray data = new JSONArray();
        data.add(detail);
        return ok(data);
    }

    /** JSON {project: {projectId, projectName, ...the info form}, company: {...the introduction form}}: by the creator. */
    static JSONObject updateProject(Request req) {
        String uid = req.requireUser().getString("id");
        JSONObject sent = req.json() == null ? null : req.json().getJSONObject("project");
        JSONObject project = sent == null ? null : Store.record(PROJECTS, text(sent, "projectId"));
        if (project == null) {
            return fail(500, "项目不存在");
        }
        if (!uid.equals(text(project, "createUser"))) {
            return fail(500, "只有项目创建者可以修改项目");
        }
        if (text(sent, "projectName").isEmpty()) {
            return fail(500, "项目名称不能为空");
        }
        JSONObject checked = checkDates(text(sent, "projectDayFrom"), text(sent, "projectDayTo"));
        if (checked != null) {
            return checked;
        }
        for (String key : new String[] {"projectName", "projectNum", "projectDayFrom", "projectDayTo", "builder",
                "supervision", "architect", "address", "description", "unit", "stageIdList", "completionImgList"}) {
            if (sent.containsKey(key)) {
                project.put(key, sent.get(key) instanceof String ? text(sent, key) : sent.get(key));
            }
        }
        if (req.json().getJSONObject("company") != null) {
            project.put("company", req.json().getJSONObject("company"));
        }
        Store.putRecord(PROJECTS, project.getString("projectId"), project);
        return ok(null);
    }

    /** Form projectId: the creator deletes the project with all it holds. */
    static JSONObject deleteProject(Request req) {
        String uid = req.requireUser().getString("id");
        JSONObject project = Store.record(PROJECTS, req.str("projectId"));
        if (project == null) {
            return fail(500, "项目不存在");
        }
        if (!uid.equals(text(project, "createUser"))) {
            return fail(500, "只有项目创建者可以删除项目");
        }
        String projectId = project.getString("projectId");
        Store.removeRecord(PROJECTS, projectId);
        String[][] kinds = {{MEMBERS, "id"}, {STAGES, "stageId"}, {NODES, "nodeId"}, {MESSAGES, "id"},
                {CHANGES, "pcId"}, {CLOCK_SETTINGS, "csId"}, {CLOCKS, "cmId"}};
        for (String[] kind : kinds) {
            for (JSONObject r : Store.records(kind[0])) {
                if (projectId.equals(text(r, "projectId"))) {
                    Store.removeRecord(kind[0], text(r, kind[1]));
                }
            }
        }
        return ok(null);
    }

    /** Form projectId, uid: a member leaves the project; its creator can only delete it. */
    static JSONObject exitProject(Request req) {
        String uid = req.requireUser().getString("id");
        JSONObject project = Store.record(PROJECTS, req.str("projectId"));
        JSONObject member = project == null ? null : member(project.getString("projectId"), uid);
        if (member == null) {
            return fail(500, "你不是该项目的成员");
        }
        if (uid.equals(text(project, "createUser"))) {
            return fail(500, "项目创建者不能退出项目");
        }
        Store.removeRecord(MEMBERS, member.getString("id"));
        return ok(null);
    }

    /** projectId: the members that an application or a work record may copy (同步人). */
    static JSONObject syncMembers(Request req) {
        req.requireUser();
        return ok(members(req.str("projectId")));
    }

    /** projectId: my position in the project and its members. */
    static JSONObject settingDetail(Request req) {
        JSONObject me = member(req.str("projectId"), req.requireUser().getString("id"));
        if (me == null) {
            return fail(500, "你不是该项目的成员");
        }
        JSONObject data = new JSONObject(true);
        data.put("position", text(me, "position"));
        data.put("projectMemberList", members(req.str("projectId")));
        return ok(data);
    }

    /** JSON {projectId, memberIdList}: a member adds users; each new member is told. */
    static JSONObject addMembers(Request req) {
        JSONObject user = req.requireUser();
        JSONObject project = Store.record(PROJECTS, req.str("projectId"));
        if (project == null || member(project.getString("projectId"), user.getString("id")) == null) {
            return fail(500, "你不是该项目的成员");
        }
        List<String> ids = SquareApi.listParam(req.str("memberIdList"));
        if (ids.isEmpty()) {
            return fail(500, "请选择成员");
        }
        for (String id : ids) {
            if (Store.userById(id) == null) {
                return fail(500, "用户不存在");
            }
        }
        for (String id : ids) {
            if (member(project.getString("projectId"), id) == null) {
                addMember(project.getString("projectId"), id, "项目成员");
                message(id, project.getString("projectId"), "项目成员",
                        text(user, "username") + "将你加入了项目" + text(project, "projectName"));
            }
        }
        return ok(null);
    }

    /** JSON {projectId, memberIdList}: the creator removes members (not himself). */
    static JSONObject removeMembers(Request req) {
        String uid = req.requireUser().getString("id");
        JSONObject project = Store.record(PROJECTS, req.str("projectId"));
        if (project == null || !uid.equals(text(project, "createUser"))) {
            return fail(500, "只有项目创建者可以删除成员");
        }
        List<String> ids = SquareApi.listParam(req.str("memberIdList"));
        if (ids.contains(uid)) {
            return fail(500, "不能删除项目创建者");
        }
        for (String id : ids) {
            JSONObject member = member(project.getString("projectId"), id);
            if (member != null) {
                Store.removeRecord(MEMBERS, member.getString("id"));
            }
        }
        return ok(null);
    }

    // ---- the charts ----

    /**
     * projectId: the project's days (工期) and days left, its creator and dates, its stages
     * (stageList) and their bars month by month (stageAll, each within one month: dateFlag).
     */
    static JSONObject stageChart(Request req) {
        JSONObject project = Store.record(PROJECTS, req.str("projectId"));
        if (project == null || member(req.str("projectId"), req.requireUser().getString("id")) == null) {
            return fail(500, "项目不存在");
        }
        List<JSONObject> stages = stages(project.getString("projectId"));
        JSONObject chart = new JSONObject(true);
        chart.put("createUserId", text(project, "createUser"));
        chart.put("createUser", text(Store.userById(text(project, "createUser")), "username"));
        chart.put("projectDayFrom", text(project, "projectDayFrom"));
        chart.put("projectDayTo", text(project, "projectDayTo"));
        putDays(chart, text(project, "projectDayFrom"), text(project, "projectDayTo"));
        JSONArray stageList = new JSONArray();
        List<JSONObject> bars = new ArrayList<>();
        for (JSONObject stage : stages) {
            JSONObject item = new JSONObject(true);
            item.put("stageId", stage.getString("stageId"));
            item.put("stageName", stage.getString("stageName"));
            item.put("timeBegin", day(text(stage, "timeBegin")));
            item.put("timeEnd", day(text(stage, "timeEnd")));
            stageList.add(item);
            bars.addAll(monthBars(item, "stageName"));
        }
        chart.put("stageList", stageList);
        chart.put("stageAll", byMonth(bars));
        return ok(chart);
    }

    /** stageId: the stage's days and days left, its leader and dates, and its nodes' bars month by month (nodeAll). */
    static JSONObject nodeChart(Request req) {
        JSONObject stage = Store.record(STAGES, req.str("stageId"));
        if (stage == null || member(text(stage, "projectId"), req.requireUser().getString("id")) == null) {
            return fail(500, "阶段不存在");
        }
        JSONObject chart = new JSONObject(true);
        chart.put("stageDayFrom", day(text(stage, "timeBegin")));
        chart.put("stageDayTo", day(text(stage, "timeEnd")));
        chart.put("stageLeader", text(stage, "stageLeader"));
        chart.put("leaderId", text(stage, "leaderId"));
        putDays(chart, text(stage, "timeBegin"), text(stage, "timeEnd"));
        List<JSONObject> nodes = new ArrayList<>();
        for (JSONObject node : Store.records(NODES)) {
            if (stage.getString("stageId").equals(text(node, "stageId"))) {
                nodes.add(node);
            }
        }
        nodes.sort(Comparator.comparing(n -> day(text(n, "timeBegin"))));
        List<JSONObject> bars = new ArrayList<>();
        for (JSONObject node : nodes) {
            JSONObject item = new JSONObject(true);
            item.put("nodeName", text(node, "nodeName"));
            item.put("timeBegin", day(text(node, "timeBegin")));
            item.put("timeEnd", day(text(node, "timeEnd")));
            if (!item.getString("timeBegin").isEmpty() && !item.getString("timeEnd").isEmpty()) {
                bars.addAll(monthBars(item, "nodeName"));
            }
        }
        chart.put("nodeAll", byMonth(bars));
        return ok(chart);
    }

    /** day: the days from..to, both counted; downDay: the days left until to (0 once past). */
    private static void putDays(JSONObject chart, String from, String to) {
        LocalDate begin = date(from);
        LocalDate end = date(to);
        chart.put("day", String.valueOf(ChronoUnit.DAYS.between(begin, end) + 1));
        chart.put("downDay", String.valueOf(Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), end))));
    }

    /** The item cut at month ends: one bar per month it spans, dated within that month. */
    private static List<JSONObject> monthBars(JSONObject item, String nameKey) {
        List<JSONObject> bars = new ArrayList<>();
        LocalDate begin = date(item.getString("timeBegin"));
        LocalDate end = date(item.getString("timeEnd"));
        while (!begin.isAfter(end)) {
            LocalDate monthEnd = begin.withDayOfMonth(begin.lengthOfMonth());
            LocalDate barEnd = monthEnd.isBefore(end) ? monthEnd : end;
            JSONObject bar = new JSONObject(true);
            if (item.containsKey("stageId")) {
                bar.put("stageId", item.getString("stageId"));
            }
            bar.put(nameKey, item.getString(nameKey));
            bar.put("timeBegin", begin.toString());
            bar.put("timeEnd", barEnd.toString());
            bar.put("dateFlag", begin.getYear() + "年" + begin.getMonthValue() + "月");
            bars.add(bar);
            begin = monthEnd.plusDays(1);
        }
        return bars;
    }

    /** The bars grouped month after month (the chart marks each change of month). */
    private static JSONArray byMonth(List<JSONObject> bars) {
        List<JSONObject> sorted = new ArrayList<>(bars);
        sorted.sort(Comparator.comparing((JSONObject b) -> b.getString("timeBegin").substring(0, 7)));
        return new JSONArray(new ArrayList<Object>(sorted));
    }

    // ---- messages synced to me ----

    /** uid, projectId: how many of my messages of the project are unread. */
    static JSONObject newMessageCount(Request req) {
        int count = 0;
        for (JSONObject m : myMessages(req)) {
            if (!Boolean.TRUE.equals(m.getBoolean("read"))) {
                count++;
            }
        }
        return ok(count);
    }

    /** uid, projectId: my messages of the project, latest first; they are read now. */
    static JSONObject messages(Request req) {
        List<JSONObject> list = myMessages(req);
        Collections.reverse(list);
        for (JSONObject m : list) {
            JSONObject read = m.clone();
            read.put("read", true);
            Store.putRecord(MESSAGES, read.getString("id"), read);
        }
        return ok(new JSONArray(new ArrayList<Object>(list)));
    }

    private static List<JSONObject> myMessages(Request req) {
        String uid = req.requireUser().getString("id");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject m : Store.records(MESSAGES)) {
            if (uid.equals(text(m, "uid")) && req.str("projectId").equals(text(m, "projectId"))) {
                list.add(m);
            }
        }
        return list;
    }

    /** Keeps a message for the user about the project. */
    static void message(String uid, String projectId, String title, String content) {
        String id = String.valueOf(Store.nextRecordId(MESSAGES));
        JSONObject m = new JSONObject(true);
        m.put("id", id);
        m.put("uid", uid);
        m.put("projectId", projectId);
        m.put("title", title);
        m.put("content", content);
        m.put("createTime", SquareApi.now());
        m.put("read", false);
        Store.putRecord(MESSAGES, id, m);
    }

    // ---- project changes ----

    /** JSON {projectId}: the project's changes, latest first, for its members. */
    static JSONObject changes(Request req) {
        if (member(req.str("projectId"), req.requireUser().getString("id")) == null) {
            return fail(500, "你不是该项目的成员");
        }
        JSONArray list = new JSONArray();
        for (JSONObject c : Store.records(CHANGES)) {
            if (req.str("projectId").equals(text(c, "projectId"))) {
                list.add(0, c);
            }
        }
        return ok(list);
    }

    /** JSON {projectId, changeType, changeTitle, content}: a member asks; the creator approves and is told. */
    static JSONObject addChange(Request req) {
        JSONObject user = req.requireUser();
        JSONObject project = Store.record(PROJECTS, req.str("projectId"));
        if (project == null || member(project.getString("projectId"), user.getString("id")) == null) {
            return fail(500, "你不是该项目的成员");
        }
        if (req.str("changeTitle").isEmpty() || req.str("content").isEmpty()) {
            return fail(500, "变更标题和内容不能为空");
        }
        String id = String.valueOf(Store.nextRecordId(CHANGES));
        JSONObject change = new JSONObject(true);
        change.put("pcId", id);
        change.put("projectId", project.getString("projectId"));
        change.put("uid", user.getString("id"));
        change.put("username", text(user, "username"));
        change.put("changeType", req.str("changeType"));
        change.put("changeTitle", req.str("changeTitle"));
        change.put("content", req.str("content"));
        change.put("approve", text(project, "createUser"));
        change.put("approveName", text(Store.userById(text(project, "createUser")), "username"));
        change.put("status", WAITING);
        change.put("createTime", SquareApi.now());
        Store.putRecord(CHANGES, id, change);
        message(text(project, "createUser"), project.getString("projectId"), "项目变更",
                text(user, "username") + "提交了项目变更：" + req.str("changeTitle"));
        return ok(id);
    }

    /** /supervise/projectChange/{pcId}: one change, for the project's members. */
    static JSONObject changeDetail(Request req) {
        JSONObject change = Store.record(CHANGES, req.pathTail());
        if (change == null || member(text(change, "projectId"), req.requireUser().getString("id")) == null) {
            return fail(500, "变更不存在");
        }
        return ok(change);
    }

    /** JSON {pcId, status: 02 agree / 03 refuse}: by its approver while it waits; the asker is told. */
    static JSONObject approveChange(Request req) {
        String uid = req.requireUser().getString("id");
        JSONObject change = Store.record(CHANGES, req.str("pcId"));
        if (change == null || !uid.equals(text(change, "approve"))) {
            return fail(500, "你不是该变更的审批人");
        }
        if (!WAITING.equals(text(change, "status"))) {
            return fail(500, "该变更已审批");
        }
        String status = "02".equals(req.str("status")) ? "已通过" : "03".equals(req.str("status")) ? "已驳回" : null;
        if (status == null) {
            return fail(500, "审批状态不正确");
        }
        change.put("status", status);
        Store.putRecord(CHANGES, change.getString("pcId"), change);
        message(text(change, "uid"), text(change, "projectId"), "项目变更", "项目变更“" + text(change, "changeTitle") + "”" + status);
        return ok(null);
    }

    // ---- clock-in ----

    /** JSON {projectId}: the project's clock-in setting; code 1 when there is none yet. */
    static JSONObject clockSetting(Request req) {
        if (member(req.str("projectId"), req.requireUser().getString("id")) == null) {
            return fail(500, "你不是该项目的成员");
        }
        JSONObject setting = clockSettingOf(req.str("projectId"));
        return setting == null ? envelope(1, "尚未设置考勤", null) : ok(setting);
    }

    /** JSON SignSettingEntity: the project's place and work hours (HH:mm), replacing the former. */
    static JSONObject saveClockSetting(Request req) {
        if (member(req.str("projectId"), req.requireUser().getString("id")) == null) {
            return fail(500, "你不是该项目的成员");
        }
        if (req.str("addr").isEmpty() && req.str("name").isEmpty()) {
            return fail(500, "请选择考勤地点");
        }
        if (time(req.str("wordTime")) == null || time(req.str("closeTime")) == null) {
            return fail(500, "请设置上下班时间");
        }
        JSONObject setting = clockSettingOf(req.str("projectId"));
        String id = setting == null ? String.valueOf(Store.nextRecordId(CLOCK_SETTINGS)) : setting.getString("csId");
        setting = new JSONObject(true);
        setting.put("csId", id);
        for (String key : new String[] {"projectId", "userId", "name", "addr", "latitude", "longitude", "wordTime", "closeTime"}) {
            setting.put(key, req.str(key));
        }
        Store.putRecord(CLOCK_SETTINGS, id, setting);
        return ok(id);
    }

    /** The page SignInSettingActivity opens (WebAllActivity) to pick the clock-in place: amap_addr.html beside this file. */
    static JSONObject placePage(Request req) throws IOException {
        req.sendBytes(Files.readAllBytes(Paths.get("stubs/server/daguanserver/amap_addr.html")), "text/html;charset=UTF-8");
        return null;
    }

    /** JSON {projectId}: my clock records in the project, latest first. */
    static JSONObject clocks(Request req) {
        String uid = req.requireUser().getString("id");
        JSONArray list = new JSONArray();
        for (JSONObject c : Store.records(CLOCKS)) {
            if (uid.equals(text(c, "uid")) && req.str("projectId").equals(text(c, "projectId"))) {
                list.add(0, c);
            }
        }
        return ok(list);
    }

    /**
     * JSON {projectId, clockType: 01 on / 02 off, addr}: I clock now; on after the start of work
     * is 迟到, off before its end 早退, else 正常.
     */
    static JSONObject clock(Request req) {
        String uid = req.requireUser().getString("id");
        if (member(req.str("projectId"), uid) == null) {
            return fail(500, "你不是该项目的成员");
        }
        JSONObject setting = clockSettingOf(req.str("projectId"));
        if (setting == null) {
            return fail(500, "项目尚未设置考勤");
        }
        String type = req.str("clockType");
        if (!"01".equals(type) && !"02".equals(type)) {
            return fail(500, "打卡类型不正确");
        }
        LocalTime now = LocalTime.now();
        String status = "01".equals(type) && now.isAfter(time(text(setting, "wordTime"))) ? "迟到"
                : "02".equals(type) && now.isBefore(time(text(setting, "closeTime"))) ? "早退" : "正常";
        String id = String.valueOf(Store.nextRecordId(CLOCKS));
        JSONObject c = new JSONObject(true);
        c.put("cmId", id);
        c.put("projectId", req.str("projectId"));
        c.put("uid", uid);
        c.put("clockType", type);
        c.put("addr", req.str("addr").isEmpty() ? SquareApi.firstText(text(setting, "name"), text(setting, "addr")) : req.str("addr"));
        c.put("clockTime", System.currentTimeMillis());
        c.put("status", status);
        Store.putRecord(CLOCKS, id, c);
        return ok(c);
    }

    private static JSONObject clockSettingOf(String projectId) {
        for (JSONObject s : Store.records(CLOCK_SETTINGS)) {
            if (projectId.equals(text(s, "projectId"))) {
                return s;
            }
        }
        return null;
    }

    private static LocalTime time(String hhmm) {
        try {
            return LocalTime.parse(hhmm.length() == 4 ? "0" + hhmm : hhmm);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    // ---- export ----

    /** The export types of the app dictionary (export_type), as exportType. */
    static JSONObject exportTypes(Request req) {
        req.requireUser();
        JSONObject entry = SquareApi.dictEntry("export_type");
        JSONObject data = new JSONObject(true);
        data.put("exportType", entry == null ? new JSONArray() : entry.getJSONArray("children"));
        return ok(data);
    }

    // ---- members, stages, dates ----

    /** The member record of the user in the project, or null. */
    static JSONObject member(String projectId, String uid) {
        for (JSONObject m : Store.records(MEMBERS)) {
            if (projectId.equals(text(m, "projectId")) && uid.equals(text(m, "uid"))) {
                return m;
            }
        }
        return null;
    }

    /** The project's members as ProjectMemberEntity: uid, userName, avatar, position. */
    static JSONArray members(String projectId) {
        JSONArray list = new JSONArray();
        for (JSONObject m : Store.records(MEMBERS)) {
            if (projectId.equals(text(m, "projectId"))) {
                JSONObject user = Store.userById(text(m, "uid"));
                JSONObject item = new JSONObject(true);
                item.put("uid", text(m, "uid"));
                item.put("userName", text(user, "username"));
                item.put("avatar", text(user, "avatar"));
                item.put("position", text(m, "position"));
                list.add(item);
            }
        }
        return list;
    }

    private static void addMember(String projectId, String uid, String position) {
        String id = String.valueOf(Store.nextRecordId(MEMBERS));
        JSONObject m = new JSONObject(true);
        m.put("id", id);
        m.put("projectId", projectId);
        m.put("uid", uid);
        m.put("position", position);
        Store.putRecord(MEMBERS, id, m);
    }

    /** The project's stages, earliest first. */
    static List<JSONObject> stages(String projectId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject s : Store.records(STAGES)) {
            if (projectId.equals(text(s, "projectId"))) {
                list.add(s);
            }
        }
        list.sort(Comparator.comparing(s -> day(text(s, "timeBegin"))));
        return list;
    }

    /** 未开始, 进行中 or 已完成, by today. */
    private static String status(String from, String to) {
        LocalDate today = LocalDate.now();
        return today.isBefore(date(from)) ? "未开始" : today.isAfter(date(to)) ? "已完成" : "进行中";
    }

    /** Refuses dates that are missing, not yyyy-MM-dd, or in the wrong order; null when they are fine. */
    private static JSONObject checkDates(String from, String to) {
        try {
            if (LocalDate.parse(day(from)).isAfter(LocalDate.parse(day(to)))) {
                return fail(500, "项目开始时间不能大于项目结束时间");
            }
            return null;
        } catch (DateTimeParseException e) {
            return fail(500, "请填写项目起止时间");
        }
    }

    /** The yyyy-MM-dd part of a date text (which may carry a time). */
    private static String day(String text) {
        return text.length() > 10 ? text.substring(0, 10) : text;
    }

    private static LocalDate date(String text) {
        try {
            return LocalDate.parse(day(text));
        } catch (DateTimeParseException e) {
            return LocalDate.now();
        }
    }
}
