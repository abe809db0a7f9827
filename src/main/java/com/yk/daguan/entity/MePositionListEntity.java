package com.yk.daguan.entity;

/**
 * One contact made on a position: who applied, for which project and when.
 */
public class MePositionListEntity {

    /**
     * All three fields are filled from the server's answer; nothing here derives or reformats
     * them.
     */
    private String projectName;
    /** Name of the applicant */
    private String username;
    /** Time of the contact, as the server formats it */
    private String commTime;

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCommTime() {
        return commTime;
    }

    public void setCommTime(String commTime) {
        this.commTime = commTime;
    }
}
