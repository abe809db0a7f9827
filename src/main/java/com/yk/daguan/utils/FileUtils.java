package com.yk.daguan.utils;

import com.yk.daguan.DaguanApplication;

import java.io.File;

public class FileUtils {

    /**
     * The folder for downloaded files, in the app's cache.
     */
    public static String getOtherCache() {
        File dir = new File(DaguanApplication.getInstance().getCacheDir(), "other");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
