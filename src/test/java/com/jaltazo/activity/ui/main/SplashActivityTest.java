package com.jaltazo.activity.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaltazo.activity.ui.login.LoginActivity;
import com.jaltazo.activity.ui.login.ScreenTest;

import org.junit.Test;
import org.robolectric.Robolectric;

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
        waitFor(() -> prefs().getValueObject("shop") != null);
        assertEquals("S1", shopId());
    }

    @Test
    public void storedAccountWithChangedPasswordGoesBackToLogin() throws Exception {
        prefs().setValue("account", "JZ100001");
        prefs().setValue("password", "000000");
        assertEquals(LoginActivity.class.getName(), splash().getComponent().getClassName());
        assertEquals("账号或密码错误", toast());
        assertEquals("", prefs().getValue("password"));
    }

    private static android.content.Intent splash() throws InterruptedException {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
        return next(activity);
    }
}
