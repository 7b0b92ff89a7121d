/*
 * Builds the splash screen, lets 3.6 seconds of looper time pass and checks which activity it
 * starts. It goes to login when no account is stored, when the stored password is refused, or when
 * the config request fails after logging in, and to the main screen when the stored account logs
 * in, after which the shop gets stored. A paused splash must start nothing until it resumes.
 */
package com.jaltazo.activity.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.jaltazo.activity.ui.login.LoginActivity;
import com.jaltazo.activity.ui.login.ScreenTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

public class SplashActivityTest extends ScreenTest {

    @Test
    public void withoutStoredAccountSplashGoesToLogin() throws Exception {
        assertEquals(LoginActivity.class.getName(), splash().getComponent().getClassName());
    }

    @Test
    public void storedAccountLogsInAgain() throws Exception {
        prefs().setValue("account", "JZ100001");
        prefs().setValue("password", "654321");
        assertEquals(MainActivity.class.getName(), splash().getComponent().getClassName());
        // The shop may be stored only after the main screen is started, so the test waits for it
        // before reading its id.
        waitFor(() -> prefs().getValueObject("shop") != null);
        assertEquals("S1", shopId());
    }

    @Test
    public void storedAccountWithChangedPasswordGoesBackToLogin() throws Exception {
        prefs().setValue("account", "JZ100001");
        prefs().setValue("password", "000000");
        assertEquals(LoginActivity.class.getName(), splash().getComponent().getClassName());
        assertEquals("账号或密码错误", toast());
        // A refused stored login leaves the stored password empty.
        assertEquals("", prefs().getValue("password"));
    }

    @Test
    public void failedConfigAfterStoredLoginGoesToLogin() throws Exception {
        // Removes the config entry from the backend's private data so the config request fails.
        ReflectionHelpers.<JsonObject>getField(backend, "db").remove("config");
        prefs().setValue("account", "JZ100001");
        prefs().setValue("password", "654321");
        assertEquals(LoginActivity.class.getName(), splash().getComponent().getClassName());
    }

    @Test
    public void leftSplashStartsNothingUntilItResumes() throws Exception {
        // setup followed by pause leaves the splash paused from the start; 3.6 seconds pass with
        // nothing started, and only after resume and another 3.6 seconds does it open login.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup().pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
        assertEquals(LoginActivity.class.getName(), next(controller.get()).getComponent().getClassName());
    }

    private static android.content.Intent splash() throws InterruptedException {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 3600 ms of looper time is enough in these tests for the splash to move on before next
        // polls for the started activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
        return next(activity);
    }
}
