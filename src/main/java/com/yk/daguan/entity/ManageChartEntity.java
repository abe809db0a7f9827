/*
 * Holds a chart record of creator, day counts, a date range and two lists of progress entries, and
 * passes it between Android components as a Parcelable. Six strings are written first, then the
 * two lists. The Parcel constructor reads them back in exactly that sequence, so both sides must
 * change together. CREATOR is the hook Android uses to rebuild an instance.
 */
package com.yk.daguan.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ManageChartEntity implements Parcelable {

    private String createUserId;
    private String downDay;
    private String projectDayTo;
    private String projectDayFrom;
    private String createUser;
    private String day;
    private List<ManageChartProgressEntity> stageAll;
    private List<ManageChartProgressEntity> stageList;

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getDownDay() {
        return downDay;
    }

    public void setDownDay(String downDay) {
        this.downDay = downDay;
    }

    public String getProjectDayTo() {
        return projectDayTo;
    }

    public void setProjectDayTo(String projectDayTo) {
        this.projectDayTo = projectDayTo;
    }

    public String getProjectDayFrom() {
        return projectDayFrom;
    }

    public void setProjectDayFrom(String projectDayFrom) {
        this.projectDayFrom = projectDayFrom;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public List<ManageChartProgressEntity> getStageAll() {
        return stageAll;
    }

    public void setStageAll(List<ManageChartProgressEntity> stageAll) {
        this.stageAll = stageAll;
    }

    public List<ManageChartProgressEntity> getStageList() {
        return stageList;
    }

    public void setStageList(List<ManageChartProgressEntity> stageList) {
        this.stageList = stageList;
    }


    public ManageChartEntity() {
    }

    @Override
    public int describeContents() {
        // 0 marks that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings go first, in declaration order; the lists follow at the end, stageAll before
        // stageList.
        dest.writeString(this.createUserId);
        dest.writeString(this.downDay);
        dest.writeString(this.projectDayTo);
        dest.writeString(this.projectDayFrom);
        dest.writeString(this.createUser);
        dest.writeString(this.day);
        // writeList stores each element as a parcel value, so every element must be a type Parcel
        // can write, such as a Parcelable.
        dest.writeList(this.stageAll);
        dest.writeList(this.stageList);
    }

    protected ManageChartEntity(Parcel in) {
        this.createUserId = in.readString();
        this.downDay = in.readString();
        this.projectDayTo = in.readString();
        this.projectDayFrom = in.readString();
        this.createUser = in.readString();
        this.day = in.readString();
        // Each list field gets a fresh ArrayList before readList runs, because readList adds into
        // the list it is given rather than returning one. After unparceling, both lists are
        // therefore non-null.
        this.stageAll = new ArrayList<ManageChartProgressEntity>();
        // The element class's loader lets the parcel resolve ManageChartProgressEntity when
        // rebuilding each entry.
        in.readList(this.stageAll, ManageChartProgressEntity.class.getClassLoader());
        this.stageList = new ArrayList<ManageChartProgressEntity>();
        in.readList(this.stageList, ManageChartProgressEntity.class.getClassLoader());
    }

    /**
     * Parcelable requires this public static field to be named CREATOR; newArray returns an array
     * of the requested size with null slots.
     */
    public static final Creator<ManageChartEntity> CREATOR = new Creator<ManageChartEntity>() {
        @Override
        public ManageChartEntity createFromParcel(Parcel source) {
            return new ManageChartEntity(source);
        }

        @Override
        public ManageChartEntity[] newArray(int size) {
            return new ManageChartEntity[size];
        }
    };
}
