/*
 * Loads the place-order screen's two data sets for its view. The cart list goes to finishData and
 * the activity types go to finishBaseData. Both requests are tied to the fragment's lifecycle
 * provider. When the fragment is shown again, it sets the view's show flag.
 */
package com.jaltazo.activity.ui.main;

import android.os.Bundle;

import com.jaltazo.activity.api.CommonObserver;
import com.jaltazo.activity.bean.ActivityTypeVo;
import com.jaltazo.activity.bean.CartVo;
import com.jaltazo.activity.ui.base.FragmentPresenter;
import com.jaltazo.activity.ui.main.view.PlaceOrderView;
import com.jaltazo.activity.ui.mall.model.MyOrderModel;

import java.util.List;

/**
 * Presenter for the place-order screen: the cart badge and one tab per activity type.
 */
public class PlaceOrderFragment extends FragmentPresenter<PlaceOrderView, MyOrderModel> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDelegate.setInstance(this);
    }

    public void getShoppingCartList(String shopId, String token) {
        // The cart arrives as groups of CartVo and is handed to the view unchanged.
        modelDelegate.getShoppingCartList(shopId, token, new CommonObserver<List<List<CartVo>>>() {
            @Override
            public void onNext(List<List<CartVo>> list) {
                super.onNext(list);
                viewDelegate.finishData(list);
            }
        }, provider);
    }

    public void getActivityTypes(String shopId, String token) {
        // This uses MyOrderModel.getActivityTypes, which answers with a single ActivityTypeVo.
        modelDelegate.getActivityTypes(shopId, token, new CommonObserver<ActivityTypeVo>() {
            @Override
            public void onNext(ActivityTypeVo vo) {
                super.onNext(vo);
                viewDelegate.finishBaseData(vo);
            }
        }, provider);
    }

    /**
     * Showing the screen again lets the view reload once.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to shown acts; hiding leaves the view's flag as it was.
        if (!hidden) {
            viewDelegate.setShowState(true);
        }
    }

    @Override
    protected Class<PlaceOrderView> getViewClass() {
        return PlaceOrderView.class;
    }

    @Override
    protected Class<MyOrderModel> getModelClass() {
        return MyOrderModel.class;
    }
}
