/*
 * Stand-in for the NIM SDK (the IM server can't be had here): deletes the files kept under the
 * app's cache dir in "nim/<kind>".
 */
package com.netease.nimlib.session;

import android.content.Context;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.misc.DirCacheFileType;
import com.netease.nimlib.sdk.misc.MiscService;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class MiscServiceImpl implements MiscService {

    @Override
    public InvocationFuture<Void> clearDirCache(List<DirCacheFileType> types, long startTime, long endTime) {
        Context context = NIMClient.getContext();
        if (context != null && types != null) {
            for (DirCacheFileType type : types) {
                File dir = new File(context.getCacheDir(), "nim/" + type.name().toLowerCase(Locale.ROOT));
                delete(dir, startTime, endTime);
            }
        }
        return DoneFuture.success(null);
    }

    private static void delete(File dir, long startTime, long endTime) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        boolean all = startTime == 0 && endTime == 0;
        for (File file : files) {
            if (file.isDirectory()) {
                delete(file, startTime, endTime);
            } else if (all || (file.lastModified() >= startTime && file.lastModified() <= endTime)) {
                file.delete();
            }
        }
    }
}
