/*
 * Mutable holder for one app tile: an id, a title, two int resource ids for the normal and delete
 * icons, and flags for frequent use and edit mode. It has no logic beyond getters and setters.
 */
package com.yk.daguan.entity;

public class AppEntity {
    private int id;
    private boolean isFrequent;
    private int appIconResId;
    private String appTitle;
    /**
     * Both boolean flags start false; their setters drop the "is" prefix from the name, while the
     * getters keep it.
     */
    private boolean isEditStatus;
    private int appDelIconResId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isFrequent() {
        return isFrequent;
    }

    public void setFrequent(boolean frequent) {
        isFrequent = frequent;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    public int getAppIconResId() {
        return appIconResId;
    }

    public void setAppIconResId(int appIconResId) {
        this.appIconResId = appIconResId;
    }

    public int getAppDelIconResId() {
        return appDelIconResId;
    }

    public void setAppDelIconResId(int appDelIconResId) {
        this.appDelIconResId = appDelIconResId;
    }

    public boolean isEditStatus() {
        return isEditStatus;
    }

    public void setEditStatus(boolean editStatus) {
        isEditStatus = editStatus;
    }
}
