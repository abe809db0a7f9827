/*
 * Stand-in for the NIM SDK (the IM server can't be had here): the kind of team.
 */
package com.netease.nimlib.sdk.team.constant;

public enum TeamTypeEnum {
    Normal, Advanced
}
