/*
 * Stand-in for the NIM SDK (the IM server can't be had here): the result of an in-memory call,
 * which has always finished by the time the caller sets its callback.
 */
package com.netease.nimlib.session;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;

public class DoneFuture<T> implements AbortableFuture<T> {

    /** The code of a successful call. */
    public static final int OK = 200;

    private final int code;
    private final T result;
    private final Throwable exception;

    private DoneFuture(int code, T result, Throwable exception) {
        this.code = code;
        this.result = result;
        this.exception = exception;
    }

    public static <T> DoneFuture<T> success(T result) {
        return new DoneFuture<>(OK, result, null);
    }

    public static <T> DoneFuture<T> failed(int code) {
        return new DoneFuture<>(code, null, null);
    }

    public static <T> DoneFuture<T> exception(Throwable exception) {
        return new DoneFuture<>(0, null, exception);
    }

    /** success(result) for code OK, failed(code) otherwise. */
    public static <T> DoneFuture<T> of(int code, T result) {
        return code == OK ? success(result) : DoneFuture.<T>failed(code);
    }

    @Override
    public void setCallback(RequestCallback<T> callback) {
        if (callback == null) {
            return;
        }
        // Calls back inside setCallback; the NIM SDK calls back later, once the server answers.
        if (exception != null) {
            callback.onException(exception);
        } else if (code == OK) {
            callback.onSuccess(result);
        } else {
            callback.onFailed(code);
        }
    }

    @Override
    public boolean abort() {
        return false;
    }
}
