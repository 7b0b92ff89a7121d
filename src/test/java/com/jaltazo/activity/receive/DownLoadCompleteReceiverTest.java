/*
 * Sends a download-complete intent to DownLoadCompleteReceiver and checks whether it starts an
 * installer activity for the downloaded archive. Each case registers, on the shadow package
 * manager, the package info reported for Downloads/jaltazo.apk in external storage. When that info
 * has the app's own package name and signatures, a content URI from the app's FileProvider is
 * expected. When no archive info exists, or the package name differs, nothing may start.
 */
package com.jaltazo.activity.receive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DownLoadCompleteReceiverTest {
    private final Application application = RuntimeEnvironment.getApplication();
    private final Intent intent = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

    /** Registers what the package manager reads from the downloaded archive. */
    private void archive(String packageName, Signature... signatures) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.signatures = signatures;
        // This path is the key the package manager looks the archive up by, so it must be the file
        // the receiver checks or the archive counts as missing.
        shadowOf(application.getPackageManager()).setPackageArchiveInfo(Environment.getExternalStorageDirectory()
                + "/" + Environment.DIRECTORY_DOWNLOADS + "/jaltazo.apk", info);
    }

    @Test
    public void opensTheInstallerForAnArchiveSignedLikeTheApp() {
        Signature[] signatures = {new Signature("0102")};
        // The installed app is given the same signature as the archive, so the two are signed
        // alike.
        shadowOf(application.getPackageManager())
                .getInternalMutablePackageInfo(application.getPackageName()).signatures = signatures;
        archive(application.getPackageName(), signatures);
        // FileProvider caches its roots statically: drop those of an earlier test's storage folders
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        new DownLoadCompleteReceiver().onReceive(application, intent);
        // The expected URI is the authority com.jaltazo.fileprovider, then the root name
        // "downloads", then the file name.
        assertEquals("content://com.jaltazo.fileprovider/downloads/jaltazo.apk",
                shadowOf(application).getNextStartedActivity().getData().toString());
    }

    @Test
    public void refusesAMissingOrForeignArchive() {
        new DownLoadCompleteReceiver().onReceive(application, intent);
        assertNull(shadowOf(application).getNextStartedActivity());

        // An archive with a package name other than the app's, and no signatures, must also start
        // nothing.
        archive("com.example.other");
        new DownLoadCompleteReceiver().onReceive(application, intent);
        assertNull(shadowOf(application).getNextStartedActivity());
    }
}
