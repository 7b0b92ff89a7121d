/*
 * Forwards the activity-page requests to apiService(): goods lists, their filter data, settlement
 * and activity types. Each goes through the inherited request with the caller's observer and
 * lifecycle provider. No state is held between calls.
 */
package com.jaltazo.activity.ui.main.model;

import android.arch.lifecycle.Lifecycle;

import com.jaltazo.activity.api.BaseModel;
import com.jaltazo.activity.bean.ActivityTypesVo;
import com.jaltazo.activity.bean.GoodsBaseDataVo;
import com.jaltazo.activity.bean.GoodsDetailVo;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.List;

import io.reactivex.Observer;

/**
 * 营销、爆款活动页：活动、商品列表和筛选条件、结算。参数顺序按MarketingFragment/PopularFragment的调用。
 */
public class PopularModel extends BaseModel {

    public void getGoodsList(String shopId, String specifications, String figure, String tyreSize, String page,
                             String token, String tyreName, String activityId,
                             Observer<List<GoodsDetailVo>> observer, LifecycleProvider<Lifecycle.Event> provider) {
        // All filters and the page number are strings. PlaceOrderChildFragment passes "" for
        // specifications, figure, tyreSize and page so it gets all goods of one activity.
        request(apiService().getGoodsList(shopId, specifications, figure, tyreSize, page, token, tyreName, activityId),
                observer, provider);
    }

    public void ordersSettlement(String shopId, String token, String productList, String activityId,
                                 Observer<Object> observer, LifecycleProvider<Lifecycle.Event> provider) {
        // productList is one string, so the caller must encode all the chosen goods into it before
        // calling.
        request(apiService().ordersSettlement(shopId, token, productList, activityId), observer, provider);
    }

    public void getGoodsBaseData(String shopId, String token, String keyword, String activityId,
                                 Observer<GoodsBaseDataVo> observer, LifecycleProvider<Lifecycle.Event> provider) {
        request(apiService().getGoodsBaseData(shopId, token, keyword, activityId), observer, provider);
    }

    public void getActivityTypes(String shopId, String token, Observer<ActivityTypesVo> observer,
                                 LifecycleProvider<Lifecycle.Event> provider) {
        // Answers with ActivityTypesVo, which PlaceOrderChildView splits into the code 1 and code
        // 2 groups. MyOrderModel's method of the same name returns ActivityTypeVo instead.
        request(apiService().getActivityTypes(shopId, token), observer, provider);
    }
}
