/*
 * Carries one record with a title, status, user names and ids, text, image and file lists and two
 * dates. fastjson reads it from JSON and it passes between Android components as a Parcelable. The
 * two dates use different JSON patterns and are parceled as millisecond longs, with -1 standing
 * for null. writeToParcel and the Parcel constructor must keep the same field order, and toString
 * prints every field on one line.
 */
package com.yk.daguan.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;
import java.util.List;

public class QualityOptimizeEntity implements Parcelable {
    private String qrId;
    private String title;
    private String recTitle;
    /**
     * JSON keeps this date with hours, minutes and seconds, unlike completeTime, which keeps only
     * the day.
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date applyTime;
    private String status;
    private String avatar;
    private String username;
    private String projectId;

    /**
     * recUser and checkUser are stored apart from recUserId and checkUserId. Each of the four is
     * set and parceled on its own, so nothing in this class keeps the paired fields consistent.
     */
    private String recUser;
    private String checkUser;

    private String recUserId;
    private String checkUserId;

    private String applyUserId;
    private String recContent;
    private List<String> imgUrlList;
    private List<String> completeImgUrlList;  //完成图纸
    private List<String> fileIdList;

    /**
     * Uses a day-only JSON pattern, so the time of day is not written to JSON.
     */
    @JSONField(format = "yyyy-MM-dd")
    private Date completeTime;

    /**
     * Stores the given list reference as it is, so later changes to that list show through the
     * getter.
     */
    public void setCompleteImgUrlList(List<String> completeImgUrlList) {
        this.completeImgUrlList = completeImgUrlList;
    }

    public List<String> getCompleteImgUrlList() {
        return completeImgUrlList;
    }

    public QualityOptimizeEntity() {
    }

    public String getQrId() {
        return qrId;
    }

    public void setQrId(String qrId) {
        this.qrId = qrId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRecTitle() {
        return recTitle;
    }

    public void setRecTitle(String recTitle) {
        this.recTitle = recTitle;
    }

    public Date getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(Date applyTime) {
        this.applyTime = applyTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getRecUser() {
        return recUser;
    }

    public void setRecUser(String recUser) {
        this.recUser = recUser;
    }

    public String getCheckUser() {
        return checkUser;
    }

    public void setCheckUser(String checkUser) {
        this.checkUser = checkUser;
    }

    public String getRecUserId() {
        return recUserId;
    }

    public void setRecUserId(String recUserId) {
        this.recUserId = recUserId;
    }

    public String getCheckUserId() {
        return checkUserId;
    }

    public void setCheckUserId(String checkUserId) {
        this.checkUserId = checkUserId;
    }

    public String getApplyUserId() {
        return applyUserId;
    }

    public void setApplyUserId(String applyUserId) {
        this.applyUserId = applyUserId;
    }

    public String getRecContent() {
        return recContent;
    }

    public void setRecContent(String recContent) {
        this.recContent = recContent;
    }

    public List<String> getImgUrlList() {
        return imgUrlList;
    }

    public void setImgUrlList(List<String> imgUrlList) {
        this.imgUrlList = imgUrlList;
    }

    public List<String> getFileIdList() {
        return fileIdList;
    }

    public void setFileIdList(List<String> fileIdList) {
        this.fileIdList = fileIdList;
    }

    public Date getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(Date completeTime) {
        this.completeTime = completeTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.qrId);
        dest.writeString(this.title);
        dest.writeString(this.recTitle);
        // Written right after recTitle, so the constructor must read its long at the same
        // position, and -1 stands for a null applyTime.
        dest.writeLong(this.applyTime != null ? this.applyTime.getTime() : -1);
        dest.writeString(this.status);
        dest.writeString(this.avatar);
        dest.writeString(this.username);
        dest.writeString(this.projectId);
        dest.writeString(this.recUser);
        dest.writeString(this.checkUser);
        dest.writeString(this.recUserId);
        dest.writeString(this.checkUserId);
        dest.writeString(this.applyUserId);
        dest.writeString(this.recContent);
        // Three string lists are written in a row, each with its own length prefix. Because null
        // is written as -1, an empty list and a null list stay distinct after reading.
        dest.writeStringList(this.imgUrlList);
        dest.writeStringList(this.completeImgUrlList);
        dest.writeStringList(this.fileIdList);
        // completeTime is the last value in the parcel. A field added later must go after it here
        // and after its read in the constructor, or every following read shifts.
        dest.writeLong(this.completeTime != null ? this.completeTime.getTime() : -1);
    }

    /**
     * Each read consumes the next value that writeToParcel wrote, so this sequence is the only
     * record of the layout on the reading side.
     */
    protected QualityOptimizeEntity(Parcel in) {
        this.qrId = in.readString();
        this.title = in.readString();
        this.recTitle = in.readString();
        // Read as a raw long first because -1 must be turned back into null before a Date is
        // built.
        long tmpApplyTime = in.readLong();
        this.applyTime = tmpApplyTime == -1 ? null : new Date(tmpApplyTime);
        this.status = in.readString();
        this.avatar = in.readString();
        this.username = in.readString();
        this.projectId = in.readString();
        this.recUser = in.readString();
        this.checkUser = in.readString();
        this.recUserId = in.readString();
        this.checkUserId = in.readString();
        this.applyUserId = in.readString();
        this.recContent = in.readString();
        this.imgUrlList = in.createStringArrayList();
        this.completeImgUrlList = in.createStringArrayList();
        this.fileIdList = in.createStringArrayList();
        long tmpCompleteTime = in.readLong();
        // For example, a stored value of 0 becomes the epoch instant, while -1 becomes null.
        this.completeTime = tmpCompleteTime == -1 ? null : new Date(tmpCompleteTime);
    }

    /**
     * Android rebuilds instances through this field, and newArray only allocates an array of
     * nulls.
     */
    public static final Creator<QualityOptimizeEntity> CREATOR = new Creator<QualityOptimizeEntity>() {
        @Override
        public QualityOptimizeEntity createFromParcel(Parcel source) {
            return new QualityOptimizeEntity(source);
        }

        @Override
        public QualityOptimizeEntity[] newArray(int size) {
            return new QualityOptimizeEntity[size];
        }
    };

    /**
     * Builds a one-line description of all fields, with dates shown through Date.toString rather
     * than the JSON patterns. A null string field prints as null inside quotes, for example
     * qrId='null'.
     */
    @Override
    public String toString() {
        return "QualityOptimizeEntity{" +
                "qrId='" + qrId + '\'' +
                ", title='" + title + '\'' +
                ", recTitle='" + recTitle + '\'' +
                ", applyTime=" + applyTime +
                ", status='" + status + '\'' +
                ", avatar='" + avatar + '\'' +
                ", username='" + username + '\'' +
                ", projectId='" + projectId + '\'' +
                ", recUser='" + recUser + '\'' +
                ", checkUser='" + checkUser + '\'' +
                ", recUserId='" + recUserId + '\'' +
                ", checkUserId='" + checkUserId + '\'' +
                ", applyUserId='" + applyUserId + '\'' +
                ", recContent='" + recContent + '\'' +
                ", imgUrlList=" + imgUrlList +
                ", completeImgUrlList=" + completeImgUrlList +
                ", fileIdList=" + fileIdList +
                ", completeTime=" + completeTime +
                '}';
    }
}
