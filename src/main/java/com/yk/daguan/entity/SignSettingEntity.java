package com.yk.daguan.entity;

/**
 * Clock-in settings of a project: the place and the work hours. Sent to the server as JSON.
 */
public class SignSettingEntity {

    /** Id of the saved setting; empty when it is to be saved anew */
    private String csId;
    /**
     * projectId and userId are sent as given; this class does not fill them in.
     */
    private String projectId;
    private String userId;
    /** Name of the clock-in place */
    private String name;
    private String addr;
    /**
     * Coordinates are kept as text, as they are sent. No range or number format is checked here.
     */
    private String latitude;
    private String longitude;
    /** Start of work, HH:mm */
    private String wordTime;
    /** End of work, HH:mm */
    private String closeTime;

    /**
     * Keep the id of a loaded setting. Clearing it makes the next save a new one, per the field's
     * rule.
     */
    public String getCsId() {
        return csId;
    }

    public void setCsId(String csId) {
        this.csId = csId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * HH:mm text. Nothing here checks that the start comes before closeTime.
     */
    public String getWordTime() {
        return wordTime;
    }

    public void setWordTime(String wordTime) {
        this.wordTime = wordTime;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }
}
