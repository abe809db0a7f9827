package com.yk.daguan.utils;

import android.content.Context;

/**
 * dp to pixel conversions.
 */
public class DensityUtils {

    /**
     * Pixels for the dp value on this screen, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // The +0.5 rounds half up for positive values: 10 dp at density 2.75 is 27.5, giving 28.
        // Negative values round toward zero instead.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The pixel size of a dimension resource (R.dimen.*), unrounded.
     */
    public static float getResourceDpToPix(Context context, int dimenResId) {
        return context.getResources().getDimension(dimenResId);
    }
}
