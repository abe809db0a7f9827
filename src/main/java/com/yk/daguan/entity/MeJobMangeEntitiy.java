/*
 * Describes a site posting with its position id, name, start date, status, arrival counts and a
 * user list. It is used both for fastjson mapping and as an Android Parcelable. The JSON
 * annotation fixes how startDate is read and written as text, while the parcel code stores it as a
 * millisecond long. writeToParcel and the Parcel constructor share one field order, and CREATOR
 * rebuilds instances from it.
 */
package com.yk.daguan.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;
import java.util.List;

/**
 * 工地信息
 */
public class MeJobMangeEntitiy implements Parcelable {

    private List<CommonUser> commUserList;
    private String positionId;
    private String projectName;

    /**
     * fastjson reads and writes startDate as text in this pattern rather than as a number.
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date startDate;
    private String status;
    /**
     * The counts are strings, so nothing here checks that totalNum, arriveNum and nonArriveNum add
     * up.
     */
    private String totalNum;
    private String arriveNum;
    private String nonArriveNum;


    public List<CommonUser> getCommUserList() {
        return commUserList;
    }

    public void setCommUserList(List<CommonUser> commUserList) {
        this.commUserList = commUserList;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public String getArriveNum() {
        return arriveNum;
    }

    public void setArriveNum(String arriveNum) {
        this.arriveNum = arriveNum;
    }

    public String getNonArriveNum() {
        return nonArriveNum;
    }

    public void setNonArriveNum(String nonArriveNum) {
        this.nonArriveNum = nonArriveNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor below must read values in exactly the sequence they are written here.
        dest.writeString(this.positionId);
        dest.writeString(this.projectName);
        // A null date is encoded as -1, and any other date as epoch milliseconds; for example, a
        // Date whose getTime() is 1000 writes 1000.
        dest.writeLong(this.startDate != null ? this.startDate.getTime() : -1);
        dest.writeString(this.status);
        dest.writeString(this.totalNum);
        dest.writeString(this.arriveNum);
        dest.writeString(this.nonArriveNum);
    }

    public MeJobMangeEntitiy() {
    }

    protected MeJobMangeEntitiy(Parcel in) {
        this.positionId = in.readString();
        this.projectName = in.readString();
        long tmpStartDate = in.readLong();
        // Reverses the -1 marker: -1 becomes null, and any other value becomes a Date with those
        // milliseconds, so -1 is reserved to mean "no date".
        this.startDate = tmpStartDate == -1 ? null : new Date(tmpStartDate);
        this.status = in.readString();
        this.totalNum = in.readString();
        this.arriveNum = in.readString();
        this.nonArriveNum = in.readString();
    }

    /**
     * Parcelable requires this field by the name CREATOR; newArray returns an array of null slots.
     */
    public static final Creator<MeJobMangeEntitiy> CREATOR = new Creator<MeJobMangeEntitiy>() {
        @Override
        public MeJobMangeEntitiy createFromParcel(Parcel source) {
            return new MeJobMangeEntitiy(source);
        }

        @Override
        public MeJobMangeEntitiy[] newArray(int size) {
            return new MeJobMangeEntitiy[size];
        }
    };
}
