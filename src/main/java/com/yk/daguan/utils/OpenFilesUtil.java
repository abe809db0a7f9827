package com.yk.daguan.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.yk.daguan.DaguanApplication;

import java.io.File;
import java.util.Locale;

/**
 * Opens a downloaded file in another app that can show its type.
 */
public class OpenFilesUtil {

    /**
     * Authority of the app's FileProvider: package name + ".fileprovider".
     */
    private static final String PROVIDER_SUFFIX = ".fileprovider";

    /**
     * Opens the file at the path with an app chosen by the system from its type (by extension).
     * Shows a toast when the file is missing or no app can open it.
     */
    public static void openFileActivity(Context context, String filePath) {
        // Nothing is opened and no toast is shown when either argument is null.
        if (context == null || filePath == null) {
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            ToastUtils.showToast(context, "文件不存在");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because openFile passes the application context, and starting an activity from a
        // context that is not an activity requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Lets the viewer app read the content uri made by the FileProvider; without it the viewer
        // is refused access to the file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(getUri(context, file), getMimeType(file.getName()));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(context, "没有可以打开该文件的应用");
        } catch (RuntimeException e) {
            // e.g. FileUriExposedException when no FileProvider is declared for the app.
            ToastUtils.showToast(context, "无法打开该文件");
        }
    }

    /**
     * Same as openFileActivity, started from the application context.
     */
    public static void openFile(String filePath) {
        openFileActivity(DaguanApplication.getInstance(), filePath);
    }

    private static Uri getUri(Context context, File file) {
        try {
            // The authority must equal the one the provider declares, i.e. the package name
            // followed by ".fileprovider".
            return FileProvider.getUriForFile(context, context.getPackageName() + PROVIDER_SUFFIX, file);
        } catch (RuntimeException e) {
            // No provider (or the folder is not shared by it): fall back to a file uri.
            return Uri.fromFile(file);
        }
    }

    /**
     * The MIME type for the file name's extension, any type when it is not known.
     */
    private static String getMimeType(String fileName) {
        int dot = fileName.lastIndexOf('.');
        if (dot >= 0 && dot < fileName.length() - 1) {
            // Lower-cased so that "PDF" finds the same type as "pdf".
            String ext = fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            if (type != null) {
                return type;
            }
        }
        return "*/*";
    }
}
