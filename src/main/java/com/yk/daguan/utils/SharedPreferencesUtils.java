package com.yk.daguan.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The login token, the saved user and the app's settings, kept in one preferences file.
 */
public class SharedPreferencesUtils {

    /**
     * Every key below lives in this file; SpUtils uses a separate file, so the two sets of keys
     * never meet. Renaming it drops the saved login and settings.
     */
    private static final String NAME = "daguan";
    /**
     * The key strings are the stored names; changing one loses the value already saved under it.
     */
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER = "user";
    private static final String KEY_APP_DICT = "app_dict";
    private static final String KEY_CURRENT_PROJECT_ID = "current_project_id";
    private static final String KEY_MANAGE_FREQUENT_MENU = "manage_frequent_menu";
    private static final String KEY_PUSH_NOTIFY = "push_notify";
    private static final String KEY_PUSH_RING = "push_ring";

    private static SharedPreferences sp(Context context) {
        // Goes through the application context so that an activity passed by the caller is not
        // what opens the file.
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static String get(Context context, String key) {
        // A missing key reads as "", never null. Saving null removes the key, so it also reads
        // back as "".
        return sp(context).getString(key, "");
    }

    private static void save(Context context, String key, String value) {
        // apply writes to disk in the background. Getters see the new value at once, but it can be
        // lost if the process dies right away.
        sp(context).edit().putString(key, value).apply();
    }

    public static String getToken(Context context) {
        return get(context, KEY_TOKEN);
    }

    public static void saveToken(Context context, String token) {
        save(context, KEY_TOKEN, token);
    }

    public static String getUser(Context context) {
        return get(context, KEY_USER);
    }

    public static void saveUser(Context context, String userJson) {
        save(context, KEY_USER, userJson);
    }

    /**
     * The app dictionary JSON as the server sent it (AppDictBiz reads its "rows"); "" when none
     * has been saved.
     */
    public static String getAppDict(Context context) {
        return get(context, KEY_APP_DICT);
    }

    public static void saveAppDict(Context context, String appDictJson) {
        save(context, KEY_APP_DICT, appDictJson);
    }

    /**
     * The id of the project last opened on the manage page, "" when none.
     */
    public static String getCurrentProjectId(Context context) {
        return get(context, KEY_CURRENT_PROJECT_ID);
    }

    public static void saveCurrentProjectId(Context context, String projectId) {
        save(context, KEY_CURRENT_PROJECT_ID, projectId);
    }

    /**
     * The JSON of the frequent and more menus of the manage page, "" until first saved.
     */
    public static String getManageFrequentMenu(Context context) {
        return get(context, KEY_MANAGE_FREQUENT_MENU);
    }

    public static void saveManageFrequentMenu(Context context, String menuJson) {
        save(context, KEY_MANAGE_FREQUENT_MENU, menuJson);
    }

    /**
     * Whether push notifications are shown; on until the user turns them off.
     */
    public static boolean isPushNotify(Context context) {
        // The default true means a fresh install has notifications on.
        return sp(context).getBoolean(KEY_PUSH_NOTIFY, true);
    }

    public static void savePushNotify(Context context, boolean notify) {
        sp(context).edit().putBoolean(KEY_PUSH_NOTIFY, notify).apply();
    }

    /**
     * Whether push notifications ring; on until the user turns it off.
     */
    public static boolean isPushRing(Context context) {
        return sp(context).getBoolean(KEY_PUSH_RING, true);
    }

    public static void savePushRing(Context context, boolean ring) {
        sp(context).edit().putBoolean(KEY_PUSH_RING, ring).apply();
    }
}
