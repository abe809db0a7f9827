/*
 * Holds one contact of the current user and the group it is filed under; copy makes a detached
 * duplicate, and equals and hashCode identify the contact by uid alone.
 */
package com.yk.daguan.entity;

import java.io.Serializable;

/**
 * A contact of the current user, with the group it is filed under.
 */
public class FriendEntity implements Serializable {

    private String fid;
    private String uid;
    private String username;
    private String avatar;
    private String groupId;
    private String groupName;

    /**
     * Copies all six fields into a new instance; since the fields are immutable strings, later
     * setters on either object leave the other unchanged.
     */
    public FriendEntity copy() {
        FriendEntity friend = new FriendEntity();
        friend.fid = fid;
        friend.uid = uid;
        friend.username = username;
        friend.avatar = avatar;
        friend.groupId = groupId;
        friend.groupName = groupName;
        return friend;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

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

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Only uid counts, so the same uid under two different groups is a single element of a Set;
     * with a null uid the result is false, even when comparing the object with itself.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof FriendEntity && uid != null && uid.equals(((FriendEntity) o).uid);
    }

    /**
     * Zero for a null uid, which keeps it consistent with equals.
     */
    @Override
    public int hashCode() {
        return uid == null ? 0 : uid.hashCode();
    }

    @Override
    public String toString() {
        return "FriendEntity{uid=" + uid + ", username=" + username + ", groupName=" + groupName + "}";
    }
}
