package com.yk.daguan.adapter;

/**
 * A friend offered when members are added to a project.
 */
public class ProjectFriendEntity {

    private String uid;
    private String username;
    private String avatar;
    /** Friend group; "客服" entries are left out */
    private String groupName;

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

    /**
     * Returned as stored; the "客服" entries are not filtered out in this class.
     */
    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
