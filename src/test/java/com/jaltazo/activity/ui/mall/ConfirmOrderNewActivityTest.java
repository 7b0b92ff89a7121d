/*
 * Drives the order confirmation screen under Robolectric, signed in as a phone account whose
 * second shop is stored as the current one. Each test builds the screen from an intent that
 * carries a one-row order of G6, which g6 fetches through PopularModel for S2. The first test
 * settles one G6 on the backend before opening the screen. It then expects confirming to start
 * MyOrderActivity, finish the screen and lower the shop's remaining quantity by one. Without that
 * settlement, the confirm click must end in a toast and leave the screen open with nothing
 * started.
 */
package com.jaltazo.activity.ui.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.jaltazo.R;
import com.jaltazo.activity.api.BackendTest;
import com.jaltazo.activity.bean.GoodsDetailVo;
import com.jaltazo.activity.bean.GoodsVo;
import com.jaltazo.activity.bean.LoginVo;
import com.jaltazo.activity.ui.main.model.PopularModel;
import com.jaltazo.activity.utils.PreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

/**
 * The order confirmation screen with an order of G6 (activity A3) handed in for shop S2.
 */
public class ConfirmOrderNewActivityTest extends BackendTest {
    String token;

    @Before
    public void signIn() throws Exception {
        LoginVo login = login("13800138000", "123456");
        token = login.getToken();
        // Writes the token and the login's second shop under the keys "token" and "shop" before
        // each test builds the screen. get(1) throws if the account has fewer than two shops.
        PreferencesHelper helper = PreferencesHelper.getInstance().init(RuntimeEnvironment.getApplication());
        helper.setValue("token", token);
        helper.setValueObject("shop", login.getShopList().get(1));
    }

    @Test
    public void confirmingPlacesTheHandedOrder() throws Exception {
        Result<Object> settled = new Result<>();
        // The second test clicks confirm without this settlement and expects a refusal.
        new PopularModel().ordersSettlement("S2", token, "[{\"goodsId\":\"G6\",\"goodsNum\":\"1\",\"serialNumber\":1}]", "A3", settled, provider);
        await(settled);
        // G6 is read before ordering so that the last assertion can compare the shop's remaining
        // quantity before and after.
        GoodsDetailVo goods = g6();
        ConfirmOrderNewActivity screen = open(goods);
        TextView address = screen.findViewById(R.id.tv_address);
        // The screen fills the address asynchronously, so the test waits for it before reading the
        // other views and pressing confirm.
        waitFor(() -> address.getText().toString().endsWith("浙江省杭州市西湖区文三路200号"));
        assertEquals("爆款：会员爆款", ((TextView) screen.findViewById(R.id.tv_activity)).getText().toString());
        // tv_activity is expected to join the "type" and "title" extras with a full-width colon.
        // tv_goods is expected to show the goods' name and price together with the "num" extra of
        // 1.
        assertEquals("轮胎 195/65R15 运动 会员价  ¥259.00 × 1条", ((TextView) screen.findViewById(R.id.tv_goods)).getText().toString());
        screen.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> "下单成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(MyOrderActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // G6 is fetched fresh after the order; one unit bought means exactly one fewer for the
        // shop to buy.
        assertEquals(goods.getShopRemainQuantity() - 1, g6().getShopRemainQuantity());
    }

    @Test
    public void orderWithoutSettlementIsRefused() throws Exception {
        ConfirmOrderNewActivity screen = open(g6());
        screen.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("没有"));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    /** G6 as the goods list shows it to shop S2, with one chosen. */
    private GoodsDetailVo g6() throws InterruptedException {
        Result<List<GoodsDetailVo>> list = new Result<>();
        new PopularModel().getGoodsList("S2", "", "", "", "", token, "", "A3", list, provider);
        GoodsDetailVo goods = await(list).value.get(0);
        // Marks one unit as chosen, to match the "num" extra of "1" that open puts in the intent.
        goods.setNum("1");
        return goods;
    }

    private static ConfirmOrderNewActivity open(GoodsDetailVo goods) {
        GoodsVo order = new GoodsVo();
        order.setRows(Collections.singletonList(goods));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderNewActivity.class)
                .putExtra("order_item", order).putExtra("num", "1").putExtra("title", "会员爆款")
                .putExtra("type", "爆款").putExtra("productDataListJson", "").putExtra("total", "259.00");
        return Robolectric.buildActivity(ConfirmOrderNewActivity.class, intent).setup().get();
    }
}
