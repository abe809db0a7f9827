/*
 * Holds one stage's day counts, date range, leader and its list of node progress entries, and
 * passes it between Android components as a Parcelable. Six strings are written, then the node
 * list, and the Parcel constructor reads them in the same sequence. CREATOR rebuilds instances
 * from that stream.
 */
package com.yk.daguan.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/*
  节点管理-节点数据
 */
public class ManageNodeChartEntity implements Parcelable {

    private String day;
    private String downDay;
    private String stageDayTo;
    private String stageDayFrom;
    private String stageLeader;
    private String leaderId;
    private List<ManageNodeChartProgressEntity> nodeAll;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDownDay() {
        return downDay;
    }

    public void setDownDay(String downDay) {
        this.downDay = downDay;
    }

    public String getStageDayTo() {
        return stageDayTo;
    }

    public void setStageDayTo(String stageDayTo) {
        this.stageDayTo = stageDayTo;
    }

    public String getStageDayFrom() {
        return stageDayFrom;
    }

    public void setStageDayFrom(String stageDayFrom) {
        this.stageDayFrom = stageDayFrom;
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

    public List<ManageNodeChartProgressEntity> getNodeAll() {
        return nodeAll;
    }

    public void setNodeAll(List<ManageNodeChartProgressEntity> nodeAll) {
        this.nodeAll = nodeAll;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.day);
        dest.writeString(this.downDay);
        // stageDayFrom is written before stageDayTo, the reverse of the field declaration order.
        // The reader mirrors this order, so any reordering must be made on both sides.
        dest.writeString(this.stageDayFrom);
        dest.writeString(this.stageDayTo);
        dest.writeString(this.stageLeader);
        dest.writeString(this.leaderId);
        // Each element must be a type Parcel can write as a value, such as a Parcelable.
        dest.writeList(this.nodeAll);
    }

    public ManageNodeChartEntity() {
    }

    protected ManageNodeChartEntity(Parcel in) {
        this.day = in.readString();
        this.downDay = in.readString();
        this.stageDayFrom = in.readString();
        this.stageDayTo = in.readString();
        this.stageLeader = in.readString();
        this.leaderId = in.readString();
        // readList appends into the list it is passed, so a fresh ArrayList is assigned first;
        // nodeAll is never null after unparceling.
        this.nodeAll = new ArrayList<ManageNodeChartProgressEntity>();
        // ManageNodeChartProgressEntity's class loader is used to resolve each element's class
        // while reading.
        in.readList(this.nodeAll, ManageNodeChartProgressEntity.class.getClassLoader());
    }

    /**
     * Android finds this field by the name CREATOR; newArray yields an array whose slots are all
     * null.
     */
    public static final Creator<ManageNodeChartEntity> CREATOR = new Creator<ManageNodeChartEntity>() {
        @Override
        public ManageNodeChartEntity createFromParcel(Parcel source) {
            return new ManageNodeChartEntity(source);
        }

        @Override
        public ManageNodeChartEntity[] newArray(int size) {
            return new ManageNodeChartEntity[size];
        }
    };
}
