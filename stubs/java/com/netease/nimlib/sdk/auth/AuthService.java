/*
 * Stand-in for the NIM SDK (the IM server can't be had here): the IM login.
 */
package com.netease.nimlib.sdk.auth;

public interface AuthService {
    void logout();
}
