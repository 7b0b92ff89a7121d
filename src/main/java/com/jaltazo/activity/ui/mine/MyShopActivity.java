/*
 * Fetches the shop's extended info through MineModel and passes the reply to the view's
 * setAddress, and forwards runtime permission results to the view after the base activity has
 * handled them.
 */
package com.jaltazo.activity.ui.mine;

import android.support.annotation.NonNull;

import com.jaltazo.activity.api.CommonObserver;
import com.jaltazo.activity.bean.LoginVo;
import com.jaltazo.activity.ui.base.ActivityPresenter;
import com.jaltazo.activity.ui.mine.model.MineModel;
import com.jaltazo.activity.ui.mine.view.MyShopView;

/**
 * 门店信息：取门店信息交给页面；定位权限的结果交给页面处理
 */
public class MyShopActivity extends ActivityPresenter<MyShopView, MineModel> {

    /**
     * account and loginWay go to the server alongside shopId and token; the reply is a single shop
     * record, not a list.
     */
    public void getShopInfoExtend(String shopId, String token, String account, int loginWay) {
        modelDelegate.getShopInfoExtend(shopId, token, account, loginWay, new CommonObserver<LoginVo.ShopListBean>() {
            @Override
            public void onNext(LoginVo.ShopListBean shop) {
                super.onNext(shop);
                viewDelegate.setAddress(shop);
            }
        }, provider);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Calling super first keeps the base activity's own handling ahead of the view's.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        viewDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected Class<MyShopView> getViewClass() {
        return MyShopView.class;
    }

    @Override
    protected Class<MineModel> getModelClass() {
        return MineModel.class;
    }
}
