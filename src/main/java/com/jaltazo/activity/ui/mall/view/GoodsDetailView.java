/*
 * Drives the goods detail screen. initWidget binds the texts, wires the add button, reads the
 * token and asks the activity for the goods named in the "goodsId" extra. The answer comes back to
 * setData, which stores it and fills the texts; finishData turns a cart list into the count. The
 * button does nothing until setData has stored a goods.
 */
package com.jaltazo.activity.ui.mall.view;

import android.view.View;
import android.widget.TextView;

import com.jaltazo.R;
import com.jaltazo.activity.bean.CartVo;
import com.jaltazo.activity.bean.GoodsDetailVo;
import com.jaltazo.activity.bean.LoginVo;
import com.jaltazo.activity.ui.base.ViewDelegate;
import com.jaltazo.activity.ui.mall.GoodsDetailActivity;
import com.jaltazo.activity.utils.PreferencesHelper;

import java.util.List;

/**
 * One activity goods ("goodsId" extra): its name, price, policy and what may still be bought, the
 * cart count, and a button that adds one to the cart.
 */
public class GoodsDetailView extends ViewDelegate {
    GoodsDetailActivity instance;
    TextView tvName;
    TextView tvPrice;
    TextView tvPolicy;
    TextView tvRemain;
    TextView tvNum;
    /**
     * Stays null until the detail request answers, and the add button checks for that.
     */
    GoodsDetailVo goods;
    String token;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_goods_detail;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        instance = (GoodsDetailActivity) getActivity();
        setTitle(R.string.goods_detail);
        tvName = get(R.id.tv_name);
        tvPrice = get(R.id.tv_price);
        tvPolicy = get(R.id.tv_policy);
        tvRemain = get(R.id.tv_remain);
        tvNum = get(R.id.tv_num);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (goods == null) {
                    return;
                }
                LoginVo.ShopListBean shop = (LoginVo.ShopListBean) PreferencesHelper.getInstance().init(getActivity()).getValueObject("shop");
                // The shop is read from preferences at tap time, and the quantity sent is always
                // "1".
                instance.ShoppingCartAdd(token, shop.getShopId(), goods.getActivityGoodsId(), goods.getSpecId(), "1");
            }
        }, R.id.tv_add);
        // The listener is set before token, which is fine because it reads token only when tapped.
        token = PreferencesHelper.getInstance().init(getActivity()).getValue("token");
        instance.getGoodsDetail(getActivity().getIntent().getStringExtra("goodsId"), token);
    }

    public void setData(GoodsDetailVo goods) {
        this.goods = goods;
        tvName.setText(goods.getDisplayName());
        // For example, price 300 and unit pcs show "¥300/pcs".
        tvPrice.setText("¥" + goods.getPromotionPrice() + "/" + goods.getUnit());
        tvPolicy.setText(goods.getPromotionPolicy());
        // The shop's remaining quantity fills the string's first slot, and the goods' remaining
        // quantity fills the second.
        tvRemain.setText(getActivity().getString(R.string.goods_remain, goods.getShopRemainQuantity(), goods.getGoodsRemainQuantity()));
    }

    /**
     * The cart count is the number of cart lines across all groups.
     */
    public void finishData(List<List<CartVo>> list) {
        int num = 0;
        for (List<CartVo> group : list) {
            // This counts lines, not quantities: groups of 2 and 3 lines give 5 whatever each
            // line's num is.
            num += group.size();
        }
        tvNum.setText(getActivity().getString(R.string.cart_count, num));
    }
}
