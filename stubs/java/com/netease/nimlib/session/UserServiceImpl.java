/*
 * Stand-in for the NIM SDK (the IM server can't be had here): the profile and friend services on
 * the in-memory server.
 */
package com.netease.nimlib.session;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimMemoryServer;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

public class UserServiceImpl implements UserService, UserServiceObserve, FriendService, FriendServiceObserve {

    @Override
    public NimUserInfo getUserInfo(String account) {
        return NimMemoryServer.getUserInfo(account);
    }

    @Override
    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        return DoneFuture.success(NimMemoryServer.getUserInfos(accounts));
    }

    @Override
    public void observeUserInfoUpdate(Observer<List<NimUserInfo>> observer, boolean register) {
        NimMemoryServer.observeUserInfoUpdate(observer, register);
    }

    @Override
    public boolean isMyFriend(String account) {
        return NimMemoryServer.isMyFriend(account);
    }

    @Override
    public List<String> getFriendAccounts() {
        return NimMemoryServer.getMyFriends();
    }

    @Override
    public void observeFriendChangedNotify(Observer<FriendChangedNotify> observer, boolean register) {
        NimMemoryServer.observeFriendChangedNotify(observer, register);
    }
}
