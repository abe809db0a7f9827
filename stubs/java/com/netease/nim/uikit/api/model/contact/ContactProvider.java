/*
 * Stand-in for the NIM UI kit (the kit is not served): where the kit learns who is a friend.
 */
package com.netease.nim.uikit.api.model.contact;

public interface ContactProvider {
    boolean isMyFriend(String account);
}
