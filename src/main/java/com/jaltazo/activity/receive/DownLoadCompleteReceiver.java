/*
 * When a download finishes, checks that the fixed APK in the public Downloads folder is this app's
 * own package with matching signatures, and only then opens the system installer on it. The URI
 * form depends on the Android version: a FileProvider content URI from 7.0 on, a plain file URI
 * before.
 */
package com.jaltazo.activity.receive;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.jaltazo.activity.constact.KeyConstants;

import java.io.File;
import java.util.Arrays;

/**
 * This runs on every ACTION_DOWNLOAD_COMPLETE broadcast without checking the download id, and
 * always looks at the fixed jaltazo.apk path in the public Downloads folder.
 */
public class DownLoadCompleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            // Built from the external storage root and DIRECTORY_DOWNLOADS, whose value is
            // "Download".
            String filePath = Environment.getExternalStorageDirectory() + "/" +
                    Environment.DIRECTORY_DOWNLOADS + "/" + "jaltazo.apk";
            // A missing, unparsable or differently signed file ends the method here with no
            // message to the user.
            if (!isSignedLikeThisApp(context, new File(filePath))) {
                return;
            }
            Intent install = new Intent();
            install.setAction(Intent.ACTION_VIEW);
            // From 7.0 on, handing a file URI to another app throws FileUriExposedException. So a
            // content URI is used, and the installer gets read access through
            // FLAG_GRANT_READ_URI_PERMISSION.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //7.0及以上
                // 从非 Activity 的 Context 启动需要 NEW_TASK
                install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = FileProvider.getUriForFile(context, KeyConstants.AUTHORITY, new File(filePath));
                install.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                // Before 7.0 the installer can open the file path directly. Only NEW_TASK is
                // needed, because a receiver's context is not an Activity.
                install.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(install);
        }
    }

    /**
     * Returns true only if the archive parses, carries this app's package name, and has a
     * non-empty signature array equal element by element, in order, to the installed app's array.
     */
    private static boolean isSignedLikeThisApp(Context context, File apk) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return archive.signatures != null && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the app's own package should not fail, but the checked exception still
            // has to be handled, and it is mapped to false.
            return false;
        }
    }
}
