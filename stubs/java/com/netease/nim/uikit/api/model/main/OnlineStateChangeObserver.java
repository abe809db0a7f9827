/*
 * Stand-in for the NIM UI kit (the kit is not served): told when accounts go on- or offline.
 */
package com.netease.nim.uikit.api.model.main;

import java.util.Set;

public interface OnlineStateChangeObserver {
    void onlineStateChange(Set<String> accounts);
}
