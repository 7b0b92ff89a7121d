/*
 * Issues the home screen's requests. Each method passes one apiService() call, with the caller's
 * observer and lifecycle provider, to the inherited request. The carousel answers with a list of
 * SlideVo and the unread count with one Integer.
 */
package com.jaltazo.activity.ui.main.model;

import android.arch.lifecycle.Lifecycle;

import com.jaltazo.activity.api.BaseModel;
import com.jaltazo.activity.bean.ShopTargetInfoVo;
import com.jaltazo.activity.bean.SlideVo;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.List;

import io.reactivex.Observer;

/**
 * 首页：门店目标、轮播图、未读消息数（另有BaseModel的配置、选择门店和门店信息）
 */
public class IndexModel extends BaseModel {

    public void shopTargetInfo(String shopId, String token, Observer<ShopTargetInfoVo> observer,
                               LifecycleProvider<Lifecycle.Event> provider) {
        request(apiService().shopTargetInfo(shopId, token), observer, provider);
    }

    public void getAppCarousel(String shopId, String token, Observer<List<SlideVo>> observer,
                               LifecycleProvider<Lifecycle.Event> provider) {
        request(apiService().getAppCarousel(shopId, token), observer, provider);
    }

    public void getUnReadCount(String token, String shopId, Observer<Integer> observer,
                               LifecycleProvider<Lifecycle.Event> provider) {
        // Unlike the two calls above, token comes before shopId here, in the same order as the
        // service method.
        request(apiService().getUnReadCount(token, shopId), observer, provider);
    }
}
