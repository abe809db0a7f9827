/*
 * Stand-in for the NIM UI kit (the kit is not served): the OnlineStateChangeObservers.
 */
package com.netease.nim.uikit.api.model.main;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Keeps each observer once and notifies a copy of the list, so the list may change
 * mid-notification.
 */
public class OnlineStateChangeObservable {

    private final List<OnlineStateChangeObserver> observers = new ArrayList<>();

    public synchronized void registerOnlineStateChangeListeners(OnlineStateChangeObserver observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (!register) {
            observers.remove(observer);
        } else if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void notifyOnlineStateChange(Set<String> accounts) {
        List<OnlineStateChangeObserver> copy;
        synchronized (this) {
            copy = new ArrayList<>(observers);
        }
        for (OnlineStateChangeObserver observer : copy) {
            observer.onlineStateChange(accounts);
        }
    }
}
