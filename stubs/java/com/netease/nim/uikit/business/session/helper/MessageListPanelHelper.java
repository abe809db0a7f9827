/*
 * Stand-in for the NIM UI kit (the kit is not served): tells the open message lists about
 * changes made elsewhere (a session's history cleared).
 */
package com.netease.nim.uikit.business.session.helper;

import java.util.ArrayList;
import java.util.List;

public class MessageListPanelHelper {

    public interface LocalMessageObserver {
        void onClearMessages(String account);
    }

    private static final MessageListPanelHelper instance = new MessageListPanelHelper();

    private final List<LocalMessageObserver> observers = new ArrayList<>();

    public static MessageListPanelHelper getInstance() {
        return instance;
    }

    public synchronized void registerObserver(LocalMessageObserver observer, boolean register) {
        if (!register) {
            observers.remove(observer);
        } else if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    /** The session's messages were deleted (MsgService.clearChattingHistory). */
    public void notifyClearMessages(String account) {
        List<LocalMessageObserver> copy;
        synchronized (this) {
            copy = new ArrayList<>(observers);
        }
        for (LocalMessageObserver observer : copy) {
            observer.onClearMessages(account);
        }
    }
}
