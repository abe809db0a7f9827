/*
 * Serializable record of a user's contact allowance: rank, valid and remaining counts, user id,
 * and start and due times. Every field is a string, so counts and times are stored as text, and
 * nothing here parses, checks or relates them.
 */
package com.yk.daguan.entity;

import java.io.Serializable;

/**
 * 我的---联系次数
 */
public class MeContactInfo implements Serializable{

    private String rank;
    private String validNum;
    private String uid;
    /**
     * residueNum is stored as given; this class does not compute it from validNum.
     */
    private String residueNum;
    private String startTime;
    private String dueTime;

    public String getDueTime() {
        return dueTime;
    }

    public void setDueTime(String dueTime) {
        this.dueTime = dueTime;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getResidueNum() {
        return residueNum;
    }

    public void setResidueNum(String residueNum) {
        this.residueNum = residueNum;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getValidNum() {
        return validNum;
    }

    public void setValidNum(String validNum) {
        this.validNum = validNum;
    }
}
