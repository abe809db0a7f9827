/*
 * Holds one approval request: the form fields sent when applying, plus fields such as status,
 * approver and avatar that describe an existing request. fastjson maps it to and from JSON, using
 * day-only patterns for the requested period and a full timestamp for applyTime. It also moves
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor keep one
 * shared field order, and dates travel as epoch milliseconds with -1 marking null.
 */
package com.yk.daguan.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;
import java.util.List;

public class RequestApprovalEntity implements Parcelable {

    private String applyType;
    private String projectId;
    private String applyUser;
    private String content;
    private List<String> imgUrls;
    private List<String> fileUrls;
    /**
     * fastjson reads and writes the start and end of the requested period as yyyy-MM-dd, so in
     * JSON these carry only the day, not the time.
     */
    @JSONField(format = "yyyy-MM-dd")
    private Date applyTimeFrom;
    @JSONField(format = "yyyy-MM-dd")
    private Date applyTimeTo;
    private String procurementType;
    /**
     * Both lists are parceled with writeTypedList and read back through ProcurementEntity.CREATOR
     * and ProjectMemberEntity.CREATOR, so their element types must stay Parcelable.
     */
    private List<ProcurementEntity> procurementLists;
    private List<ProjectMemberEntity> planPersonList;

    private String applyId;
    private String applyTitle;
    private String status;
    private String approve;
    private String approveName;//审核人
    /**
     * Unlike the period bounds, applyTime keeps hours, minutes and seconds in JSON.
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date applyTime;
    private String avatar;
    private String applySpecificType;


    public String getApplyType() {
        return applyType;
    }

    public void setApplyType(String applyType) {
        this.applyType = applyType;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getApplyUser() {
        return applyUser;
    }

    public void setApplyUser(String applyUser) {
        this.applyUser = applyUser;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    public List<String> getFileUrls() {
        return fileUrls;
    }

    public void setFileUrls(List<String> fileUrls) {
        this.fileUrls = fileUrls;
    }

    public Date getApplyTimeFrom() {
        return applyTimeFrom;
    }

    public void setApplyTimeFrom(Date applyTimeFrom) {
        this.applyTimeFrom = applyTimeFrom;
    }

    public Date getApplyTimeTo() {
        return applyTimeTo;
    }

    public void setApplyTimeTo(Date applyTimeTo) {
        this.applyTimeTo = applyTimeTo;
    }

    public String getProcurementType() {
        return procurementType;
    }

    public void setProcurementType(String procurementType) {
        this.procurementType = procurementType;
    }

    public List<ProcurementEntity> getProcurementLists() {
        return procurementLists;
    }

    public void setProcurementLists(List<ProcurementEntity> procurementLists) {
        this.procurementLists = procurementLists;
    }

    public List<ProjectMemberEntity> getPlanPersonList() {
        return planPersonList;
    }

    public void setPlanPersonList(List<ProjectMemberEntity> planPersonList) {
        this.planPersonList = planPersonList;
    }

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public String getApplyTitle() {
        return applyTitle;
    }

    public void setApplyTitle(String applyTitle) {
        this.applyTitle = applyTitle;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getApprove() {
        return approve;
    }

    public void setApprove(String approve) {
        this.approve = approve;
    }

    public String getApproveName() {
        return approveName;
    }

    public void setApproveName(String approveName) {
        this.approveName = approveName;
    }

    public Date getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(Date applyTime) {
        this.applyTime = applyTime;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getApplySpecificType() {
        return applySpecificType;
    }

    public void setApplySpecificType(String applySpecificType) {
        this.applySpecificType = applySpecificType;
    }

    /**
     * No-argument constructor, which fastjson needs to create instances before filling fields
     * through the setters.
     */
    public RequestApprovalEntity() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.applyType);
        dest.writeString(this.projectId);
        dest.writeString(this.applyUser);
        dest.writeString(this.content);
        dest.writeStringList(this.imgUrls);
        dest.writeStringList(this.fileUrls);
        dest.writeLong(this.applyTimeFrom != null ? this.applyTimeFrom.getTime() : -1);
        dest.writeLong(this.applyTimeTo != null ? this.applyTimeTo.getTime() : -1);
        dest.writeString(this.procurementType);
        dest.writeTypedList(this.procurementLists);
        dest.writeTypedList(this.planPersonList);
        dest.writeString(this.applyId);
        dest.writeString(this.applyTitle);
        dest.writeString(this.status);
        dest.writeString(this.approve);
        dest.writeString(this.approveName);
        dest.writeLong(this.applyTime != null ? this.applyTime.getTime() : -1);
        dest.writeString(this.avatar);
        dest.writeString(this.applySpecificType);
    }

    /**
     * Must read in the same order writeToParcel writes. The list fields come back as new ArrayList
     * instances, or as null when a null list was written.
     */
    protected RequestApprovalEntity(Parcel in) {
        this.applyType = in.readString();
        this.projectId = in.readString();
        this.applyUser = in.readString();
        this.content = in.readString();
        this.imgUrls = in.createStringArrayList();
        this.fileUrls = in.createStringArrayList();
        // A stored -1 is the null marker; any other value becomes a new Date with that millisecond
        // time.
        long tmpApplyTimeFrom = in.readLong();
        this.applyTimeFrom = tmpApplyTimeFrom == -1 ? null : new Date(tmpApplyTimeFrom);
        long tmpApplyTimeTo = in.readLong();
        this.applyTimeTo = tmpApplyTimeTo == -1 ? null : new Date(tmpApplyTimeTo);
        this.procurementType = in.readString();
        this.procurementLists = in.createTypedArrayList(ProcurementEntity.CREATOR);
        this.planPersonList = in.createTypedArrayList(ProjectMemberEntity.CREATOR);
        this.applyId = in.readString();
        this.applyTitle = in.readString();
        this.status = in.readString();
        this.approve = in.readString();
        this.approveName = in.readString();
        long tmpApplyTime = in.readLong();
        this.applyTime = tmpApplyTime == -1 ? null : new Date(tmpApplyTime);
        this.avatar = in.readString();
        this.applySpecificType = in.readString();
    }

    /**
     * Used by Android to recreate instances from a Parcel and to allocate arrays of them.
     */
    public static final Parcelable.Creator<RequestApprovalEntity> CREATOR = new Parcelable.Creator<RequestApprovalEntity>() {
        @Override
        public RequestApprovalEntity createFromParcel(Parcel source) {
            return new RequestApprovalEntity(source);
        }

        @Override
        public RequestApprovalEntity[] newArray(int size) {
            return new RequestApprovalEntity[size];
        }
    };
}
