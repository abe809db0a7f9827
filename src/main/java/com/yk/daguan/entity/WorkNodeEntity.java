/*
 * Holds one node's identifiers, content, dates, status, image list, builders and grades.
 * getUpdateNodeParams turns a subset of these fields into a key-sorted TreeMap of parameters: it
 * fills blank strings with "", formats dates as yyyy-MM-dd and reduces builders to their user ids.
 * writeToParcel and the protected Parcel constructor carry every field through an Android Parcel
 * in one shared order, including the nested WorkPlanPeriodEntity and the typed lists. The fastjson
 * annotations set how the dates are formatted and keep workPlanPeriodEntity out of JSON output.
 */
package com.yk.daguan.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.yk.daguan.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

public class WorkNodeEntity implements Parcelable {
    private String stageId;
    private String projectId;
    private String workTime;
    private String project;
    private String leaderId;
    private String stageLeader;
    private String manager;
    private String managerId;
    private String imId;
    private String content;
    /**
     * serialize=false keeps this nested entity out of fastjson output, but writeToParcel still
     * sends it through the Parcel.
     */
    @JSONField(serialize = false)
    private WorkPlanPeriodEntity workPlanPeriodEntity;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private String nodeId;
    private String nodeName;
    /**
     * fastjson uses this pattern for both dates, so JSON carries time down to the second, while
     * getUpdateNodeParams sends only the date part.
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date timeBegin;
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date timeEnd;
    private String nodeStatus;
    private List<String> nodeImgList;
    private List<ProjectBuilderEntity> projectBuilders;
    private List<NodeGradesEntity> nodeGrades;

    /**
     * TreeMap keeps the keys in alphabetical order. For nodeId, nodeName, leaderId and nodeStatus,
     * a null or empty value becomes "".
     */
    public TreeMap<String, Object> getUpdateNodeParams() {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("nodeId", StringUtils.defaultIfEmpty(nodeId, ""));
        params.put("nodeName", StringUtils.defaultIfEmpty(nodeName, ""));
        params.put("leaderId", StringUtils.defaultIfEmpty(leaderId, ""));
        // Each date string is computed twice, once for the check and once for the value. The key
        // is left out whenever DateUtils returns null or empty text, so unlike the other keys,
        // timeBegin and timeEnd may be missing from the map.
        if (!TextUtils.isEmpty(DateUtils.getFormatDateStr(timeBegin, "yyyy-MM-dd")))
            params.put("timeBegin", DateUtils.getFormatDateStr(timeBegin, "yyyy-MM-dd"));
        if (!TextUtils.isEmpty(DateUtils.getFormatDateStr(timeEnd, "yyyy-MM-dd")))
            params.put("timeEnd", DateUtils.getFormatDateStr(timeEnd, "yyyy-MM-dd"));
        params.put("nodeStatus", StringUtils.defaultIfEmpty(nodeStatus, ""));
        // A null image list becomes an empty string rather than an empty list, so the type of the
        // value under this key depends on whether the list is null.
        params.put("nodeImgList", nodeImgList == null ? "" : nodeImgList);
        // Each builder contributes only its user id, in list order. For two builders with ids a
        // and b, JSON.toJSON turns the list into a fastjson JSONArray holding a and b.
        if (projectBuilders != null && projectBuilders.size() > 0) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < projectBuilders.size(); i++) {
                list.add(projectBuilders.get(i).getUserId());
            }
            params.put("projectBuilders", JSON.toJSON(list));
        } else {
            // Null or empty builders yield an empty ArrayList here, so the projectBuilders key is
            // always present.
            params.put("projectBuilders", new ArrayList<>());
        }
        return params;
    }

    public String getStageId() {
        return stageId;
    }

    public void setStageId(String stageId) {
        this.stageId = stageId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getWorkTime() {
        return workTime;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getLeaderId() {
        return leaderId;
    }

    public void setLeaderId(String leaderId) {
        this.leaderId = leaderId;
    }

    public String getStageLeader() {
        return stageLeader;
    }

    public void setStageLeader(String stageLeader) {
        this.stageLeader = stageLeader;
    }

    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public String getManagerId() {
        return managerId;
    }

    public void setManagerId(String managerId) {
        this.managerId = managerId;
    }

    public String getImId() {
        return imId;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    public WorkPlanPeriodEntity getWorkPlanPeriodEntity() {
        return workPlanPeriodEntity;
    }

    public void setWorkPlanPeriodEntity(WorkPlanPeriodEntity workPlanPeriodEntity) {
        this.workPlanPeriodEntity = workPlanPeriodEntity;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public Date getTimeBegin() {
        return timeBegin;
    }

    public void setTimeBegin(Date timeBegin) {
        this.timeBegin = timeBegin;
    }

    public Date getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(Date timeEnd) {
        this.timeEnd = timeEnd;
    }

    public String getNodeStatus() {
        return nodeStatus;
    }

    public void setNodeStatus(String nodeStatus) {
        this.nodeStatus = nodeStatus;
    }

    public List<String> getNodeImgList() {
        return nodeImgList;
    }

    public void setNodeImgList(List<String> nodeImgList) {
        this.nodeImgList = nodeImgList;
    }

    public List<ProjectBuilderEntity> getProjectBuilders() {
        return projectBuilders;
    }

    public void setProjectBuilders(List<ProjectBuilderEntity> projectBuilders) {
        this.projectBuilders = projectBuilders;
    }

    public List<NodeGradesEntity> getNodeGrades() {
        return nodeGrades;
    }

    public void setNodeGrades(List<NodeGradesEntity> nodeGrades) {
        this.nodeGrades = nodeGrades;
    }

    public WorkNodeEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.stageId);
        dest.writeString(this.projectId);
        dest.writeString(this.workTime);
        dest.writeString(this.project);
        dest.writeString(this.leaderId);
        dest.writeString(this.stageLeader);
        dest.writeString(this.manager);
        dest.writeString(this.managerId);
        dest.writeString(this.imId);
        dest.writeString(this.content);
        // writeParcelable writes the class name before the object, and a null entity is written as
        // a null marker that readParcelable turns back into null.
        dest.writeParcelable(this.workPlanPeriodEntity, flags);
        dest.writeString(this.nodeId);
        dest.writeString(this.nodeName);
        // Dates travel as epoch milliseconds, with -1 written when a date is null. The reader maps
        // -1 back to null, so a Date of exactly -1 ms would also read back as null.
        dest.writeLong(this.timeBegin != null ? this.timeBegin.getTime() : -1);
        dest.writeLong(this.timeEnd != null ? this.timeEnd.getTime() : -1);
        dest.writeString(this.nodeStatus);
        // A null list is written with a length of -1, and the matching create calls in the
        // constructor read it back as null.
        dest.writeStringList(this.nodeImgList);
        dest.writeTypedList(this.projectBuilders);
        dest.writeTypedList(this.nodeGrades);
    }

    /**
     * Reads fields in exactly the write order above. Each read consumes the next value, so a
     * single mismatch shifts every later field.
     */
    protected WorkNodeEntity(Parcel in) {
        this.stageId = in.readString();
        this.projectId = in.readString();
        this.workTime = in.readString();
        this.project = in.readString();
        this.leaderId = in.readString();
        this.stageLeader = in.readString();
        this.manager = in.readString();
        this.managerId = in.readString();
        this.imId = in.readString();
        this.content = in.readString();
        // Passing the class loader of WorkPlanPeriodEntity lets the platform resolve the class
        // name that writeParcelable stored.
        this.workPlanPeriodEntity = in.readParcelable(WorkPlanPeriodEntity.class.getClassLoader());
        this.nodeId = in.readString();
        this.nodeName = in.readString();
        long tmpTimeBegin = in.readLong();
        this.timeBegin = tmpTimeBegin == -1 ? null : new Date(tmpTimeBegin);
        long tmpTimeEnd = in.readLong();
        this.timeEnd = tmpTimeEnd == -1 ? null : new Date(tmpTimeEnd);
        this.nodeStatus = in.readString();
        // The create calls build new ArrayLists, so the lists after unparceling are separate from
        // the sender's.
        this.nodeImgList = in.createStringArrayList();
        this.projectBuilders = in.createTypedArrayList(ProjectBuilderEntity.CREATOR);
        // NodeGradesEntity.CREATOR has to match the element type written by writeTypedList,
        // because typed lists store no class names.
        this.nodeGrades = in.createTypedArrayList(NodeGradesEntity.CREATOR);
    }

    /**
     * The platform calls createFromParcel to rebuild a node, and newArray returns an array with
     * every slot null.
     */
    public static final Parcelable.Creator<WorkNodeEntity> CREATOR = new Parcelable.Creator<WorkNodeEntity>() {
        @Override
        public WorkNodeEntity createFromParcel(Parcel source) {
            return new WorkNodeEntity(source);
        }

        @Override
        public WorkNodeEntity[] newArray(int size) {
            return new WorkNodeEntity[size];
        }
    };
}
