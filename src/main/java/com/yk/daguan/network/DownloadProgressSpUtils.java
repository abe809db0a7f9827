/*
 * Keeps long counters, such as bytes written per download URL, in a private SharedPreferences file
 * named after the package plus _downloadSp. The singleton and the preferences handle are created
 * together on the first getInstance, and the context matters only then. save and clear use commit,
 * which writes synchronously and returns whether it succeeded; get returns the default when a key
 * is absent.
 */
package com.yk.daguan.network;

import android.content.Context;
import android.content.SharedPreferences;

public class DownloadProgressSpUtils {

  private static DownloadProgressSpUtils instance;
  private static SharedPreferences mSharedPreferences;

  private DownloadProgressSpUtils() {
  }

  public static DownloadProgressSpUtils getInstance(Context context) {
    if (mSharedPreferences == null || instance == null) {
      synchronized (DownloadProgressSpUtils.class) {
        if (mSharedPreferences == null || instance == null) {
          instance = new DownloadProgressSpUtils();
          mSharedPreferences = context.getSharedPreferences(context.getPackageName() + "_downloadSp", Context.MODE_PRIVATE);
        }
      }
    }

    return instance;
  }


  public boolean clear() {
    return mSharedPreferences.edit().clear().commit();
  }

  public boolean save(String key, long value) {
    return mSharedPreferences.edit().putLong(key, value).commit();
  }

  public long get(String key, long defValue) {
    return mSharedPreferences.getLong(key, defValue);
  }
}
