/*
 * Binds PlainView to MyOrderModel and adds nothing beyond naming these two classes.
 */
package com.jaltazo.activity.ui.mall;

import com.jaltazo.activity.ui.base.ActivityPresenter;
import com.jaltazo.activity.ui.base.PlainView;
import com.jaltazo.activity.ui.mall.model.MyOrderModel;

/**
 * My orders: the plain screen under the shared top bar.
 */
public class MyOrderActivity extends ActivityPresenter<PlainView, MyOrderModel> {

    @Override
    protected Class<PlainView> getViewClass() {
        return PlainView.class;
    }

    @Override
    protected Class<MyOrderModel> getModelClass() {
        return MyOrderModel.class;
    }
}
