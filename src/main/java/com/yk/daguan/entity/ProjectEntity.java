/*
 * Holds one project's descriptive data, which fastjson fills from JSON and which passes between
 * Android components as a Parcelable. JSON reading and writing use the @JSONField patterns on the
 * two dates, while parceling turns those dates into millisecond longs. writeToParcel and the
 * Parcel constructor must list the fields in the same order. That includes unit, which is written
 * last even though its accessors come first.
 */
package com.yk.daguan.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;
import java.util.List;

public class ProjectEntity implements Parcelable {
    private String projectId; // 工程id
    private String projectName; // 工程名称
    private String projectNum; // 工程编号
    /**
     * fastjson reads and writes this field with a day-only pattern, so JSON output carries only
     * year, month and day and no time of day.
     */
    @JSONField(format = "yyyy-MM-dd")
    private Date projectDayFrom; // 工期/日期从
    /**
     * Uses the same day-only JSON pattern as projectDayFrom.
     */
    @JSONField(format = "yyyy-MM-dd")
    private Date projectDayTo; // 工期/日期至
    private String builder; // 建设单位
    private String supervision; // 监理单位
    private String architect; // 设计单位
    private String address; // 项目地址
    private String description; // 项目描述
    private List<String> completionImgList; // 竣工图纸
    private List<String> stageIdList; // 所属阶段的id
    /**
     * Has no inline note, and it is parceled last, after the two string lists.
     */
    private String unit;

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public ProjectEntity() {
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProjectNum() {
        return projectNum;
    }

    public void setProjectNum(String projectNum) {
        this.projectNum = projectNum;
    }

    public Date getProjectDayFrom() {
        return projectDayFrom;
    }

    public void setProjectDayFrom(Date projectDayFrom) {
        this.projectDayFrom = projectDayFrom;
    }

    public Date getProjectDayTo() {
        return projectDayTo;
    }

    public void setProjectDayTo(Date projectDayTo) {
        this.projectDayTo = projectDayTo;
    }

    public String getBuilder() {
        return builder;
    }

    public void setBuilder(String builder) {
        this.builder = builder;
    }

    public String getSupervision() {
        return supervision;
    }

    public void setSupervision(String supervision) {
        this.supervision = supervision;
    }

    public String getArchitect() {
        return architect;
    }

    public void setArchitect(String architect) {
        this.architect = architect;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getCompletionImgList() {
        return completionImgList;
    }

    public void setCompletionImgList(List<String> completionImgList) {
        this.completionImgList = completionImgList;
    }

    public List<String> getStageIdList() {
        return stageIdList;
    }

    public void setStageIdList(List<String> stageIdList) {
        this.stageIdList = stageIdList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.projectId);
        dest.writeString(this.projectName);
        dest.writeString(this.projectNum);
        // A null date is written as -1 so that a single long can carry both the missing case and
        // real times, and the constructor maps -1 back to null.
        dest.writeLong(this.projectDayFrom != null ? this.projectDayFrom.getTime() : -1);
        dest.writeLong(this.projectDayTo != null ? this.projectDayTo.getTime() : -1);
        dest.writeString(this.builder);
        dest.writeString(this.supervision);
        dest.writeString(this.architect);
        dest.writeString(this.address);
        dest.writeString(this.description);
        // writeStringList stores the count and then each string, and a null list is written as -1
        // and read back as null by createStringArrayList.
        dest.writeStringList(this.completionImgList);
        dest.writeStringList(this.stageIdList);
        // Kept last to match the read order in the constructor, so a new field must be added at
        // the same position in both methods.
        dest.writeString(this.unit);
    }

    protected ProjectEntity(Parcel in) {
        this.projectId = in.readString();
        this.projectName = in.readString();
        this.projectNum = in.readString();
        // Any long other than -1 becomes a Date holding that many milliseconds since the epoch, so
        // for example 0 gives the epoch instant itself.
        long tmpProjectDayFrom = in.readLong();
        this.projectDayFrom = tmpProjectDayFrom == -1 ? null : new Date(tmpProjectDayFrom);
        long tmpProjectDayTo = in.readLong();
        this.projectDayTo = tmpProjectDayTo == -1 ? null : new Date(tmpProjectDayTo);
        this.builder = in.readString();
        this.supervision = in.readString();
        this.architect = in.readString();
        this.address = in.readString();
        this.description = in.readString();
        // Builds a new ArrayList from the parcel data, so the entity gets its own list rather than
        // one shared with the sender.
        this.completionImgList = in.createStringArrayList();
        this.stageIdList = in.createStringArrayList();
        this.unit = in.readString();
    }

    public static final Creator<ProjectEntity> CREATOR = new Creator<ProjectEntity>() {
        @Override
        public ProjectEntity createFromParcel(Parcel source) {
            return new ProjectEntity(source);
        }

        @Override
        public ProjectEntity[] newArray(int size) {
            return new ProjectEntity[size];
        }
    };
}
