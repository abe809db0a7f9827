package com.yk.daguan.entity;

/**
 * A user who got in touch about one of my positions (MeJobMangeEntitiy.commUserList).
 */
public class CommonUser {

    /**
     * Account of the user, used to open a chat with them.
     */
    private String uid;
    private String username;
    /** File id of the avatar */
    private String avatar;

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
}
