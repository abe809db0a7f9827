/*
 * Stand-in for the NIM UI kit's MPermission (the kit is not served): asks for the permissions
 * still missing and calls the activity's method annotated for the outcome.
 */
package com.netease.nim.uikit.support.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import com.netease.nim.uikit.support.permission.annotation.OnMPermissionDenied;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionGranted;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionNeverAskAgain;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Checks each permission with checkSelfPermission and asks Android only for those still missing.
 * Results go to the activity's public no-argument method whose OnMPermissionGranted,
 * OnMPermissionDenied or OnMPermissionNeverAskAgain value equals the request code.
 */
public class MPermission {

    private final Activity activity;
    private int requestCode;
    private String[] permissions = new String[0];

    private MPermission(Activity activity) {
        this.activity = activity;
    }

    public static MPermission with(Activity activity) {
        return new MPermission(activity);
    }

    public MPermission setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public MPermission permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request() {
        List<String> missing = missing(activity, permissions);
        if (missing.isEmpty()) {
            call(activity, OnMPermissionGranted.class, requestCode);
        } else {
            activity.requestPermissions(missing.toArray(new String[0]), requestCode);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        List<String> denied = new ArrayList<>();
        // Android passes empty arrays when the request is interrupted; then nothing counts as
        // denied and the granted method runs.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            call(activity, OnMPermissionGranted.class, requestCode);
            return;
        }
        for (String permission : denied) {
            if (!activity.shouldShowRequestPermissionRationale(permission)) {
                call(activity, OnMPermissionNeverAskAgain.class, requestCode);
                return;
            }
        }
        call(activity, OnMPermissionDenied.class, requestCode);
    }

    /**
     * Logs which of the permissions are granted (granted true) or missing (granted false).
     */
    public static void printMPermissionResult(boolean granted, Activity activity, String[] permissions) {
        List<String> missing = missing(activity, permissions);
        for (String permission : permissions) {
            if (missing.contains(permission) != granted) {
                Log.i("MPermission", (granted ? "granted: " : "missing: ") + permission);
            }
        }
    }

    private static List<String> missing(Activity activity, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED && !missing.contains(permission)) {
                missing.add(permission);
            }
        }
        return missing;
    }

    private static void call(Object target, Class<? extends Annotation> type, int requestCode) {
        for (Method method : target.getClass().getMethods()) {
            Annotation annotation = method.getAnnotation(type);
            if (annotation != null && code(annotation) == requestCode) {
                try {
                    method.invoke(target);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                return;
            }
        }
    }

    private static int code(Annotation annotation) {
        if (annotation instanceof OnMPermissionGranted) {
            return ((OnMPermissionGranted) annotation).value();
        }
        if (annotation instanceof OnMPermissionDenied) {
            return ((OnMPermissionDenied) annotation).value();
        }
        return ((OnMPermissionNeverAskAgain) annotation).value();
    }
}
