/*
 * Carries seven string fields describing a work site and moves them between Android components as
 * a Parcelable. writeToParcel writes the fields in a fixed order, and the Parcel constructor reads
 * them back in that same order. CREATOR is the entry point Android uses to rebuild an instance
 * from the parcel.
 */
package com.yk.daguan.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 工地信息
 */
public class JobEntity implements Parcelable {

    private String projectTitle;
    private String projectAddr;
    private String projectNum;
    private String projectUnit;
    private String projectDate;
    private String cooperation;
    private String desc;

    public JobEntity() {
    }

    public String getProjectTitle() {
        return projectTitle;
    }

    public void setProjectTitle(String projectTitle) {
        this.projectTitle = projectTitle;
    }

    public String getProjectAddr() {
        return projectAddr;
    }

    public void setProjectAddr(String projectAddr) {
        this.projectAddr = projectAddr;
    }

    public String getProjectNum() {
        return projectNum;
    }

    public void setProjectNum(String projectNum) {
        this.projectNum = projectNum;
    }

    public String getProjectUnit() {
        return projectUnit;
    }

    public void setProjectUnit(String projectUnit) {
        this.projectUnit = projectUnit;
    }

    public String getProjectDate() {
        return projectDate;
    }

    public void setProjectDate(String projectDate) {
        this.projectDate = projectDate;
    }

    public String getCooperation() {
        return cooperation;
    }

    public void setCooperation(String cooperation) {
        this.cooperation = cooperation;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public int describeContents() {
        // Zero signals that the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these seven writes is the parcel layout. Adding or moving a field means
        // changing the Parcel constructor to match, or every later field will read the wrong
        // value.
        dest.writeString(this.projectTitle);
        dest.writeString(this.projectAddr);
        dest.writeString(this.projectNum);
        dest.writeString(this.projectUnit);
        dest.writeString(this.projectDate);
        dest.writeString(this.cooperation);
        dest.writeString(this.desc);
    }

    /**
     * Used by CREATOR to rebuild an instance, reading strings strictly in the sequence
     * writeToParcel produced them.
     */
    protected JobEntity(Parcel in) {
        this.projectTitle = in.readString();
        this.projectAddr = in.readString();
        this.projectNum = in.readString();
        this.projectUnit = in.readString();
        this.projectDate = in.readString();
        this.cooperation = in.readString();
        this.desc = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR when unparceling; newArray
     * only allocates the array and leaves every slot null.
     */
    public static final Creator<JobEntity> CREATOR = new Creator<JobEntity>() {
        @Override
        public JobEntity createFromParcel(Parcel source) {
            return new JobEntity(source);
        }

        @Override
        public JobEntity[] newArray(int size) {
            return new JobEntity[size];
        }
    };
}
