/*
 * Stand-in for the NIM SDK (the IM server can't be had here): a chat group.
 */
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;

import java.util.List;

public interface Team {

    String getId();

    String getName();

    TeamTypeEnum getType();

    /** Accounts of the members. */
    List<String> getMembers();
}
