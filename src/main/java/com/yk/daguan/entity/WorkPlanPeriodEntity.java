/*
 * Holds one plan period: project and stage ids and names, leader and manager, begin and end dates,
 * status, work time and a list of planned members, plus a nested ProjectDetailEntity.
 * writeToParcel and the protected Parcel constructor move every field through an Android Parcel in
 * one fixed order, nesting projectDetailEntity with writeParcelable and the members as a typed
 * list. Both dates carry a fastjson format of yyyy-MM-dd, so any time of day is lost in JSON.
 * WorkNodeEntity carries an instance of this class in its own Parcel.
 */
package com.yk.daguan.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;
import java.util.List;

public class WorkPlanPeriodEntity implements Parcelable {
    private String project;
    /**
     * This field has no serialize=false annotation, unlike the nested entity in WorkNodeEntity,
     * and it has a public getter, so fastjson includes it in output.
     */
    private ProjectDetailEntity projectDetailEntity;

    public ProjectDetailEntity getProjectDetailEntity() {
        return projectDetailEntity;
    }

    public void setProjectDetailEntity(ProjectDetailEntity projectDetailEntity) {
        this.projectDetailEntity = projectDetailEntity;
    }

    private String projectId;
    private String stageId;
    private String stageLeader;
    private String leaderId;
    private String stageName;
    private String manager;
    private String uid;
    /**
     * With this format only the day survives fastjson conversion: a value at 15:30 is written as
     * its date alone and read back at the start of that day.
     */
    @JSONField(format = "yyyy-MM-dd")
    private Date timeBegin;
    @JSONField(format = "yyyy-MM-dd")
    private Date timeEnd;
    private String stageStatus;
    private String workTime;
    private List<ProjectMemberEntity> planPersonList;

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getStageId() {
        return stageId;
    }

    public void setStageId(String stageId) {
        this.stageId = stageId;
    }

    public String getStageLeader() {
        return stageLeader;
    }

    public void setStageLeader(String stageLeader) {
        this.stageLeader = stageLeader;
    }

    public String getLeaderId() {
        return leaderId;
    }

    public void setLeaderId(String leaderId) {
        this.leaderId = leaderId;
    }

    public String getStageName() {
        return stageName;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public String getStageStatus() {
        return stageStatus;
    }

    public void setStageStatus(String stageStatus) {
        this.stageStatus = stageStatus;
    }

    public String getWorkTime() {
        return workTime;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }

    public List<ProjectMemberEntity> getPlanPersonList() {
        return planPersonList;
    }

    public void setPlanPersonList(List<ProjectMemberEntity> planPersonList) {
        this.planPersonList = planPersonList;
    }

    /**
     * Leaves every field null, so instances built this way are filled through the setters.
     */
    public WorkPlanPeriodEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.project);
        // Written second, right after project, because the constructor reads it second. A null
        // value is written as a null marker and comes back as null.
        dest.writeParcelable(this.projectDetailEntity, flags);
        dest.writeString(this.projectId);
        dest.writeString(this.stageId);
        dest.writeString(this.stageLeader);
        dest.writeString(this.leaderId);
        dest.writeString(this.stageName);
        dest.writeString(this.manager);
        dest.writeString(this.uid);
        // Dates go out as epoch milliseconds, with -1 in place of null. The constructor turns -1
        // back into null.
        dest.writeLong(this.timeBegin != null ? this.timeBegin.getTime() : -1);
        dest.writeLong(this.timeEnd != null ? this.timeEnd.getTime() : -1);
        dest.writeString(this.stageStatus);
        dest.writeString(this.workTime);
        // Typed lists store no class names, so the reader must use ProjectMemberEntity.CREATOR. A
        // null list is written as length -1.
        dest.writeTypedList(this.planPersonList);
    }

    /**
     * Reads each value in the same position writeToParcel wrote it, and a mismatch shifts all
     * later fields.
     */
    protected WorkPlanPeriodEntity(Parcel in) {
        this.project = in.readString();
        this.projectDetailEntity = in.readParcelable(ProjectDetailEntity.class.getClassLoader());
        this.projectId = in.readString();
        this.stageId = in.readString();
        this.stageLeader = in.readString();
        this.leaderId = in.readString();
        this.stageName = in.readString();
        this.manager = in.readString();
        this.uid = in.readString();
        long tmpTimeBegin = in.readLong();
        this.timeBegin = tmpTimeBegin == -1 ? null : new Date(tmpTimeBegin);
        long tmpTimeEnd = in.readLong();
        this.timeEnd = tmpTimeEnd == -1 ? null : new Date(tmpTimeEnd);
        this.stageStatus = in.readString();
        this.workTime = in.readString();
        // Yields null when a null list was written, and otherwise a new ArrayList of members.
        this.planPersonList = in.createTypedArrayList(ProjectMemberEntity.CREATOR);
    }

    /**
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array with
     * every slot null.
     */
    public static final Parcelable.Creator<WorkPlanPeriodEntity> CREATOR = new Parcelable.Creator<WorkPlanPeriodEntity>() {
        @Override
        public WorkPlanPeriodEntity createFromParcel(Parcel source) {
            return new WorkPlanPeriodEntity(source);
        }

        @Override
        public WorkPlanPeriodEntity[] newArray(int size) {
            return new WorkPlanPeriodEntity[size];
        }
    };
}
