/*
 * Drives LoginActivity's form. A shop-number login lands on MainActivity with S1 and login mode
 * "shop". An empty account, an empty password and a 5-character password are each refused by a
 * toast with no token stored. With the backend's config entry removed, the config step after login
 * fails and the loading dialog must still close. A wrong password shows the server's message and
 * starts nothing.
 */
package com.jaltazo.activity.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonObject;
import com.jaltazo.R;
import com.jaltazo.activity.ui.main.MainActivity;
import com.jaltazo.activity.utils.LoadingUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class LoginActivityTest extends ScreenTest {

    @Test
    public void passwordLoginLandsOnMainWithTheShopStored() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.et_account, "JZ100001");
        type(activity, R.id.et_password, "654321");
        click(activity, R.id.tv_login);
        assertEquals(MainActivity.class.getName(), next(activity).getComponent().getClassName());
        assertEquals("S1", shopId());
        assertEquals("shop", prefs().getValue("loginMode"));
    }

    @Test
    public void emptyOrShortFieldsAreRefusedOnTheScreen() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(activity, R.id.tv_login);
        // The checks run in order: account first, then whether a password is present, then its
        // length.
        assertEquals(activity.getString(R.string.hint_account), toast());
        type(activity, R.id.et_account, "JZ100001");
        click(activity, R.id.tv_login);
        assertEquals(activity.getString(R.string.hint_password), toast());
        type(activity, R.id.et_password, "65432");
        click(activity, R.id.tv_login);
        // "65432" has 5 characters, one fewer than the accepted "654321".
        assertEquals(activity.getString(R.string.tip_min_password_lenth), toast());
        // The token stays empty, so none of the three refusals stored a login.
        assertEquals("", prefs().getValue("token"));
    }

    @Test
    public void failedConfigAfterLoginClosesTheLoading() throws Exception {
        // Removing "config" from the backend's db makes the config request after a good login fail
        // with a message starting "参数有误".
        ReflectionHelpers.<JsonObject>getField(backend, "db").remove("config");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.et_account, "JZ100001");
        type(activity, R.id.et_password, "654321");
        click(activity, R.id.tv_login);
        waitFor(() -> toast() != null && toast().startsWith("参数有误"));
        // The failing path must close the loading dialog that the login opened.
        assertFalse(LoadingUtil.getInstance().isShowing());
    }

    @Test
    public void wrongPasswordMessageReachesTheScreen() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.et_account, "JZ100001");
        type(activity, R.id.et_password, "000000");
        click(activity, R.id.tv_login);
        waitFor(() -> "账号或密码错误".equals(toast()));
        // Nothing starts and no token is stored when the server refuses the password.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", prefs().getValue("token"));
    }
}
