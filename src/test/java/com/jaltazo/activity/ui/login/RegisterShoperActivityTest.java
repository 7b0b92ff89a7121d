/*
 * Walks shop registration across three screens, each built from the intent the previous one
 * started. RegisterShoperActivity takes phone, SMS code and password. RegisterShopNumbeActivity
 * takes phone, code and shop number, and ShopLocationActivity comes last. The location screen
 * refuses to register until the agreement is accepted, yet account JZ712301 already logs in with
 * one shop. The other tests open the protocol page in a WebView and check the refusal of an
 * already-registered phone and of a shop number shorter than six characters.
 */
package com.jaltazo.activity.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.jaltazo.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RegisterShoperActivityTest extends ScreenTest {
    private static final String PHONE = "13712340001";

    @Test
    public void registrationGoesThroughItsSteps() throws Exception {
        RegisterShoperActivity shoper = Robolectric.buildActivity(RegisterShoperActivity.class).setup().get();
        type(shoper, R.id.et_phone, PHONE);
        // smsCode supplies the code sent to PHONE for this screen, so the field holds the code the
        // backend expects.
        type(shoper, R.id.et_sms, smsCode(shoper, PHONE));
        type(shoper, R.id.et_password, "abc123");
        click(shoper, R.id.tv_register);
        Intent intent = next(shoper);
        // Password and phone travel on as extras for the later steps.
        assertEquals("abc123", intent.getStringExtra("password"));
        assertEquals(PHONE, intent.getStringExtra("phoneNo"));

        RegisterShopNumbeActivity shopNumber = Robolectric.buildActivity(RegisterShopNumbeActivity.class, intent).setup().get();
        type(shopNumber, R.id.et_phone, PHONE);
        type(shopNumber, R.id.et_sms, smsCode(shopNumber, PHONE));
        type(shopNumber, R.id.et_shop_number, "JZ712301");
        click(shopNumber, R.id.tv_next);
        intent = next(shopNumber);
        assertEquals(ShopLocationActivity.class.getName(), intent.getComponent().getClassName());

        ShopLocationActivity location = Robolectric.buildActivity(ShopLocationActivity.class, intent).setup().get();
        click(location, R.id.tv_register);
        // The agreement is left unaccepted, so this screen refuses to register.
        assertEquals("请同意用户协议", toast());
        // Login already finds one shop even though the location screen refused, so the shop exists
        // once the earlier steps are done.
        assertEquals(1, login("JZ712301", "abc123").getShopList().size());
    }

    @Test
    public void protocolLinkShowsTheAgreement() throws Exception {
        RegisterShoperActivity shoper = Robolectric.buildActivity(RegisterShoperActivity.class).setup().get();
        click(shoper, R.id.tv_protocol);
        ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class, next(shoper)).setup().get();
        WebView content = protocol.findViewById(R.id.wv_content);
        // loadDataWithBaseURL runs only once the agreement text has arrived, so the test waits for
        // it.
        waitFor(() -> shadowOf(content).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("门店应如实填写门店信息"));
    }

    @Test
    public void registeredPhoneOrShortShopNumberIsRefused() throws Exception {
        RegisterShoperActivity shoper = Robolectric.buildActivity(RegisterShoperActivity.class).setup().get();
        type(shoper, R.id.et_phone, "13800138000");
        click(shoper, R.id.tv_get_code);
        // The code request for 13800138000 is refused because that phone already has an account.
        waitFor(() -> "该手机号已注册".equals(toast()));

        RegisterShopNumbeActivity shopNumber = Robolectric.buildActivity(RegisterShopNumbeActivity.class).setup().get();
        type(shopNumber, R.id.et_phone, "13800138000");
        type(shopNumber, R.id.et_sms, "123456");
        type(shopNumber, R.id.et_shop_number, "JZ1");
        // "JZ1" has 3 characters, outside the 6-to-15 range, and the toast is checked right after
        // the click without waiting.
        click(shopNumber, R.id.tv_next);
        assertEquals("门店号长度不能小于6位和大于15位", toast());
    }
}
