/*
 * Holds one builder's id, name and avatar and carries them as a Parcelable. Equality and hashing
 * go by userId alone, so collections of builders find or drop duplicates by id even when names or
 * avatars differ.
 */
package com.yk.daguan.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A builder (施工人员) assigned to a work-plan node. Two entries are the same builder when their
 * userId matches.
 */
public class ProjectBuilderEntity implements Parcelable {

    private String userId;
    private String username;
    private String avatar;

    public ProjectBuilderEntity() {
    }

    /**
     * Reads the three strings in the order writeToParcel writes them. A Parcel carries no field
     * names, so the two methods must change together.
     */
    protected ProjectBuilderEntity(Parcel in) {
        userId = in.readString();
        username = in.readString();
        avatar = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(username);
        dest.writeString(avatar);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProjectBuilderEntity> CREATOR = new Creator<ProjectBuilderEntity>() {
        @Override
        public ProjectBuilderEntity createFromParcel(Parcel in) {
            return new ProjectBuilderEntity(in);
        }

        @Override
        public ProjectBuilderEntity[] newArray(int size) {
            return new ProjectBuilderEntity[size];
        }
    };

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // A builder with a null userId equals only itself, so two entries without an id never
        // count as the same builder.
        return o instanceof ProjectBuilderEntity && userId != null
                && userId.equals(((ProjectBuilderEntity) o).userId);
    }

    @Override
    public int hashCode() {
        // Uses the identity hash when userId is null. This keeps it consistent with equals, which
        // then accepts only the same instance.
        return userId == null ? System.identityHashCode(this) : userId.hashCode();
    }
}
