/*
 * Stand-in for the NIM SDK (the IM server can't be had here): the fields a team is created with.
 */
package com.netease.nimlib.sdk.team.constant;

public enum TeamFieldEnum {
    Name
}
