/*
 * Drives the SMS login screen through the shared helpers. One test requests a code, logs in with
 * it and expects the shop chooser with both shops and the phone login mode stored. The other
 * checks that a refused code request and a wrong code each end in a toast, leaving the get-code
 * button usable, no token stored and the screen open.
 */
package com.jaltazo.activity.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jaltazo.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class SmsLoginActivityTest extends ScreenTest {

    @Test
    public void smsLoginOfATwoShopAccountAsksForTheShop() throws Exception {
        SmsLoginActivity activity = Robolectric.buildActivity(SmsLoginActivity.class).setup().get();
        type(activity, R.id.et_account, "13800138000");
        type(activity, R.id.et_sms, smsCode(activity, "13800138000"));
        // Sending the code disables the get-code button, and the test waits for that state before
        // tapping login.
        waitFor(() -> !activity.findViewById(R.id.tv_get_code).isEnabled());
        click(activity, R.id.tv_login);
        Intent next = next(activity);
        assertEquals(ChouseStoreActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, ((List<?>) next.getSerializableExtra("shop_list")).size());
        assertEquals("phone", prefs().getValue("loginMode"));
    }

    @Test
    public void refusedCodesReachTheScreen() throws Exception {
        SmsLoginActivity activity = Robolectric.buildActivity(SmsLoginActivity.class).setup().get();
        type(activity, R.id.et_account, "13712349999");
        click(activity, R.id.tv_get_code);
        waitFor(() -> "该手机号未注册".equals(toast()));
        assertTrue(activity.findViewById(R.id.tv_get_code).isEnabled());
        // Clears any code held for this phone, so the typed code is not one the backend issued.
        backend.sms.remove("13800138000");
        type(activity, R.id.et_account, "13800138000");
        type(activity, R.id.et_sms, "000000");
        click(activity, R.id.tv_login);
        waitFor(() -> "验证码错误".equals(toast()));
        assertEquals("", prefs().getValue("token"));
        assertFalse(activity.isFinishing());
    }
}
