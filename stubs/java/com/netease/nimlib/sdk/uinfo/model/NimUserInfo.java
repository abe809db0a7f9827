/*
 * Stand-in for the NIM SDK (the IM server can't be had here): an account's public profile.
 */
package com.netease.nimlib.sdk.uinfo.model;

public interface NimUserInfo {

    String getAccount();

    String getName();

    String getAvatar();
}
