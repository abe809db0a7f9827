/*
 * Stand-in for the NIM SDK (the IM server can't be had here): listeners for what arrives for the
 * logged-in account. Observers are called on the caller's thread as things happen; registering
 * an observer equal to one already registered does nothing.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

import java.util.List;

public interface MsgServiceObserve {

    /** Messages received by the logged-in account. */
    void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register);

    /** Commands received by the logged-in account. */
    void observeCustomNotification(Observer<CustomNotification> observer, boolean register);

    /** Messages of the logged-in account's sessions taken back by their sender. */
    void observeRevokeMessage(Observer<RevokeMsgNotification> observer, boolean register);

    /** The recent contacts of the logged-in account that changed. */
    void observeRecentContact(Observer<List<RecentContact>> observer, boolean register);
}
