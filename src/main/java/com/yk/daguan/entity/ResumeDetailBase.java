/*
 * Holds the personal fields of a resume detail as a Serializable bean with no logic. Every field
 * is a String and nothing is parsed or checked. The birthday therefore stays as text, unlike
 * ResumeEntity, which holds it as a Date.
 */
package com.yk.daguan.entity;

import java.io.Serializable;

/**
 * Personal part of a resume detail.
 */
public class ResumeDetailBase implements Serializable {

    /**
     * Plain text name; nothing here ties it to a user id.
     */
    private String username;
    private String sex;
    private String nation;
    /** yyyy-MM-dd */
    private String birthday;
    /** Home town */
    private String address;
    /** Where the user lives now */
    private String local;
    /** Phone number */
    private String contact;
    /**
     * Free text; no length limit or trimming is applied here.
     */
    private String description;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
