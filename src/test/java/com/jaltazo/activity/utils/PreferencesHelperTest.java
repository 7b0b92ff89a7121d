/*
 * Checks PreferencesHelper on the Robolectric application. An unset string key must read as "" and
 * a stored string must read back. A shop object stored under a key must read back with its shopId,
 * and storing null must make that key read null.
 */
package com.jaltazo.activity.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.jaltazo.activity.bean.LoginVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesHelperTest {

    @Test
    public void keepsStringsAndSerializableObjects() {
        PreferencesHelper helper = PreferencesHelper.getInstance().init(RuntimeEnvironment.getApplication());
        assertEquals("", helper.getValue("token"));
        helper.setValue("token", "t1");
        assertEquals("t1", helper.getValue("token"));
        helper.setValueObject("shop", new Gson().fromJson("{\"shopId\":\"S1\"}", LoginVo.ShopListBean.class));
        assertEquals("S1", ((LoginVo.ShopListBean) helper.getValueObject("shop")).getShopId());
        helper.setValueObject("shop", null);
        assertNull(helper.getValueObject("shop"));
    }
}
