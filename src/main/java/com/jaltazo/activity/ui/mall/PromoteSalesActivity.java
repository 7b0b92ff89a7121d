/*
 * Names the classes that the ActivityPresenter base works with for the promotion screen:
 * PromoteSalesView, which loads the page from the intent's extras, and MyOrderModel as its model.
 */
package com.jaltazo.activity.ui.mall;

import com.jaltazo.activity.ui.base.ActivityPresenter;
import com.jaltazo.activity.ui.mall.model.MyOrderModel;
import com.jaltazo.activity.ui.mall.view.PromoteSalesView;

/**
 * A promotion's web page ("webUrl") under its "title".
 */
public class PromoteSalesActivity extends ActivityPresenter<PromoteSalesView, MyOrderModel> {

    @Override
    protected Class<PromoteSalesView> getViewClass() {
        return PromoteSalesView.class;
    }

    @Override
    protected Class<MyOrderModel> getModelClass() {
        return MyOrderModel.class;
    }
}
