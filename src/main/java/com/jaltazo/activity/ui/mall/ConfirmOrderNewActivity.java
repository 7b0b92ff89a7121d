/*
 * Presenter for the order confirmation screen, sending its requests through MyOrderModel and its
 * results to ConfirmOrderNewView. A successful order shows a toast, broadcasts placeOrderRefresh,
 * opens MyOrderActivity and calls finishMyself. Each back press also broadcasts cartRefresh.
 */
package com.jaltazo.activity.ui.mall;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.jaltazo.activity.api.CommonObserver;
import com.jaltazo.activity.bean.LoginVo;
import com.jaltazo.activity.ui.base.ActivityPresenter;
import com.jaltazo.activity.ui.mall.model.MyOrderModel;
import com.jaltazo.activity.ui.mall.view.ConfirmOrderNewView;

import io.reactivex.disposables.Disposable;

public class ConfirmOrderNewActivity extends ActivityPresenter<ConfirmOrderNewView, MyOrderModel> {
    /**
     * Fetches the shop by id and area code and passes it to the view's setAddress; errors are
     * handled only by CommonObserver.
     */
    public void getShopInfo(String shopId, String areaCode) {

        modelDelegate.getShopInfo(shopId, areaCode, new CommonObserver<LoginVo.ShopListBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
            }

            @Override
            public void onNext(LoginVo.ShopListBean response) {
                super.onNext(response);
                viewDelegate.setAddress(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        }, provider);

    }

    /**
     * Submits one goods item with its spec ids string for the given shop and address.
     */
    public void confirmPlaceBuy(String token, String shopId, String addrId, String goodsId, String strSpeIds) {

        modelDelegate.confirmPlaceBuy(token, shopId, addrId, goodsId, strSpeIds, new CommonObserver<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
            }

            @Override
            public void onNext(Object response) {
                super.onNext(response);
                toast("下单成功");
                // Sent without extras, unlike the pager's placeOrderRefresh, so receivers that
                // read index or state get their defaults.
                LocalBroadcastManager.getInstance(ConfirmOrderNewActivity.this).sendBroadcast(new Intent("placeOrderRefresh"));
                Intent intent = new Intent(ConfirmOrderNewActivity.this, MyOrderActivity.class);
                startActivity(intent);
                finishMyself();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        }, provider);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sent after the default back handling, on every back press, whether or not an order was
        // placed.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("cartRefresh"));

    }

    @Override
    protected Class<ConfirmOrderNewView> getViewClass() {
        return ConfirmOrderNewView.class;
    }

    @Override
    protected Class<MyOrderModel> getModelClass() {
        return MyOrderModel.class;
    }
}
