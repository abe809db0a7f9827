/*
 * Stand-in for the NIM SDK (the IM server can't be had here): the IM login, kept in memory.
 */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

public interface AuthService {

    /**
     * Logs the account in; the callback gets the LoginInfo, or onFailed(302) for an empty account
     * or token.
     */
    AbortableFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
