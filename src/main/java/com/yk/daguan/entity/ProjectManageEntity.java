/*
 * Holds a project's id, name, status and creator and carries them as a Parcelable. isMyCreate
 * compares the creator's id with the current user id, which it reads from the application
 * singleton on each call. Its answer therefore follows whoever is logged in at that moment and is
 * never stored in the object.
 */
package com.yk.daguan.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.yk.daguan.DaguanApplication;

/**
 * A project in the user's project list. It travels between screens as a Parcelable extra
 * ("data" / "project").
 */
public class ProjectManageEntity implements Parcelable {

    private String projectId;
    private String projectName;
    /** "01" in progress, "02" completed */
    private String status;
    /** User id of the creator */
    private String createUser;
    private String createUserName;

    public ProjectManageEntity() {
    }

    /**
     * Fields are read back in exactly the order writeToParcel writes them. Adding a field means
     * adding it at the same place in both methods.
     */
    protected ProjectManageEntity(Parcel in) {
        projectId = in.readString();
        projectName = in.readString();
        status = in.readString();
        createUser = in.readString();
        createUserName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(projectId);
        dest.writeString(projectName);
        dest.writeString(status);
        dest.writeString(createUser);
        dest.writeString(createUserName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProjectManageEntity> CREATOR = new Creator<ProjectManageEntity>() {
        @Override
        public ProjectManageEntity createFromParcel(Parcel in) {
            return new ProjectManageEntity(in);
        }

        @Override
        public ProjectManageEntity[] newArray(int size) {
            return new ProjectManageEntity[size];
        }
    };

    /**
     * True when the logged-in user created this project.
     */
    @JSONField(serialize = false)
    public boolean isMyCreate() {
        // When there is no application instance or no current user id, the method returns false
        // rather than throwing. The JSONField annotation keeps this getter from being written out
        // as a JSON property.
        DaguanApplication application = DaguanApplication.getInstance();
        String uid = application == null ? null : application.getCurrentUserId();
        // A null createUser also gives false, because equals(null) is false.
        return uid != null && uid.equals(createUser);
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }
}
