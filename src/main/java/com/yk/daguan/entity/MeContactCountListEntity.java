/*
 * Serializable record of one contact entry, holding a user name, a contact time and a purpose as
 * plain strings with no parsing or checks.
 */
package com.yk.daguan.entity;

import java.io.Serializable;

/**
 * 我的--联系次数
 */
public class MeContactCountListEntity implements Serializable{

    private String username;
    /**
     * contactTime is stored as text rather than a date type, so nothing here validates its format.
     */
    private String contactTime ;
    private String purpose;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getContactTime() {
        return contactTime;
    }

    public void setContactTime(String contactTime) {
        this.contactTime = contactTime;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }
}
