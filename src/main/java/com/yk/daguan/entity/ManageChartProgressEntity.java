package com.yk.daguan.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One bar of the work-plan chart: a stage (or a node copied into this shape) with its dates.
 * The chart also inserts "month transition" entries of its own between months.
 */
public class ManageChartProgressEntity implements Parcelable {

    private String stageId;
    private String stageName;
    /** yyyy-MM-dd */
    private String timeBegin;
    /** yyyy-MM-dd */
    private String timeEnd;
    /** The month the bar belongs to, as the server labels it */
    private String dateFlag;
    /** True for the transition entries the chart inserts between months */
    private boolean monthTranslation;

    public ManageChartProgressEntity() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding or reordering a
     * field means changing both, or values land in the wrong fields.
     */
    protected ManageChartProgressEntity(Parcel in) {
        stageId = in.readString();
        stageName = in.readString();
        timeBegin = in.readString();
        timeEnd = in.readString();
        dateFlag = in.readString();
        // The boolean travels as one byte, and any non-zero byte reads back as true.
        monthTranslation = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stageId);
        dest.writeString(stageName);
        dest.writeString(timeBegin);
        dest.writeString(timeEnd);
        dest.writeString(dateFlag);
        // Written as 1 or 0 to match the byte read in the Parcel constructor.
        dest.writeByte((byte) (monthTranslation ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Only strings and a byte are written and no file descriptors, so there are no special
        // contents to flag.
        return 0;
    }

    /**
     * Android looks this field up by the exact name CREATOR to rebuild the entity from a Parcel,
     * so it must keep that name.
     */
    public static final Creator<ManageChartProgressEntity> CREATOR = new Creator<ManageChartProgressEntity>() {
        @Override
        public ManageChartProgressEntity createFromParcel(Parcel in) {
            return new ManageChartProgressEntity(in);
        }

        @Override
        public ManageChartProgressEntity[] newArray(int size) {
            return new ManageChartProgressEntity[size];
        }
    };

    public String getStageId() {
        return stageId;
    }

    public void setStageId(String stageId) {
        this.stageId = stageId;
    }

    public String getStageName() {
        return stageName;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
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

    public boolean isMonthTranslation() {
        return monthTranslation;
    }

    public void setMonthTranslation(boolean monthTranslation) {
        this.monthTranslation = monthTranslation;
    }
}
