/*
 * Binds ShopLocationView to LoginModel through the base presenter and adds no behaviour beyond
 * naming those two classes.
 */
package com.jaltazo.activity.ui.login;

import com.jaltazo.activity.ui.base.ActivityPresenter;
import com.jaltazo.activity.ui.login.model.LoginModel;
import com.jaltazo.activity.ui.login.view.ShopLocationView;

public class ShopLocationActivity extends ActivityPresenter<ShopLocationView, LoginModel> {

    @Override
    protected Class<ShopLocationView> getViewClass() {
        return ShopLocationView.class;
    }

    @Override
    protected Class<LoginModel> getModelClass() {
        return LoginModel.class;
    }
}
