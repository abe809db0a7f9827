/*
 * Shows a short or long toast; both public methods pass their duration to one private method,
 * which makes the null checks in one place.
 */
package com.yk.daguan.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Long and short toasts; a null context or message shows nothing.
 */
public class ShowToastUtil {

    public static void ShowLongtoast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    public static void ShowShorttoast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * The duration is handed to Toast.makeText unchanged.
     */
    private static void show(Context context, String msg, int duration) {
        if (context == null || msg == null) {
            return;
        }
        Toast.makeText(context, msg, duration).show();
    }
}
