package com.yk.daguan.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Empties the app's caches and stored data folders.
 */
public class DataCleanManager {

    /**
     * Empties /data/data/<package>/cache.
     */
    public static void cleanInternalCache(Context context) {
        deleteFilesIn(context.getCacheDir());
    }

    /**
     * Empties the app's cache on external storage when it is mounted.
     */
    public static void cleanExternalCache(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteFilesIn(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes the files in /data/data/<package>/databases.
     */
    public static void cleanDatabases(Context context) {
        // The name only locates the databases folder; every file in that folder is deleted, not
        // just this database.
        deleteFilesIn(context.getDatabasePath("daguan").getParentFile());
    }

    /**
     * Deletes the files in /data/data/<package>/shared_prefs.
     */
    public static void cleanSharedPreference(Context context) {
        // shared_prefs sits beside files in the app's data folder.
        File dataDir = context.getFilesDir().getParentFile();
        if (dataDir != null) {
            deleteFilesIn(new File(dataDir, "shared_prefs"));
        }
    }

    /**
     * Empties a folder of the app's own, e.g. FileUtils.IMAGE_CACHE_PATH.
     */
    public static void cleanCustomCache(String filePath) {
        if (filePath != null) {
            deleteFilesIn(new File(filePath));
        }
    }

    /**
     * Deletes everything below the folder and keeps the folder itself; a missing folder or a
     * plain file is left alone.
     */
    private static void deleteFilesIn(File directory) {
        if (directory == null || !directory.isDirectory()) {
            return;
        }
        File[] children = directory.listFiles();
        // listFiles gives null on an I/O error; the folder is then left as it is.
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Emptied first because File.delete fails on a folder that is not empty.
            if (child.isDirectory()) {
                deleteFilesIn(child);
            }
            // The result is ignored, so a file that cannot be deleted stays.
            child.delete();
        }
    }
}
