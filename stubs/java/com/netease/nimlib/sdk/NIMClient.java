/*
 * Stand-in for the NIM SDK (the IM server can't be had here): hands out the in-memory services.
 */
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.auth.AuthService;

public class NIMClient {

    private static final AuthService authService = new AuthService() {
        @Override
        public void logout() {
        }
    };

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> type) {
        if (type == AuthService.class) {
            return (T) authService;
        }
        throw new IllegalArgumentException("no IM service " + type.getName());
    }
}
