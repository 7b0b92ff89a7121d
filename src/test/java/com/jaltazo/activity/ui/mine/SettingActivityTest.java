/*
 * Checks the settings screen's logout and cache clearing, each behind a confirmation dialog that
 * confirm accepts. Logout must start LoginActivity, finish the screen and reset the stored token
 * to "" and the stored shop to null. Clearing must delete a file written into the app's cache
 * directory and show the cache size as zero.
 */
package com.jaltazo.activity.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.jaltazo.R;
import com.jaltazo.activity.ui.login.LoginActivity;
import com.jaltazo.activity.utils.PreferencesHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class SettingActivityTest extends MineScreenTest {

    @Test
    public void logoutReturnsToLoginWithTheTokenCleared() throws Exception {
        signIn("JZ100001", "654321");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.tv_logout).performClick();
        confirm();
        waitFor(setting::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", PreferencesHelper.getInstance().getValue("token"));
        assertNull(PreferencesHelper.getInstance().getValueObject("shop"));
    }

    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        signIn("JZ100001", "654321");
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image.jpg");
        // 2048 bytes is expected to show as "2.00KB", that is 2048 / 1024 with two decimals. The
        // emptied cache then shows "0.0B".
        Files.write(cached.toPath(), new byte[2048]);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("2.00KB", text(setting, R.id.tv_cech_size));
        setting.findViewById(R.id.ll_celar).performClick();
        confirm();
        assertEquals("0.0B", text(setting, R.id.tv_cech_size));
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so that whatever the positive button posted runs before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
