/*
 * Registers the phone through LoginModel, using a code seeded into backend.sms. It then resets the
 * password from the login screen's forgot-password link and signs in with the new password. The
 * 13-character "new1234567890" is refused with the tip_min_password_lenth toast. The 7-character "
 * new123", leading space included, is accepted.
 */
package com.jaltazo.activity.ui.login;

import static org.junit.Assert.assertEquals;

import com.jaltazo.R;
import com.jaltazo.activity.ui.login.model.LoginModel;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ForgetPassWordActivityTest extends ScreenTest {
    private static final String PHONE = "13712340002";

    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() throws Exception {
        // The code is put in the sms map before register, so the registration's code check finds
        // it.
        backend.sms.put(PHONE, "246810");
        Result<Object> registered = new Result<>();
        new LoginModel().register(PHONE, "246810", "old123", registered, provider);
        await(registered);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_forget_password);
        ForgetPassWordActivity forget = Robolectric.buildActivity(ForgetPassWordActivity.class, next(login)).setup().get();
        type(forget, R.id.et_phone, PHONE);
        type(forget, R.id.et_sms, smsCode(forget, PHONE));
        type(forget, R.id.et_password, "new1234567890");
        type(forget, R.id.et_password_check, "new1234567890");
        click(forget, R.id.tv_submit);
        assertEquals(forget.getString(R.string.tip_min_password_lenth), toast());
        type(forget, R.id.et_password, " new123");
        type(forget, R.id.et_password_check, " new123");
        click(forget, R.id.tv_submit);
        // The screen finishing marks the reset as done, and the toast is read only after that.
        waitFor(forget::isFinishing);
        assertEquals("密码修改成功", toast());

        type(login, R.id.et_account, PHONE);
        type(login, R.id.et_password, " new123");
        click(login, R.id.tv_login);
        // The phone-number account signs in with login mode "phone", where the shop-number login
        // gets "shop".
        waitFor(() -> !prefs().getValue("token").isEmpty());
        assertEquals("phone", prefs().getValue("loginMode"));
    }
}
