package com.yk.daguan.entity;

/**
 * A member chosen in a form's member row. The row's "add" tile is an entry with isEdit set; it is
 * never sent to the server.
 */
public class FormMemberEntity {

    /**
     * Identifies the member when the form is sent.
     */
    private String uid;
    private String userName;
    private String avatar;

    /** Marks the "add" tile; transient so fastjson and Gson leave it out */
    public transient boolean isEdit;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
