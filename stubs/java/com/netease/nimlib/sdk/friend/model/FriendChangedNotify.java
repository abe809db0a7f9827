/*
 * Stand-in for the NIM SDK (the IM server can't be had here): which friends of the logged-in
 * account were added and which removed.
 */
package com.netease.nimlib.sdk.friend.model;

import java.util.ArrayList;
import java.util.List;

public class FriendChangedNotify {

    private final List<String> addedOrUpdatedFriends;
    private final List<String> deletedFriends;

    public FriendChangedNotify(List<String> addedOrUpdatedFriends, List<String> deletedFriends) {
        this.addedOrUpdatedFriends = new ArrayList<>(addedOrUpdatedFriends);
        this.deletedFriends = new ArrayList<>(deletedFriends);
    }

    public List<String> getAddedOrUpdatedFriends() {
        return addedOrUpdatedFriends;
    }

    public List<String> getDeletedFriends() {
        return deletedFriends;
    }
}
