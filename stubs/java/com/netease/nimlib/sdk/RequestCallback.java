/*
 * Stand-in for the NIM SDK (the IM server can't be had here): the result of an IM call.
 */
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
