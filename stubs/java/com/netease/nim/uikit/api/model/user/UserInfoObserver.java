/*
 * Stand-in for the NIM UI kit (the kit is not served): told when profiles change.
 */
package com.netease.nim.uikit.api.model.user;

import java.util.List;

public interface UserInfoObserver {
    void onUserInfoChanged(List<String> accounts);
}
