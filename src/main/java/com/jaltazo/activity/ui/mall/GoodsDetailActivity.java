/*
 * Presenter for the goods detail screen, loading the item and the cart through MyOrderModel and
 * passing the results to GoodsDetailView. Each successful detail load or cart add is followed by
 * getShoppingCartList, so the view's cart count follows each change. A cart add also broadcasts
 * carNumChange and cartRefresh so other screens reload their cart data.
 */
package com.jaltazo.activity.ui.mall;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.jaltazo.activity.api.CommonObserver;
import com.jaltazo.activity.bean.CartVo;
import com.jaltazo.activity.bean.GoodsDetailVo;
import com.jaltazo.activity.bean.LoginVo;
import com.jaltazo.activity.ui.base.ActivityPresenter;
import com.jaltazo.activity.ui.mall.model.MyOrderModel;
import com.jaltazo.activity.ui.mall.view.GoodsDetailView;
import com.jaltazo.activity.utils.LoadingUtil;
import com.jaltazo.activity.utils.PreferencesHelper;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class GoodsDetailActivity extends ActivityPresenter<GoodsDetailView,MyOrderModel> {
    /**
     * The loading dialog opened on subscribe is closed on success and on error; on success the
     * view is filled first and the cart count is then refreshed.
     */
    public void getGoodsDetail(String goodsId,String token) {

        modelDelegate.getGoodsDetail(goodsId, token, new CommonObserver<GoodsDetailVo>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                LoadingUtil.getInstance().showLoadingDialog(GoodsDetailActivity.this);
            }

            @Override
            public void onNext(GoodsDetailVo response) {
                super.onNext(response);
                LoadingUtil.getInstance().closeLoadingDialog();
                viewDelegate.setData(response);
                getShoppingCartList();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LoadingUtil.getInstance().closeLoadingDialog();
            }
        },provider);

    }

    /**
     * Same request without a loading dialog; the token is read from preferences instead of being
     * passed in.
     */
    public void getGoodsDetailBackGround(String shopId,String goodsId) {
        modelDelegate.getGoodsDetail(goodsId, PreferencesHelper.getInstance().init(this).getValue("token"), new CommonObserver<GoodsDetailVo>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
            }

            @Override
            public void onNext(GoodsDetailVo response) {
                super.onNext(response);
                viewDelegate.setData(response);
                getShoppingCartList();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        },provider);
    }

    /**
     * Adds num of the given spec to the cart, with a loading dialog around the request. On success
     * carNumChange makes PlaceOrderView reload its cart badge.
     */
    public void ShoppingCartAdd(String token,String shopId,String goodsId, String specId, String num) {
        modelDelegate.ShoppingCartAdd(token,shopId, goodsId, specId, num, new CommonObserver<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                LoadingUtil.getInstance().showLoadingDialog(GoodsDetailActivity.this);
            }

            @Override
            public void onNext(Object response) {
                super.onNext(response);
                LoadingUtil.getInstance().closeLoadingDialog();
                getShoppingCartList();
                toast("添加购物车成功");
                LocalBroadcastManager.getInstance(GoodsDetailActivity.this).sendBroadcast(new Intent("carNumChange"));
                LocalBroadcastManager.getInstance(GoodsDetailActivity.this).sendBroadcast(new Intent("cartRefresh"));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LoadingUtil.getInstance().closeLoadingDialog();
            }
        },provider);


    }

    /**
     * Reads token and shop from preferences; a stored shop is required, since getShopId is called
     * on it directly. The nested list result goes to the view's finishData.
     */
    public void getShoppingCartList() {
        PreferencesHelper preferencesHelper = PreferencesHelper.getInstance().init(this);
        String token = preferencesHelper.getValue("token");
        LoginVo.ShopListBean shop = (LoginVo.ShopListBean) preferencesHelper.getValueObject("shop");
        String shopId = shop.getShopId();
        modelDelegate.getShoppingCartList(shopId, token, new CommonObserver<List<List<CartVo>>>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
            }

            @Override
            public void onNext(List<List<CartVo>> response) {
                super.onNext(response);
                viewDelegate.finishData(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        },provider);
    }

    @Override
    protected Class<GoodsDetailView> getViewClass() {
        return GoodsDetailView.class;
    }

    @Override
    protected Class<MyOrderModel> getModelClass() {
        return MyOrderModel.class;
    }
}
