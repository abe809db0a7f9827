/*
 * Stand-in for the NIM SDK (the IM server can't be had here): MsgServiceObserve on the in-memory
 * server.
 */
package com.netease.nimlib.session;

import com.netease.nimlib.sdk.NimMemoryServer;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

import java.util.List;

public class MsgServiceObserveImpl implements MsgServiceObserve {

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        NimMemoryServer.observeReceiveMessage(observer, register);
    }

    @Override
    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        NimMemoryServer.observeCustomNotification(observer, register);
    }

    @Override
    public void observeRevokeMessage(Observer<RevokeMsgNotification> observer, boolean register) {
        NimMemoryServer.observeRevokeMessage(observer, register);
    }

    @Override
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        NimMemoryServer.observeRecentContact(observer, register);
    }
}
