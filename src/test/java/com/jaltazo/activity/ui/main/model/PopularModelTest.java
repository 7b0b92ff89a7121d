/*
 * Checks PopularModel calls against the backend while signed in as one shop account. Each call
 * gets a fresh Result, and await blocks on it until it completes, so later calls can use earlier
 * answers. The assertions read either the result's value or its error message. The first test
 * walks from the activity types to one activity's filter data and goods list. The second expects
 * the backend to refuse a settlement that is larger than the shop may buy.
 */
package com.jaltazo.activity.ui.main.model;

import static org.junit.Assert.assertEquals;

import com.jaltazo.activity.api.BackendTest;
import com.jaltazo.activity.bean.ActivityTypesVo;
import com.jaltazo.activity.bean.GoodsBaseDataVo;
import com.jaltazo.activity.bean.GoodsDetailVo;

import java.util.List;

import org.junit.Test;

public class PopularModelTest extends BackendTest {
    private final PopularModel model = new PopularModel();

    @Test
    public void activitiesFiltersAndGoodsOfOneActivity() throws Exception {
        String token = login("JZ100001", "654321").getToken();
        Result<ActivityTypesVo> types = new Result<>();
        model.getActivityTypes("S1", token, types, provider);
        assertEquals("A2", await(types).value.getActivityList().getActivityTypeCode_2().get(0).getActivityId());
        Result<GoodsBaseDataVo> base = new Result<>();
        model.getGoodsBaseData("S1", token, "", "A1", base, provider);
        assertEquals(2, await(base).value.getFigures().size());
        Result<List<GoodsDetailVo>> list = new Result<>();
        model.getGoodsList("S1", "", "F2", "", "", token, "静音", "A1", list, provider);
        assertEquals(2, await(list).value.size());
        assertEquals(3, list.value.get(0).getGoodsRemainQuantity());
    }

    @Test
    public void settlementOverTheShopLimitIsRefused() throws Exception {
        Result<Object> over = new Result<>();
        // The test settles five of G6 at once, and the expected refusal names a limit of 4. For
        // the refusal to happen, the quantity here has to stay above that limit.
        model.ordersSettlement("S1", login("JZ100001", "654321").getToken(),
                "[{\"goodsId\":\"G6\",\"goodsNum\":\"5\"}]", "A3", over, provider);
        assertEquals("轮胎 195/65R15 运动 会员价限购4条", await(over).error.message);
    }
}
