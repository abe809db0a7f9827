package com.yk.daguan.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks for installed apps.
 */
public class PackageUtil {

    /**
     * True when an app with the package name (e.g. "com.autonavi.minimap") is installed.
     */
    public static boolean isApplicationAvilible(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            // Flags 0 only asks whether the package exists; NameNotFoundException is the answer
            // "not installed".
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
