/*
 * Wraps the ordering requests: shop info, goods detail, cart add and list, order confirmation and
 * activity types. Each is forwarded once to apiService() and the inherited request, with the
 * caller's observer and lifecycle provider. It is the model class of several screens, including
 * ExplainActivity, MyOrderActivity, PromoteSalesActivity and PlaceOrderFragment.
 */
package com.jaltazo.activity.ui.mall.model;

import android.arch.lifecycle.Lifecycle;

import com.jaltazo.activity.api.BaseModel;
import com.jaltazo.activity.bean.ActivityTypeVo;
import com.jaltazo.activity.bean.CartVo;
import com.jaltazo.activity.bean.GoodsDetailVo;
import com.jaltazo.activity.bean.LoginVo;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.List;

import io.reactivex.Observer;

/**
 * 下单：商品详情、购物车、确认订单，以及下单页的活动类型
 */
public class MyOrderModel extends BaseModel {

    public void getShopInfo(String shopId, String areaCode, Observer<LoginVo.ShopListBean> observer,
                            LifecycleProvider<Lifecycle.Event> provider) {
        // areaCode is passed on unchanged; ConfirmOrderNewView sends "".
        request(apiService().getShopInfo(shopId, areaCode), observer, provider);
    }

    /**
     * 下单门店待确认的结算；goodsId为逗号分隔的活动商品id（空串为全部）
     */
    public void confirmPlaceBuy(String token, String shopId, String addrId, String goodsId, String strSpeIds,
                                Observer<Object> observer, LifecycleProvider<Lifecycle.Event> provider) {
        // ConfirmOrderNewView joins goodsId and strSpeIds from the same rows in the same order, so
        // the n-th spec belongs to the n-th goods. It also passes the shop id as addrId.
        request(apiService().confirmPlaceBuy(token, shopId, addrId, goodsId, strSpeIds), observer, provider);
    }

    public void getGoodsDetail(String goodsId, String token, Observer<GoodsDetailVo> observer,
                               LifecycleProvider<Lifecycle.Event> provider) {
        request(apiService().getGoodsDetail(goodsId, token), observer, provider);
    }

    public void ShoppingCartAdd(String token, String shopId, String goodsId, String specId, String num,
                                Observer<Object> observer, LifecycleProvider<Lifecycle.Event> provider) {
        // num is a count held in a string; GoodsDetailView always sends "1".
        request(apiService().shoppingCartAdd(token, shopId, goodsId, specId, num), observer, provider);
    }

    public void getShoppingCartList(String shopId, String token, Observer<List<List<CartVo>>> observer,
                                    LifecycleProvider<Lifecycle.Event> provider) {
        // The cart comes back as groups of CartVo lines.
        request(apiService().getShoppingCartList(shopId, token), observer, provider);
    }

    public void getActivityTypes(String shopId, String token, Observer<ActivityTypeVo> observer,
                                 LifecycleProvider<Lifecycle.Event> provider) {
        // Calls getGoodsActivityTypes, not the endpoint PopularModel uses, and answers with
        // ActivityTypeVo rather than ActivityTypesVo.
        request(apiService().getGoodsActivityTypes(shopId, token), observer, provider);
    }
}
