/*
 * Stand-in for the NIM SDK (the IM server can't be had here): TeamService on the in-memory IM
 * server.
 */
package com.netease.nimlib.session;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimMemoryServer;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.CreateTeamResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class TeamServiceImpl implements TeamService {

    private static final AtomicInteger nextId = new AtomicInteger(1);

    /** The creator is a member too; the team's id is new. */
    @Override
    public InvocationFuture<CreateTeamResult> createTeam(Map<TeamFieldEnum, Serializable> fields, TeamTypeEnum type,
                                                         String postscript, List<String> members) {
        String creator = NimMemoryServer.getCurrentAccount();
        if (creator == null) {
            return DoneFuture.failed(NimMemoryServer.CODE_NOT_LOGGED_IN);
        }
        List<String> all = new ArrayList<>();
        all.add(creator);
        if (members != null) {
            for (String member : members) {
                if (!all.contains(member)) {
                    all.add(member);
                }
            }
        }
        Serializable name = fields == null ? null : fields.get(TeamFieldEnum.Name);
        // The id is "team" followed by a counter that starts at 1 in each process, whereas the
        // real SDK uses the team id the server assigns.
        String id = "team" + nextId.getAndIncrement();
        return DoneFuture.success(new CreateTeamResult(NimMemoryServer.createTeam(id, name == null ? id : name.toString(), type, all)));
    }
}
