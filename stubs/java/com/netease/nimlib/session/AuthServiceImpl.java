/*
 * Stand-in for the NIM SDK (the IM server can't be had here): the login on the in-memory server.
 * Any token is accepted; the server keeps no passwords.
 */
package com.netease.nimlib.session;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NimMemoryServer;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class AuthServiceImpl implements AuthService {

    @Override
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        return DoneFuture.of(NimMemoryServer.login(info), info);
    }

    @Override
    public void logout() {
        NimMemoryServer.logout();
    }
}
