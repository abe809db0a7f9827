/*
 * Stand-in for the NIM SDK (the IM server can't be had here): the listener handed to the
 * *ServiceObserve services.
 */
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T event);
}
