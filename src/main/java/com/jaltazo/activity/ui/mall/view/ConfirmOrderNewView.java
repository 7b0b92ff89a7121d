/*
 * Builds the order confirmation screen from the launching intent and the stored preferences.
 * initData reads the token, the saved shop's id and the ordered rows. initWidget then writes the
 * activity line, one line per goods, and the count and total; it also wires the confirm button and
 * asks the activity for the shop's address. The address comes back through setAddress. The goods
 * loop reads rows, so initData's reads must already have run.
 */
package com.jaltazo.activity.ui.mall.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jaltazo.R;
import com.jaltazo.activity.bean.GoodsDetailVo;
import com.jaltazo.activity.bean.GoodsVo;
import com.jaltazo.activity.bean.LoginVo;
import com.jaltazo.activity.ui.base.ViewDelegate;
import com.jaltazo.activity.ui.mall.ConfirmOrderNewActivity;
import com.jaltazo.activity.utils.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Order confirmation: the goods handed in by the goods tabs' buyFinish ("order_item", "num",
 * "title", "type", "total"), the shop's address, and the button that places the order.
 */
public class ConfirmOrderNewView extends ViewDelegate {
    ConfirmOrderNewActivity instance;
    TextView tvAddress;
    List<GoodsDetailVo> rows;
    String token;
    String shopId;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_confirm_order_new;
    }

    @Override
    public void initData() {
        super.initData();
        instance = (ConfirmOrderNewActivity) getActivity();
        PreferencesHelper helper = PreferencesHelper.getInstance().init(getActivity());
        token = helper.getValue("token");
        // A shop must already be saved under "shop" before this screen opens.
        shopId = ((LoginVo.ShopListBean) helper.getValueObject("shop")).getShopId();
        // The rows come from the serialized GoodsVo in the intent, so they are the goods chosen
        // before opening and are not reloaded.
        rows = ((GoodsVo) getActivity().getIntent().getSerializableExtra("order_item")).getRows();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle(R.string.confirm_order);
        tvAddress = get(R.id.tv_address);
        TextView tvActivity = get(R.id.tv_activity);
        TextView tvGoods = get(R.id.tv_goods);
        TextView tvTotal = get(R.id.tv_total);
        Intent intent = getActivity().getIntent();
        tvActivity.setText(intent.getStringExtra("type") + "：" + intent.getStringExtra("title"));
        StringBuilder goods = new StringBuilder();
        for (GoodsDetailVo item : rows) {
            // Each line reads "name  ¥price × num unit". For example, price 300, num 4 and unit
            // pcs give "¥300 × 4pcs".
            goods.append(item.getDisplayName()).append("  ¥").append(item.getPromotionPrice())
                    .append(" × ").append(item.getNum()).append(item.getUnit()).append('\n');
        }
        // trim drops the last newline.
        tvGoods.setText(goods.toString().trim());
        String total = intent.getStringExtra("total");
        // The popular tab hands no total, so only the count is shown then.
        tvTotal.setText(getActivity().getString(R.string.car_num, Integer.parseInt(intent.getStringExtra("num")))
                + (TextUtils.isEmpty(total) ? "" : "  ¥" + total));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<String> goodsIds = new ArrayList<>();
                List<String> specIds = new ArrayList<>();
                for (GoodsDetailVo item : rows) {
                    // Both lists are filled in one loop, so after joining the n-th spec matches
                    // the n-th goods. For example, two rows give "a1,a2" and "s1,s2".
                    goodsIds.add(item.getActivityGoodsId());
                    specIds.add(item.getSpecId());
                }
                // The order goes to the shop's own address, so the shop id names it.
                instance.confirmPlaceBuy(token, shopId, shopId, TextUtils.join(",", goodsIds), TextUtils.join(",", specIds));
            }
        }, R.id.tv_confirm);
        // The address is asked for only after tvAddress is bound, because setAddress writes to it.
        instance.getShopInfo(shopId, "");
    }

    public void setAddress(LoginVo.ShopListBean shop) {
        // The shop name goes on its own line. The four address parts are joined with no
        // separators.
        tvAddress.setText(shop.getShopName() + "\n" + shop.getAddressProvince() + shop.getAddressCity()
                + shop.getAddressCounty() + shop.getAddressDetail());
    }
}
