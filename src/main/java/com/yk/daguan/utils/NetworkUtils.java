/*
 * Reports whether the device is online and over which kind of connection, packed into one int in
 * which zero means offline.
 */
package com.yk.daguan.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * The type of the active connection plus one (ConnectivityManager.TYPE_*), 0 when offline.
     */
    public static int getConnectedType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as offline instead of throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Adding one keeps 0 free for offline: TYPE_MOBILE (0) gives 1 and TYPE_WIFI (1) gives 2.
        return info.getType() + 1;
    }
}
