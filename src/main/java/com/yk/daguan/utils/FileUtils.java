package com.yk.daguan.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.yk.daguan.DaguanApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Paths of the app's cache folders, reading of assets and recursive deletion.
 */
public class FileUtils {

    private static final String TAG = "FileUtils";

    /**
     * The folder for cached images, in the app's cache (or on external storage when the app has
     * not started yet); the settings screen empties it when the cache is cleared.
     */
    public static final String IMAGE_CACHE_PATH = imageCachePath();

    /**
     * Runs once, when FileUtils is first loaded; the folder chosen then stays for the whole
     * process. The folder is not created here.
     */
    private static String imageCachePath() {
        DaguanApplication app = DaguanApplication.getInstance();
        File dir = app != null
                ? new File(app.getCacheDir(), "image")
                : new File(Environment.getExternalStorageDirectory(), "daguan/image");
        return dir.getAbsolutePath();
    }

    /**
     * The folder for downloaded files, in the app's cache.
     */
    public static String getOtherCache() {
        File dir = new File(DaguanApplication.getInstance().getCacheDir(), "other");
        // The result is ignored; a folder that already exists is fine.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * The whole text of an asset file read as UTF-8, e.g. a form description such as
     * "add_jizhang.json". An asset that cannot be read gives an empty string.
     */
    public static String configFromAssets(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Reads to the end in 4 KB chunks and keeps the whole file in memory.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoded only after every byte is read, so a multi-byte character split across two
            // chunks stays whole.
            return new String(out.toByteArray(), "UTF-8");
        } catch (IOException e) {
            Log.e(TAG, "读取assets文件失败: " + fileName, e);
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Deletes everything inside the folder (sub folders too). With deleteThisPath the folder
     * itself is removed as well; a plain file at the path is deleted either way.
     */
    public static void deleteAllFile(String path, boolean deleteThisPath) {
        if (path == null) {
            return;
        }
        deleteAllFile(new File(path), deleteThisPath);
    }

    private static void deleteAllFile(File file, boolean deleteThisPath) {
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Children are always removed in full; the flag applies only to the top
                    // folder.
                    deleteAllFile(child, true);
                }
            }
            // Removed last because File.delete fails on a folder that is not empty.
            if (deleteThisPath) {
                file.delete();
            }
        } else {
            file.delete();
        }
    }
}
