/*
 * Stand-in for the NIM SDK (the IM server can't be had here): profiles of accounts, kept in
 * memory (set with NimMemoryServer.setUserInfo).
 */
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

public interface UserService {

    /** The account's profile, or null when it has none. */
    NimUserInfo getUserInfo(String account);

    /** The profiles of those accounts that have one, in the order asked. */
    InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts);
}
