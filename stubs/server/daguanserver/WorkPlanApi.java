// Part of the backend replacement: a stand-in for the app's real server, which can't be had here.
package daguanserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;

import static daguanserver.BackendServer.fail;
import static daguanserver.BackendServer.ok;
import static daguanserver.SquareApi.text;

/**
 * The work plan of a project: its stages (ProjectApi.STAGES) and their nodes (ProjectApi.NODES).
 * A stage is added by a member (its uid), who alone edits and deletes it; its leader and its
 * planPersonList see it synced to them until they remove it (removedSyncIds). The stage's leader
 * adds, edits and deletes its nodes.
 */
public final class WorkPlanApi {

    private WorkPlanApi() {}

    static void register() {
        BackendServer.route("GET", "/workPlan/stage/list", WorkPlanApi::stages);
        BackendServer.route("POST", "/workPlan/stage/add", WorkPlanApi::addStage);
        BackendServer.route("POST", "/workPlan/stage/update", WorkPlanApi::updateStage);
        BackendServer.route("POST", "/workPlan/stage/delete", WorkPlanApi::deleteStages);
        BackendServer.route("POST", "/workPlan/stage/deleteSync", WorkPlanApi::deleteSync);
        BackendServer.routePrefix("GET", "/workPlan/stage/", WorkPlanApi::stageDetail);
        BackendServer.route("GET", "/workPlan/node/list", WorkPlanApi::nodes);
        BackendServer.route("POST", "/workPlan/node/add", WorkPlanApi::addNode);
        BackendServer.route("POST", "/workPlan/node/delete", WorkPlanApi::deleteNodes);
        BackendServer.route("POST", "/workPlan/node/update", WorkPlanApi::updateNode);
        BackendServer.route("POST", "/workPlan/node/evaluate", WorkPlanApi::evaluateNode);
        BackendServer.routePrefix("GET", "/workPlan/node/", WorkPlanApi::nodeDetail);
    }

