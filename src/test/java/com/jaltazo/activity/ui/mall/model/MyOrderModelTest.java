/*
 * Exercises MyOrderModel against the backend: confirming a settlement and reading the goods
 * detail, then adding to and listing a shop's cart. Each call fills a Result that await blocks on,
 * so every step sees the state the previous one left.
 */
package com.jaltazo.activity.ui.mall.model;

import static org.junit.Assert.assertEquals;

import com.jaltazo.activity.api.BackendTest;
import com.jaltazo.activity.bean.CartVo;
import com.jaltazo.activity.bean.GoodsDetailVo;
import com.jaltazo.activity.ui.main.model.PopularModel;

import java.util.List;

import org.junit.Test;

public class MyOrderModelTest extends BackendTest {
    private final PopularModel popular = new PopularModel();
    private final MyOrderModel model = new MyOrderModel();

    @Test
    public void confirmedSettlementLowersStockAndShopLimit() throws Exception {
        String token = login("JZ100001", "654321").getToken();
        Result<Object> settled = new Result<>();
        popular.ordersSettlement("S1", token, "[{\"goodsId\":\"G4\",\"goodsNum\":\"2\"}]", "A2", settled, provider);
        await(settled);
        Result<Object> confirmed = new Result<>();
        // Confirms the settlement of two G4 made just above for S1. Afterwards the test expects
        // G4's stock to read 8 and the shop to have nothing left to buy of it.
        model.confirmPlaceBuy(token, "S1", "S1", "", "", confirmed, provider);
        await(confirmed);
        Result<GoodsDetailVo> detail = new Result<>();
        model.getGoodsDetail("G4", token, detail, provider);
        assertEquals(8, await(detail).value.getGoodsRemainQuantity());
        assertEquals(0, detail.value.getShopRemainQuantity());
    }

    @Test
    public void cartGroupsByActivityType() throws Exception {
        String token = login("13800138000", "123456").getToken();
        // G1 is added twice and G6 once. The assertions below expect the two G1 adds to merge into
        // one line with num 2 in the first group, and G6 to form a second group of one line.
        for (String goods : new String[]{"G1", "G1", "G6"}) {
            Result<Object> added = new Result<>();
            model.ShoppingCartAdd(token, "S2", goods, "", "1", added, provider);
            await(added);
        }
        Result<Object> refused = new Result<>();
        // G5 is expected to be refused for stock, with the goods' display name at the start of the
        // message.
        model.ShoppingCartAdd(token, "S2", "G5", "", "1", refused, provider);
        assertEquals("轮胎 225/45R17 运动 周末价库存不足", await(refused).error.message);
        Result<List<List<CartVo>>> cart = new Result<>();
        model.getShoppingCartList("S2", token, cart, provider);
        assertEquals(2, await(cart).value.size());
        assertEquals(1, cart.value.get(1).size());
        assertEquals(2, cart.value.get(0).get(0).getNum());
    }
}
