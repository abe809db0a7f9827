/*
 * Holds one resume case record as plain fields with getters and setters, and lets Android move it
 * between components through a Parcel. writeToParcel writes the twelve fields in declaration
 * order, and the protected Parcel constructor reads them back in that same order, so the two lists
 * must always change together. CREATOR is the hook the platform calls to rebuild instances and to
 * allocate arrays of them.
 */
package com.yk.daguan.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ResumeJobCaseEntity implements Parcelable {
    private int authCacheKey;
    private int caseId;
    private String id;
    private boolean isDelete;
    private String proAddress;
    private String proImg;
    private String proState;
    private String projectName;
    private String projectTime;
    private String resumeId;
    private String sortField;
    private String sortOrder;

    public int getAuthCacheKey() {
        return authCacheKey;
    }

    public void setAuthCacheKey(int authCacheKey) {
        this.authCacheKey = authCacheKey;
    }

    public int getCaseId() {
        return caseId;
    }

    public void setCaseId(int caseId) {
        this.caseId = caseId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Under JavaBeans naming, this getter and setDelete expose a property called delete, not
     * isDelete.
     */
    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public String getProAddress() {
        return proAddress;
    }

    public void setProAddress(String proAddress) {
        this.proAddress = proAddress;
    }

    public String getProImg() {
        return proImg;
    }

    public void setProImg(String proImg) {
        this.proImg = proImg;
    }

    public String getProState() {
        return proState;
    }

    public void setProState(String proState) {
        this.proState = proState;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProjectTime() {
        return projectTime;
    }

    public void setProjectTime(String projectTime) {
        this.projectTime = projectTime;
    }

    public String getResumeId() {
        return resumeId;
    }

    public void setResumeId(String resumeId) {
        this.resumeId = resumeId;
    }

    public String getSortField() {
        return sortField;
    }

    public void setSortField(String sortField) {
        this.sortField = sortField;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * Leaves every field at its default (0, false or null), so an instance built this way is
     * filled through the setters.
     */
    public ResumeJobCaseEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values go out with no names or tags, so the reader in the Parcel constructor depends on
        // both the order and the type of each write.
        dest.writeInt(this.authCacheKey);
        dest.writeInt(this.caseId);
        dest.writeString(this.id);
        // The flag travels as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isDelete ? (byte) 1 : (byte) 0);
        dest.writeString(this.proAddress);
        dest.writeString(this.proImg);
        dest.writeString(this.proState);
        dest.writeString(this.projectName);
        dest.writeString(this.projectTime);
        dest.writeString(this.resumeId);
        dest.writeString(this.sortField);
        dest.writeString(this.sortOrder);
    }

    /**
     * Rebuilds an instance by reading values in the order writeToParcel wrote them. Reading out of
     * order assigns values to the wrong fields without failing; for example, swapping the first
     * two readInt calls would put caseId into authCacheKey.
     */
    protected ResumeJobCaseEntity(Parcel in) {
        this.authCacheKey = in.readInt();
        this.caseId = in.readInt();
        this.id = in.readString();
        // Any nonzero byte reads back as true, which matches the 1 written for true.
        this.isDelete = in.readByte() != 0;
        this.proAddress = in.readString();
        this.proImg = in.readString();
        this.proState = in.readString();
        this.projectName = in.readString();
        this.projectTime = in.readString();
        this.resumeId = in.readString();
        this.sortField = in.readString();
        this.sortOrder = in.readString();
    }

    /**
     * newArray returns an array of the requested size with every slot null, and createFromParcel
     * delegates to the Parcel constructor.
     */
    public static final Creator<ResumeJobCaseEntity> CREATOR = new Creator<ResumeJobCaseEntity>() {
        @Override
        public ResumeJobCaseEntity createFromParcel(Parcel source) {
            return new ResumeJobCaseEntity(source);
        }

        @Override
        public ResumeJobCaseEntity[] newArray(int size) {
            return new ResumeJobCaseEntity[size];
        }
    };
}
