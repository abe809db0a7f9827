/*
 * Holds one résumé entry with ids, job type and species values, status, experience, score figures
 * and a cooperation count, and moves it between Android components as a Parcelable. All ten fields
 * are strings. writeToParcel writes them and the Parcel constructor reads them in one shared
 * order, and CREATOR is how Android rebuilds an instance from the parcel.
 */
package com.yk.daguan.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Each getter and setter reads or writes its field directly, with no copying, trimming or
 * validation.
 */
public class MeResumeMangeEntity implements Parcelable {

    /**
     * jobTypeValue : 工种名称
     * speciesValue : 工种分类名称
     * experience : 经验
     */

    private String resumeId;
    private String jobType;
    private String jobTypeValue;
    private String species;
    private String speciesValue;
    private String status;
    private String experience;
    /**
     * score and scoreNum are both strings, and no numeric check or derivation happens in this
     * class.
     */
    private String score;
    private String scoreNum;
    private String cooperationNum;

    public String getResumeId() {
        return resumeId;
    }

    public void setResumeId(String resumeId) {
        this.resumeId = resumeId;
    }

    public String getJobType() {
        return jobType;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public String getJobTypeValue() {
        return jobTypeValue;
    }

    public void setJobTypeValue(String jobTypeValue) {
        this.jobTypeValue = jobTypeValue;
    }

    public String getSpecies() {
        return species;
    }

    public void setSpecies(String species) {
        this.species = species;
    }

    public String getSpeciesValue() {
        return speciesValue;
    }

    public void setSpeciesValue(String speciesValue) {
        this.speciesValue = speciesValue;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getScoreNum() {
        return scoreNum;
    }

    public void setScoreNum(String scoreNum) {
        this.scoreNum = scoreNum;
    }

    public String getCooperationNum() {
        return cooperationNum;
    }

    public void setCooperationNum(String cooperationNum) {
        this.cooperationNum = cooperationNum;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order, from resumeId first to cooperationNum last, is the parcel layout.
        // Inserting a field here but not in the constructor shifts every later value by one.
        dest.writeString(this.resumeId);
        dest.writeString(this.jobType);
        dest.writeString(this.jobTypeValue);
        dest.writeString(this.species);
        dest.writeString(this.speciesValue);
        dest.writeString(this.status);
        dest.writeString(this.experience);
        dest.writeString(this.score);
        dest.writeString(this.scoreNum);
        dest.writeString(this.cooperationNum);
    }

    public MeResumeMangeEntity() {
    }

    /**
     * Reads the ten strings in the exact order writeToParcel wrote them.
     */
    protected MeResumeMangeEntity(Parcel in) {
        this.resumeId = in.readString();
        this.jobType = in.readString();
        this.jobTypeValue = in.readString();
        this.species = in.readString();
        this.speciesValue = in.readString();
        this.status = in.readString();
        this.experience = in.readString();
        this.score = in.readString();
        this.scoreNum = in.readString();
        this.cooperationNum = in.readString();
    }

    /**
     * Android requires this public static field to be named CREATOR; newArray returns an array of
     * the given size with every slot null.
     */
    public static final Creator<MeResumeMangeEntity> CREATOR = new Creator<MeResumeMangeEntity>() {
        @Override
        public MeResumeMangeEntity createFromParcel(Parcel source) {
            return new MeResumeMangeEntity(source);
        }

        @Override
        public MeResumeMangeEntity[] newArray(int size) {
            return new MeResumeMangeEntity[size];
        }
    };
}
