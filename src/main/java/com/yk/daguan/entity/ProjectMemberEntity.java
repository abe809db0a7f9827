/*
 * Holds a member's uid, name and avatar, carried as a Parcelable. equals and hashCode are keyed on
 * uid, so lists and sets of members can be searched or deduplicated by user id. toString gives a
 * short form with uid and name and leaves out the avatar.
 */
package com.yk.daguan.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A member of a project (or a user offered as one). Two entries are the same member when their
 * uid matches; entries without a uid, such as the "添加"/"删除" tiles, are only equal to themselves.
 */
public class ProjectMemberEntity implements Parcelable {

    private String uid;
    private String userName;
    private String avatar;

    public ProjectMemberEntity() {
    }

    /**
     * Reads uid, userName and avatar in the order writeToParcel writes them, so both methods must
     * change together.
     */
    protected ProjectMemberEntity(Parcel in) {
        uid = in.readString();
        userName = in.readString();
        avatar = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(userName);
        dest.writeString(avatar);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProjectMemberEntity> CREATOR = new Creator<ProjectMemberEntity>() {
        @Override
        public ProjectMemberEntity createFromParcel(Parcel in) {
            return new ProjectMemberEntity(in);
        }

        @Override
        public ProjectMemberEntity[] newArray(int size) {
            return new ProjectMemberEntity[size];
        }
    };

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

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Entries with the same uid are equal even when userName or avatar differ, so contains or
        // remove on a list finds a member by uid alone.
        return o instanceof ProjectMemberEntity && uid != null
                && uid.equals(((ProjectMemberEntity) o).uid);
    }

    @Override
    public int hashCode() {
        // Matches equals: equal uids give equal hashes, and an entry without a uid hashes by
        // identity because it equals only itself.
        return uid == null ? System.identityHashCode(this) : uid.hashCode();
    }

    @Override
    public String toString() {
        return "ProjectMemberEntity{uid=" + uid + ", userName=" + userName + "}";
    }
}
