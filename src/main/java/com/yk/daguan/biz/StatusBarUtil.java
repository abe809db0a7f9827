/*
 * Static helpers for how an activity's window meets the status bar. setTranslucentStatus lets the
 * content reach up under a transparent bar, and setRootViewFitsSystemWindows decides whether the
 * root view pads itself below it.
 */
package com.yk.daguan.biz;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class StatusBarUtil {

    /**
     * Whether the screen's content leaves room for the status bar.
     */
    public static void setRootViewFitsSystemWindows(Activity activity, boolean fitSystemWindows) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Before setContentView the content frame may have no child; then nothing is changed.
        View root = content.getChildCount() > 0 ? content.getChildAt(0) : null;
        if (root != null) {
            root.setFitsSystemWindows(fitSystemWindows);
        }
    }

    /**
     * Draws the screen under a see-through status bar.
     */
    public static void setTranslucentStatus(Activity activity) {
        // The bar colour set below only takes effect with the translucent flag cleared and the
        // window drawing system bar backgrounds.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The existing flags are kept by OR-ing; LAYOUT_FULLSCREEN with LAYOUT_STABLE lays the
        // content out from the top edge of the screen.
        activity.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
}
