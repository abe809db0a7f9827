/*
 * Stand-in for the NIM SDK (the IM server can't be had here): the pending result of an IM call.
 */
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    /**
     * The callback gets the call's outcome; with the in-memory SDK the call has already finished,
     * so it is called at once.
     */
    void setCallback(RequestCallback<T> callback);
}
