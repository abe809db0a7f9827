/*
 * Stand-in for the NIM UI kit (the kit is not served): puts a notice in place of a message its
 * sender took back.
 */
package com.netease.nim.uikit.api.wrapper;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

public class NimMessageRevokeObserver implements Observer<RevokeMsgNotification> {

    @Override
    public void onEvent(RevokeMsgNotification notification) {
        if (notification == null || notification.getMessage() == null) {
            return;
        }
        IMMessage revoked = notification.getMessage();
        String by = notification.getRevokeAccount();
        String text;
        if (by != null && by.equals(NimUIKit.getAccount())) {
            text = "你撤回了一条消息";
        } else if (revoked.getSessionType() == SessionTypeEnum.P2P) {
            text = "对方撤回了一条消息";
        } else {
            text = UserInfoHelper.getUserTitleName(by, SessionTypeEnum.P2P) + "撤回了一条消息";
        }
        IMMessage tip = MessageBuilder.createTipMessage(revoked.getSessionId(), revoked.getSessionType());
        tip.setContent(text);
        NIMClient.getService(MsgService.class).saveMessageToLocal(tip, true);
    }

    /**
     * All instances do the same, so registering a second one adds no second notice.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof NimMessageRevokeObserver;
    }

    @Override
    public int hashCode() {
        return NimMessageRevokeObserver.class.hashCode();
    }
}
