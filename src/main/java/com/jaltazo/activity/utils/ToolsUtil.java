/*
 * Gathers app helpers for leaving the app, reading the installed package's version, hiding the
 * soft keyboard, and sizing or emptying the cache folders. Both version getters go through
 * packageInfo, which turns a missing package into null so they return "" or 0. getTotalCacheSize
 * and cleanInternalCche walk the internal and external cache folders recursively through
 * folderSize and deleteContents.
 */
package com.jaltazo.activity.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.util.Locale;

public class ToolsUtil {
    private static final ToolsUtil instance = new ToolsUtil();

    public static ToolsUtil getInstance() {
        return instance;
    }

    /** Closes every activity of the task, which leaves the app. */
    public void appExit(Activity activity) {
        activity.finishAffinity();
    }

    public String getVersion(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public int getVersioncode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Flags 0 asks for the bare package record, and NameNotFoundException is caught so callers see
     * null instead.
     */
    private PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Size of the internal and external cache folders, e.g. "0.0B", "12.50KB", "3.20MB". */
    public static String getTotalCacheSize(Context context) {
        double size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        int unit = 0;
        // Example: 3,355,443 bytes become 3276.8 after this division, which is still at least
        // 1024, so the loop divides once more to 3.2 and the result is "3.20MB". Growth stops at
        // TB however large the size is.
        size /= 1024;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", size, units[unit]);
    }

    public static void cleanInternalCche(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] children = file.listFiles();
        // listFiles returns null for a plain file or on an I/O error, so in that case the file's
        // own length is counted.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += folderSize(child);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied first because File.delete removes a folder only when it is
            // empty. The cache roots themselves are kept.
            deleteContents(child);
            child.delete();
        }
    }
}
