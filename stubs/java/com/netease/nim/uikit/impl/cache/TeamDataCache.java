/*
 * Stand-in for the NIM UI kit (the kit is not served): looks teams up on the in-memory IM server.
 */
package com.netease.nim.uikit.impl.cache;

import com.netease.nimlib.sdk.NimMemoryServer;
import com.netease.nimlib.sdk.team.model.Team;

public class TeamDataCache {

    private static final TeamDataCache instance = new TeamDataCache();

    public static TeamDataCache getInstance() {
        return instance;
    }

    /** The team, or null when there is none with that id. */
    public Team getTeamById(String teamId) {
        return teamId == null ? null : NimMemoryServer.getTeam(teamId);
    }
}
