package com.yk.daguan.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * duration is a Toast length; any value above LENGTH_LONG is taken as long.
     */
    public static void showToast(Context context, String msg, int duration) {
        if (context == null || msg == null) {
            return;
        }
        // Toast accepts only LENGTH_SHORT (0) and LENGTH_LONG (1), so 3000 becomes LENGTH_LONG.
        // Values at or below LENGTH_LONG are passed as they are.
        Toast.makeText(context, msg, duration > Toast.LENGTH_LONG ? Toast.LENGTH_LONG : duration).show();
    }
}
