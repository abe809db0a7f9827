/*
 * Holds the header of a resume detail as a Serializable bean with no logic of its own. The header
 * covers the owner's id, name, avatar, company, category and type keys, and place, and it also
 * carries the release, view, contact and cooperation counters and the score.
 */
package com.yk.daguan.entity;

import java.io.Serializable;

/**
 * Header and counters of a resume detail.
 */
public class ResumeDetailTotal implements Serializable {

    private String uid;
    private String username;
    private String avatar;
    /** Company name, shown instead of the user name for job type "05" */
    private String company;
    /** Category key (square_category) */
    private String jobType;
    /** Type key within the category */
    private String species;
    /**
     * Place as text, with no lookup or formatting applied here.
     */
    private String local;
    /**
     * The four counters and the score are Strings holding the values as read in. Nothing here
     * parses them, so a missing value stays null instead of becoming zero, and callers must parse
     * them before doing any arithmetic.
     */
    private String releaseNum;
    private String viewNum;
    private String contactNum;
    private String cooperationNum;
    /**
     * Score as text. No range or format is enforced here, and it is kept apart from the counters
     * above.
     */
    private String score;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getJobType() {
        return jobType;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public String getSpecies() {
        return species;
    }

    public void setSpecies(String species) {
        this.species = species;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public String getReleaseNum() {
        return releaseNum;
    }

    public void setReleaseNum(String releaseNum) {
        this.releaseNum = releaseNum;
    }

    public String getViewNum() {
        return viewNum;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }

    public String getContactNum() {
        return contactNum;
    }

    public void setContactNum(String contactNum) {
        this.contactNum = contactNum;
    }

    public String getCooperationNum() {
        return cooperationNum;
    }

    public void setCooperationNum(String cooperationNum) {
        this.cooperationNum = cooperationNum;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
