/*
 * Stand-in for the NIM SDK (the IM server can't be had here): the logged-in account's friends,
 * kept in memory (set with NimMemoryServer.addFriend/removeFriend).
 */
package com.netease.nimlib.sdk.friend;

import java.util.List;

public interface FriendService {

    boolean isMyFriend(String account);

    List<String> getFriendAccounts();
}
