/*
 * Stand-in for the NIM UI kit (the kit is not served): the name shown for an account or team.
 */
package com.netease.nim.uikit.business.uinfo;

import android.text.TextUtils;

import com.netease.nim.uikit.impl.cache.TeamDataCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public class UserInfoHelper {

    /**
     * The profile name of the account (P2P) or the team's name, else the id itself.
     */
    public static String getUserTitleName(String id, SessionTypeEnum sessionType) {
        if (id == null) {
            return "";
        }
        if (sessionType == SessionTypeEnum.Team) {
            Team team = TeamDataCache.getInstance().getTeamById(id);
            return team != null && !TextUtils.isEmpty(team.getName()) ? team.getName() : id;
        }
        NimUserInfo info = NIMClient.getService(UserService.class).getUserInfo(id);
        return info != null && !TextUtils.isEmpty(info.getName()) ? info.getName() : id;
    }
}
