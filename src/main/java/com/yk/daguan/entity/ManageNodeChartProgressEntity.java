/*
 * Carries one node of a stage's chart, with its name, begin and end dates and month label, as four
 * strings that are written to a Parcel and rebuilt from it in the same order.
 */
package com.yk.daguan.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One node of a stage's chart with its dates.
 */
public class ManageNodeChartProgressEntity implements Parcelable {

    private String nodeName;
    /** yyyy-MM-dd */
    private String timeBegin;
    /** yyyy-MM-dd */
    private String timeEnd;
    /** The month the node belongs to, as the server labels it */
    private String dateFlag;

    public ManageNodeChartProgressEntity() {
    }

    /**
     * Reads the four strings in exactly the order writeToParcel writes them; a Parcel holds no
     * field names, so swapping two reads would put, for example, the begin date into timeEnd.
     */
    protected ManageNodeChartProgressEntity(Parcel in) {
        nodeName = in.readString();
        timeBegin = in.readString();
        timeEnd = in.readString();
        dateFlag = in.readString();
    }

    /**
     * A field added to the class must be written here and read in the constructor at the same
     * position, or every later value shifts into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nodeName);
        dest.writeString(timeBegin);
        dest.writeString(timeEnd);
        dest.writeString(dateFlag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by name to rebuild single instances and arrays
     * from a Parcel.
     */
    public static final Creator<ManageNodeChartProgressEntity> CREATOR = new Creator<ManageNodeChartProgressEntity>() {
        @Override
        public ManageNodeChartProgressEntity createFromParcel(Parcel in) {
            return new ManageNodeChartProgressEntity(in);
        }

        @Override
        public ManageNodeChartProgressEntity[] newArray(int size) {
            return new ManageNodeChartProgressEntity[size];
        }
    };

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getTimeBegin() {
        return timeBegin;
    }

    public void setTimeBegin(String timeBegin) {
        this.timeBegin = timeBegin;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(String timeEnd) {
        this.timeEnd = timeEnd;
    }

    public String getDateFlag() {
        return dateFlag;
    }

    public void setDateFlag(String dateFlag) {
        this.dateFlag = dateFlag;
    }
}
