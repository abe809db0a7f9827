/*
 * Stand-in for the NIM SDK (the IM server can't be had here; basesdk 3.2.0 lacks it): clearing
 * the SDK's file cache.
 */
package com.netease.nimlib.sdk.misc;

import com.netease.nimlib.sdk.InvocationFuture;

import java.util.List;

public interface MiscService {

    /**
     * Deletes the cached files of the given kinds (under the app's cache dir, "nim/<kind>") last
     * changed between startTime and endTime (ms); 0 and 0 delete them all.
     */
    InvocationFuture<Void> clearDirCache(List<DirCacheFileType> types, long startTime, long endTime);
}
