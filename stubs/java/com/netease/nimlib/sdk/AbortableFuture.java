/*
 * Stand-in for the NIM SDK (the IM server can't be had here): a pending result that can be
 * abandoned (the login).
 */
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
    /**
     * Abandons the call; false when it had already finished, which is always the case in memory.
     */
    boolean abort();
}
