/*
 * Two independent balance requests go through MineModel, tied to this page's lifecycle provider,
 * and each reply is passed as a plain string to its own view setter; the two calls may finish in
 * either order.
 */
package com.jaltazo.activity.ui.mine;

import com.jaltazo.activity.api.CommonObserver;
import com.jaltazo.activity.ui.base.ActivityPresenter;
import com.jaltazo.activity.ui.mine.model.MineModel;
import com.jaltazo.activity.ui.mine.view.MyAssetsView;

/**
 * 我的资产：取门店的返利与积分余额
 */
public class MyAssetsActivity extends ActivityPresenter<MyAssetsView, MineModel> {

    /**
     * Callers supply shopId and token; the balance string reaches the view unparsed, after
     * CommonObserver's own onNext has run.
     */
    public void getRebateAvailableBalance(String shopId, String token) {
        modelDelegate.getRebateAvailableBalance(shopId, token, new CommonObserver<String>() {
            @Override
            public void onNext(String balance) {
                super.onNext(balance);
                viewDelegate.setRebateBalance(balance);
            }
        }, provider);
    }

    /**
     * Same path as the rebate balance, ending in setScoreBalance instead.
     */
    public void getScoreAvailableBalance(String shopId, String token) {
        modelDelegate.getScoreAvailableBalance(shopId, token, new CommonObserver<String>() {
            @Override
            public void onNext(String balance) {
                super.onNext(balance);
                viewDelegate.setScoreBalance(balance);
            }
        }, provider);
    }

    @Override
    protected Class<MyAssetsView> getViewClass() {
        return MyAssetsView.class;
    }

    @Override
    protected Class<MineModel> getModelClass() {
        return MineModel.class;
    }
}
