/*
 * Stand-in for the NIM UI kit (the kit is not served): the text describing an account's online
 * state; setting one (NimUIKit.setOnlineStateContentProvider) turns the online state on.
 */
package com.netease.nim.uikit.api.model.main;

public interface OnlineStateContentProvider {
    String getDetailDisplay(String account);
}
