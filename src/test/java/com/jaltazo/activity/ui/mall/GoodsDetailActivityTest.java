/*
 * Opens the goods detail screen for G1 and waits until its name shows. It then calls
 * getGoodsDetailBackGround for G2 with the signed-in shop's id and expects the same name view to
 * switch to G2's name.
 */
package com.jaltazo.activity.ui.mall;

import android.content.Intent;
import android.widget.TextView;

import com.jaltazo.R;
import com.jaltazo.activity.api.BackendTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class GoodsDetailActivityTest extends BackendTest {

    @Test
    public void backgroundRefreshShowsTheGoodsAskedFor() throws Exception {
        String shopId = signIn("JZ100001", "654321").getShopId();
        GoodsDetailActivity activity = Robolectric.buildActivity(GoodsDetailActivity.class, new Intent(RuntimeEnvironment
                .getApplication(), GoodsDetailActivity.class).putExtra("goodsId", "G1")).setup().get();
        TextView name = activity.findViewById(R.id.tv_name);
        waitFor(() -> "轮胎 205/55R16 运动".equals(name.getText().toString()));
        activity.getGoodsDetailBackGround(shopId, "G2");
        waitFor(() -> "轮胎 225/45R17 静音".equals(name.getText().toString()));
    }
}
