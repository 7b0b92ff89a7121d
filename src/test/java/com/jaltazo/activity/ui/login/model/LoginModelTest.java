/*
 * Calls the login model's requests directly against the backend, passing each a Result and reading
 * its value or error after await. The tests cover a password login followed by a shop lookup, a
 * refused login's code, message and toast, an SMS login with a wrong code and then the issued one,
 * and registering a phone and then a shop number that both log in afterwards.
 */
package com.jaltazo.activity.ui.login.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jaltazo.activity.api.BackendTest;
import com.jaltazo.activity.bean.LoginVo;
import com.jaltazo.activity.bean.SmsCodeVo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginModelTest extends BackendTest {
    private final LoginModel model = new LoginModel();

    @Test
    public void passwordLoginGivesTokenAndShops() throws Exception {
        LoginVo vo = login("13800138000", "123456");
        assertEquals(1, vo.getNeedSelected());
        assertEquals(2, vo.getShopList().size());
        Result<LoginVo.ShopListBean> shop = new Result<>();
        // Looks up shop S2 with the token this login returned.
        model.getShopInfoExtend("S2", vo.getToken(), "13800138000", 2, shop, provider);
        assertEquals("JZ100002", await(shop).value.getShopFlowNumber());
    }

    @Test
    public void refusedLoginReachesObserverAsErrorThrowable() throws Exception {
        Result<LoginVo> result = new Result<>();
        // A refused login reaches the observer as an error carrying the backend's code and
        // message, and the same message is shown as a toast.
        model.login("JZ100001", "wrong1", "", "3", result, provider);
        assertEquals(400, await(result).error.code);
        assertEquals("账号或密码错误", result.error.message);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smsLoginNeedsTheIssuedCode() throws Exception {
        await(sms("13800138000", "0"));
        Result<LoginVo> wrong = new Result<>();
        model.login("13800138000", "", "000000x", "1", wrong, provider);
        assertEquals("验证码错误", await(wrong).error.message);
        Result<LoginVo> right = new Result<>();
        // The right code is read back from the backend's sms map, where the earlier request stored
        // it.
        model.login("13800138000", "", backend.sms.get("13800138000"), "1", right, provider);
        assertEquals(1, await(right).value.getLoginWay());
    }

    @Test
    public void registeredShopNumberCanLogIn() throws Exception {
        await(sms("13900139000", "1"));
        Result<Object> phone = new Result<>();
        // The phone account is registered first with its own code; a fresh code request then comes
        // before the shop registration, whose code is again read from the sms map.
        model.register("13900139000", backend.sms.get("13900139000"), "abc123", phone, provider);
        assertNull(await(phone).error);
        await(sms("13900139000", "3"));
        Result<Object> shop = new Result<>();
        model.register("13900139000", "JZ200001", "abc123", backend.sms.get("13900139000"), "13900139000", shop, provider);
        assertNull(await(shop).error);
        // Both the shop number and the phone log in with the shared password, and each sees the
        // one shop.
        assertEquals(1, login("JZ200001", "abc123").getShopList().size());
        assertEquals(1, login("13900139000", "abc123").getShopList().size());
    }

    /**
     * Returns the Result without awaiting it, so each caller chooses when to wait.
     */
    private Result<SmsCodeVo> sms(String phone, String type) {
        Result<SmsCodeVo> result = new Result<>();
        model.smsCode(phone, type, result, provider);
        return result;
    }
}
