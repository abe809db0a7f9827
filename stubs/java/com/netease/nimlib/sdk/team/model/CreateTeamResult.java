/*
 * Stand-in for the NIM SDK (the IM server can't be had here): the team a createTeam call made.
 */
package com.netease.nimlib.sdk.team.model;

public class CreateTeamResult {

    private final Team team;

    public CreateTeamResult(Team team) {
        this.team = team;
    }

    public Team getTeam() {
        return team;
    }
}
