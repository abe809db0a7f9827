/*
 * Stand-in for QMUI's display helper (QMUI is served only for AndroidX, which clashes with the
 * android.support build).
 */
package com.qmuiteam.qmui.util;

import android.content.res.Resources;

public class QMUIDisplayHelper {

    /** dp to pixels with the screen density, rounded to the nearest pixel. */
    public static int dpToPx(int dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
