package com.yk.daguan.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities that are open, so that all but one can be closed at once.
 */
public class ActivityManager {

    private static final ActivityManager instance = new ActivityManager();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManager getInstance() {
        return instance;
    }

    public void pushActivity(Activity activity) {
        activities.add(activity);
    }

    public void popActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every open activity that is not of the given class.
     */
    public void popAllActivityExceptOne(Class<? extends Activity> keep) {
        // Iterates a copy because the loop removes from the list; removing from the list it walks
        // would throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activities)) {
            // Exact class match, so a subclass of keep is finished too.
            if (!activity.getClass().equals(keep)) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }
}
