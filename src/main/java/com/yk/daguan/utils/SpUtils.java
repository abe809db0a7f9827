/*
 * Reads and writes strings in the private preferences file "daguan_sp", apart from
 * SharedPreferencesUtils' file; a missing key reads as "" and writes are applied asynchronously.
 */
package com.yk.daguan.utils;

import android.content.Context;

/**
 * Plain string values kept across starts.
 */
public class SpUtils {

    private static final String NAME = "daguan_sp";

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setString(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
