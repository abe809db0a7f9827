/*
 * Stand-in for the NIM SDK (the IM server can't be had here): creating teams (chat groups) on the
 * in-memory IM server.
 */
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.CreateTeamResult;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface TeamService {

    /**
     * Creates a team of the logged-in account with the members; fields holds its name
     * (TeamFieldEnum.Name).
     */
    InvocationFuture<CreateTeamResult> createTeam(Map<TeamFieldEnum, Serializable> fields, TeamTypeEnum type,
                                                  String postscript, List<String> members);
}
