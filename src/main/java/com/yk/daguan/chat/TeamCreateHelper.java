/*
 * Creates an advanced IM team from chosen member accounts through the SDK's TeamService and, once
 * the request succeeds, opens the team chat. Every team gets the same fixed name. A failure code
 * and an exception both end in the same toast.
 */
package com.yk.daguan.chat;

import android.content.Context;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.CreateTeamResult;
import com.yk.daguan.utils.ToastUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Creates IM teams (群组) and opens their chat.
 */
public class TeamCreateHelper {

    /**
     * Creates an advanced team of the current user with the chosen accounts, then opens its chat.
     */
    public static void createAdvancedTeam(final Context context, List<String> memberAccounts) {
        // A null or empty member list stops here with a prompt, and no request is sent.
        if (memberAccounts == null || memberAccounts.isEmpty()) {
            ToastUtils.showToast(context, "请选择群成员");
            return;
        }
        HashMap<TeamFieldEnum, Serializable> fields = new HashMap<>();
        fields.put(TeamFieldEnum.Name, "群聊");
        NIMClient.getService(TeamService.class).createTeam(fields, TeamTypeEnum.Advanced, "", memberAccounts)
                .setCallback(new RequestCallback<CreateTeamResult>() {
                    @Override
                    public void onSuccess(CreateTeamResult result) {
                        ToastUtils.showToast(context, "创建群组成功");
                        // The id of the new team serves as the session id of the chat.
                        SessionHelper.startTeamSession(context, result.getTeam().getId());
                    }

                    @Override
                    public void onFailed(int code) {
                        // Failure codes are not told apart; every failure shows the same message.
                        ToastUtils.showToast(context, "创建群组失败");
                    }

                    @Override
                    public void onException(Throwable exception) {
                        ToastUtils.showToast(context, "创建群组失败");
                    }
                });
    }
}
