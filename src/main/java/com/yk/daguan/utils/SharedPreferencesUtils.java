package com.yk.daguan.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The login token, the saved user and the app's settings, kept in one preferences file.
 */
public class SharedPreferencesUtils {

    private static final String NAME = "daguan";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER = "user";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static String get(Context context, String key) {
        return sp(context).getString(key, "");
    }

    private static void save(Context context, String key, String value) {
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
}