    /**
     * projectId and uid (the stages I added) or planPersonId (the stages synced to me): the
     * project's creator and period, and the stages.
     */
    static JSONObject stages(Request req) {
        String me = req.requireUser().getString("id");
        JSONObject project = Store.record(ProjectApi.PROJECTS, req.str("projectId"));
        if (project == null || ProjectApi.member(req.str("projectId"), me) == null) {
            return fail(500, "项目不存在");
        }
        boolean synced = req.param("uid") == null;
        JSONArray stageList = new JSONArray();
        for (JSONObject stage : ProjectApi.stages(req.str("projectId"))) {
            if (synced ? syncedTo(stage, me) : me.equals(text(stage, "uid"))) {
                stageList.add(item(stage));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("createUserId", text(project, "createUser"));
        data.put("createUser", text(Store.userById(text(project, "createUser")), "username"));
        data.put("projectDayFrom", text(project, "projectDayFrom"));
        data.put("projectDayTo", text(project, "projectDayTo"));
        data.put("day", String.valueOf(days(text(project, "projectDayFrom"), text(project, "projectDayTo")) + 1));
        data.put("stageList", stageList);
        return ok(data);
    }

    /** stageName, projectId: a new stage of mine, without dates yet. */
    static JSONObject addStage(Request req) {
        String me = req.requireUser().getString("id");
        if (ProjectApi.member(req.str("projectId"), me) == null) {
            return fail(500, "项目不存在");
        }
        if (req.str("stageName").isEmpty()) {
            return fail(500, "阶段名称不能为空");
        }
        String id = String.valueOf(Store.nextRecordId(ProjectApi.STAGES));
        JSONObject stage = new JSONObject(true);
        stage.put("stageId", id);
        stage.put("projectId", req.str("projectId"));
        stage.put("stageName", req.str("stageName"));
        stage.put("uid", me);
        stage.put("timeBegin", "");
        stage.put("timeEnd", "");
        stage.put("stageLeader", "");
        stage.put("leaderId", "");
        stage.put("removedSyncIds", new JSONArray());
        Store.putRecord(ProjectApi.STAGES, id, stage);
        return ok(id);
    }

    /** stageId, stageName, leaderId, timeBegin, timeEnd (within the project's period): my stage changed. */
    static JSONObject updateStage(Request req) {
        JSONObject stage = myStage(req, req.str("stageId"));
        if (stage == null) {
            return fail(500, "阶段不存在");
        }
        JSONObject project = Store.record(ProjectApi.PROJECTS, text(stage, "projectId"));
        String from = day(req.str("timeBegin"));
        String to = day(req.str("timeEnd"));
        try {
            if (LocalDate.parse(from).isAfter(LocalDate.parse(to))) {
                return fail(500, "开始时间不能大于结束时间");
            }
        } catch (DateTimeParseException e) {
            return fail(500, "请填写阶段起止时间");
        }
        if (from.compareTo(text(project, "projectDayFrom")) < 0 || to.compareTo(text(project, "projectDayTo")) > 0) {
            return fail(500, "阶段时间须在项目工期内");
        }
        String leaderId = req.str("leaderId");
        if (!leaderId.isEmpty() && ProjectApi.member(text(stage, "projectId"), leaderId) == null) {
            return fail(500, "阶段负责人须是项目成员");
        }
        if (!req.str("stageName").isEmpty()) {
            stage.put("stageName", req.str("stageName"));
        }
        stage.put("leaderId", leaderId);
        stage.put("stageLeader", leaderId.isEmpty() ? "" : text(Store.userById(leaderId), "username"));
        stage.put("timeBegin", from);
        stage.put("timeEnd", to);
        Store.putRecord(ProjectApi.STAGES, stage.getString("stageId"), stage);
        return ok(null);
    }

    /** Form stageIds (comma separated): my stages deleted, with their nodes. */
    static JSONObject deleteStages(Request req) {
        for (String id : req.str("stageIds").split(",")) {
            if (myStage(req, id.trim()) == null) {
                return fail(500, "只能删除自己的阶段");
            }
        }
        for (String id : req.str("stageIds").split(",")) {
            Store.removeRecord(ProjectApi.STAGES, id.trim());
            for (JSONObject node : Store.records(ProjectApi.NODES)) {
                if (id.trim().equals(text(node, "stageId"))) {
                    Store.removeRecord(ProjectApi.NODES, node.getString("nodeId"));
                }
            }
        }
        return ok(null);
    }

    /** Form stageId, syncId (me): the stage no longer synced to me. */
    static JSONObject deleteSync(Request req) {
        String me = req.requireUser().getString("id");
        JSONObject stage = Store.record(ProjectApi.STAGES, req.str("stageId"));
        if (stage == null || !me.equals(req.str("syncId")) || !syncedTo(stage, me)) {
            return fail(500, "阶段不存在");
        }
        JSONArray removed = stage.getJSONArray("removedSyncIds");
        removed = removed == null ? new JSONArray() : removed;
        removed.add(me);
        stage.put("removedSyncIds", removed);
        Store.putRecord(ProjectApi.STAGES, stage.getString("stageId"), stage);
        return ok(null);
    }

    /** /workPlan/stage/{stageId}: the stage, for the project's members. */
    static JSONObject stageDetail(Request req) {
        JSONObject stage = Store.record(ProjectApi.STAGES, req.pathTail());
        if (stage == null || ProjectApi.member(text(stage, "projectId"), req.requireUser().getString("id")) == null) {
            return fail(500, "阶段不存在");
        }
        return ok(item(stage));
    }

    // ---- nodes ----

    /** stageId: the stage's status and leader and its nodes, earliest first. */
    static JSONObject nodes(Request req) {
        JSONObject stage = Store.record(ProjectApi.STAGES, req.str("stageId"));
        if (stage == null || ProjectApi.member(text(stage, "projectId"), req.requireUser().getString("id")) == null) {
            return fail(500, "阶段不存在");
        }
        JSONObject data = new JSONObject(true);
        data.put("stageStatus", item(stage).getString("stageStatus"));
        data.put("stageLeader", text(stage, "stageLeader"));
        data.put("leaderId", text(stage, "leaderId"));
        JSONArray nodeList = new JSONArray();
        for (JSONObject node : nodesOf(stage.getString("stageId"))) {
            nodeList.add(nodeItem(node));
        }
        data.put("nodeList", nodeList);
        return ok(data);
    }

    /** stageId, projectId, nodeName: a new node of the stage I lead. */
    static JSONObject addNode(Request req) {
        JSONObject stage = ledStage(req, req.str("stageId"));
        if (stage == null) {
            return fail(500, "只有阶段负责人可以添加节点");
        }
        if (req.str("nodeName").isEmpty()) {
            return fail(500, "节点名称不能为空");
        }
        String id = String.valueOf(Store.nextRecordId(ProjectApi.NODES));
        JSONObject node = new JSONObject(true);
        node.put("nodeId", id);
        node.put("stageId", stage.getString("stageId"));
        node.put("projectId", text(stage, "projectId"));
        node.put("nodeName", req.str("nodeName"));
        node.put("timeBegin", "");
        node.put("timeEnd", "");
        node.put("nodeImgList", new JSONArray());
        node.put("projectBuilders", new JSONArray());
        Store.putRecord(ProjectApi.NODES, id, node);
        return ok(id);
    }

    /** Form nodeIds (comma separated): nodes of stages I lead deleted. */
    static JSONObject deleteNodes(Request req) {
        String[] ids = req.str("nodeIds").split(",");
        for (String id : ids) {
            JSONObject node = Store.record(ProjectApi.NODES, id.trim());
            if (node == null || ledStage(req, text(node, "stageId")) == null) {
                return fail(500, "只有阶段负责人可以删除节点");
            }
        }
        for (String id : ids) {
            Store.removeRecord(ProjectApi.NODES, id.trim());
        }
        return ok(null);
    }

    /**
     * /workPlan/node/{nodeId}: {node (with its project's name and manager, the creator, and its
     * stage's leader, whose IM account is imId), projectBuilders (userId, username, avatar),
     * nodeGrades}, for members.
     */
    static JSONObject nodeDetail(Request req) {
        JSONObject node = Store.record(ProjectApi.NODES, req.pathTail());
        if (node == null || ProjectApi.member(text(node, "projectId"), req.requireUser().getString("id")) == null) {
            return fail(500, "节点不存在");
        }
        JSONObject data = new JSONObject(true);
        JSONObject item = nodeItem(node);
        Object builders = item.remove("projectBuilders");
        JSONObject project = Store.record(ProjectApi.PROJECTS, text(node, "projectId"));
        JSONObject stage = Store.record(ProjectApi.STAGES, text(node, "stageId"));
        item.put("project", text(project, "projectName"));
        item.put("managerId", text(project, "createUser"));
        item.put("manager", text(Store.userById(text(project, "createUser")), "username"));
        item.put("leaderId", text(stage, "leaderId"));
        item.put("stageLeader", text(stage, "stageLeader"));
        item.put("imId", text(stage, "leaderId"));
        data.put("node", item);
        data.put("projectBuilders", builders);
        data.put("nodeGrades", node.getJSONArray("nodeGrades") == null ? new JSONArray() : node.getJSONArray("nodeGrades"));
        return ok(data);
    }

    /**
     * nodeId, nodeName, timeBegin, timeEnd (yyyy-MM-dd, within the stage), nodeImgList,
     * projectBuilders (user ids of the project's members): a node of a stage I lead changed.
     */
    static JSONObject updateNode(Request req) {
        JSONObject node = Store.record(ProjectApi.NODES, req.str("nodeId"));
        JSONObject stage = node == null ? null : ledStage(req, text(node, "stageId"));
        if (stage == null) {
            return fail(500, "只有阶段负责人可以编辑节点");
        }
        String from = day(req.str("timeBegin"));
        String to = day(req.str("timeEnd"));
        if (!from.isEmpty() || !to.isEmpty()) {
            if (from.isEmpty() || to.isEmpty() || from.compareTo(to) > 0) {
                return fail(500, "节点开始时间不能大于节点的结束时间");
            }
            if (from.compareTo(day(text(stage, "timeBegin"))) < 0 || to.compareTo(day(text(stage, "timeEnd"))) > 0) {
                return fail(500, "节点时间须在阶段工期内");
            }
            node.put("timeBegin", from + " 00:00:00");
            node.put("timeEnd", to + " 23:59:59");
        }
        JSONArray builders = req.json() == null ? null : req.json().getJSONArray("projectBuilders");
        for (int i = 0; builders != null && i < builders.size(); i++) {
            if (ProjectApi.member(text(node, "projectId"), builders.getString(i)) == null) {
                return fail(500, "施工人员须是项目成员");
            }
        }
        if (!req.str("nodeName").isEmpty()) {
            node.put("nodeName", req.str("nodeName"));
        }
        node.put("projectBuilders", builders == null ? new JSONArray() : builders);
        Object images = req.json() == null ? null : req.json().get("nodeImgList");
        node.put("nodeImgList", images instanceof JSONArray ? images : new JSONArray());
        Store.putRecord(ProjectApi.NODES, node.getString("nodeId"), node);
        return ok(null);
    }

    /**
     * nodeId, gradeId (01 skill, 02 efficiency, 03 honesty, 04 service), grade (1 to 5), content:
     * the project's creator rates a finished node, one criterion per call (the app sends the four
     * at once, so they are taken one after another).
     */
    static synchronized JSONObject evaluateNode(Request req) {
        JSONObject node = Store.record(ProjectApi.NODES, req.str("nodeId"));
        JSONObject project = node == null ? null : Store.record(ProjectApi.PROJECTS, text(node, "projectId"));
        if (project == null || !req.requireUser().getString("id").equals(text(project, "createUser"))) {
            return fail(500, "只有项目创建人可以评价");
        }
        if (!"已完成".equals(nodeItem(node).getString("nodeStatus"))) {
            return fail(500, "节点完成后才能评价");
        }
        String gradeId = req.str("gradeId");
        int grade;
        try {
            grade = Integer.parseInt(req.str("grade"));
        } catch (NumberFormatException e) {
            grade = 0;
        }
        if (!java.util.Arrays.asList("01", "02", "03", "04").contains(gradeId) || grade < 1 || grade > 5) {
            return fail(500, "评分有误");
        }
        JSONArray grades = node.getJSONArray("nodeGrades");
        grades = grades == null ? new JSONArray() : grades;
        grades.removeIf(g -> gradeId.equals(((JSONObject) g).getString("gradeId")));
        JSONObject item = new JSONObject(true);
        item.put("gradeId", gradeId);
        item.put("grade", String.valueOf(grade));
        item.put("nodeId", node.getString("nodeId"));
        item.put("content", req.str("content"));
        grades.add(item);
        grades.sort(java.util.Comparator.comparing(g -> ((JSONObject) g).getString("gradeId")));
        node.put("nodeGrades", grades);
        Store.putRecord(ProjectApi.NODES, node.getString("nodeId"), node);
        return ok(null);
    }

    /** The stage's nodes, earliest first. */
    private static java.util.List<JSONObject> nodesOf(String stageId) {
        java.util.List<JSONObject> list = new java.util.ArrayList<>();
        for (JSONObject node : Store.records(ProjectApi.NODES)) {
            if (stageId.equals(text(node, "stageId"))) {
                list.add(node);
            }
        }
        list.sort(java.util.Comparator.comparing(n -> text(n, "timeBegin")));
        return list;
    }

    /**
     * The node as WorkNodeEntity (dates yyyy-MM-dd HH:mm:ss), with its status and workTime, and its
     * projectBuilders as {userId, username, avatar}.
     */
    private static JSONObject nodeItem(JSONObject node) {
        JSONObject item = new JSONObject(true);
        item.putAll(node);
        JSONArray builders = new JSONArray();
        JSONArray ids = node.getJSONArray("projectBuilders");
        for (int i = 0; ids != null && i < ids.size(); i++) {
            JSONObject user = Store.userById(ids.getString(i));
            JSONObject builder = new JSONObject(true);
            builder.put("userId", ids.getString(i));
            builder.put("username", text(user, "username"));
            builder.put("avatar", text(user, "avatar"));
            builders.add(builder);
        }
        item.put("projectBuilders", builders);
        String from = text(node, "timeBegin");
        String to = text(node, "timeEnd");
        if (!from.isEmpty() && !to.isEmpty()) {
            item.put("workTime", String.valueOf(days(from, to) + 1));
            LocalDate today = LocalDate.now();
            item.put("nodeStatus", today.isBefore(LocalDate.parse(day(from))) ? "未开始"
                    : today.isAfter(LocalDate.parse(day(to))) ? "已完成" : "进行中");
        } else {
            item.remove("timeBegin");
            item.remove("timeEnd");
            item.put("nodeStatus", "未开始");
        }
        return item;
    }

    /** The stage when I lead it, else null. */
    private static JSONObject ledStage(Request req, String stageId) {
        JSONObject stage = Store.record(ProjectApi.STAGES, stageId);
        return stage != null && req.requireUser().getString("id").equals(text(stage, "leaderId")) ? stage : null;
    }

    // ---- helpers ----

    /** The stage as WorkPlanPeriodEntity, with its status and workTime (days from begin to end). */
    private static JSONObject item(JSONObject stage) {
        JSONObject item = new JSONObject(true);
        for (String key : new String[] {"stageId", "projectId", "stageName", "stageLeader", "leaderId", "uid"}) {
            item.put(key, text(stage, key));
        }
        String from = day(text(stage, "timeBegin"));
        String to = day(text(stage, "timeEnd"));
        if (!from.isEmpty() && !to.isEmpty()) {
            item.put("timeBegin", from);
            item.put("timeEnd", to);
            item.put("workTime", String.valueOf(days(from, to)));
            LocalDate today = LocalDate.now();
            item.put("stageStatus", today.isBefore(LocalDate.parse(from)) ? "未开始"
                    : today.isAfter(LocalDate.parse(to)) ? "已完成" : "进行中");
        } else {
            item.put("stageStatus", "未开始");
        }
        item.put("planPersonList", stage.getJSONArray("planPersonList") == null ? new JSONArray() : stage.getJSONArray("planPersonList"));
        return item;
    }

    /** The stage when I added it, else null. */
    private static JSONObject myStage(Request req, String stageId) {
        JSONObject stage = Store.record(ProjectApi.STAGES, stageId);
        return stage != null && req.requireUser().getString("id").equals(text(stage, "uid")) ? stage : null;
    }

    /** Whether the stage is synced to the user: its leader or one of its plan persons, not removed. */
    private static boolean syncedTo(JSONObject stage, String uid) {
        JSONArray removed = stage.getJSONArray("removedSyncIds");
        if (removed != null && removed.contains(uid) || uid.equals(text(stage, "uid"))) {
            return false;
        }
        if (uid.equals(text(stage, "leaderId"))) {
            return true;
        }
        JSONArray persons = stage.getJSONArray("planPersonList");
        for (int i = 0; persons != null && i < persons.size(); i++) {
            if (uid.equals(text(persons.getJSONObject(i), "uid"))) {
                return true;
            }
        }
        return false;
    }

    private static long days(String from, String to) {
        return ChronoUnit.DAYS.between(LocalDate.parse(day(from)), LocalDate.parse(day(to)));
    }

    private static String day(String text) {
        return text.length() > 10 ? text.substring(0, 10) : text;
    }
}
