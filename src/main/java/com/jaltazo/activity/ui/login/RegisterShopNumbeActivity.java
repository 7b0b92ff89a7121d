/*
 * Presenter for registering a shop number. smsCode requests a verification code and, on success,
 * starts the view's countdown. register sends the phone numbers, shop number, password and code,
 * and on success opens ShopLocationActivity and closes this screen.
 */
package com.jaltazo.activity.ui.login;

import android.content.Intent;

import com.jaltazo.activity.api.CommonObserver;
import com.jaltazo.activity.bean.SmsCodeVo;
import com.jaltazo.activity.ui.base.ActivityPresenter;
import com.jaltazo.activity.ui.login.model.LoginModel;
import com.jaltazo.activity.ui.login.view.RegisterShopNumberView;

/**
 * 注册门店号页面控制器，注册成功后去填写门店位置
 */
public class RegisterShopNumbeActivity extends ActivityPresenter<RegisterShopNumberView, LoginModel> {

    public void smsCode(String phoneNo, String type) {
        modelDelegate.smsCode(phoneNo, type, new CommonObserver<SmsCodeVo>() {
            @Override
            public void onNext(SmsCodeVo vo) {
                super.onNext(vo);
                viewDelegate.starCountDown();
                viewDelegate.getCodeFinish(vo);
            }
        }, provider);
    }

    /**
     * phoneNo and phone are separate arguments and are forwarded in this order, so swapping them
     * still compiles but sends each value in the other's place.
     */
    public void register(String phoneNo, String shopNumber, String password, String smsCode, String phone) {
        modelDelegate.register(phoneNo, shopNumber, password, smsCode, phone, new CommonObserver<Object>() {
            @Override
            public void onNext(Object o) {
                super.onNext(o);
                // ShopLocationActivity is started with no extras. This screen then finishes, so
                // Back does not return here.
                startActivity(new Intent(RegisterShopNumbeActivity.this, ShopLocationActivity.class));
                finishMyself();
            }
        }, provider);
    }

    @Override
    protected Class<RegisterShopNumberView> getViewClass() {
        return RegisterShopNumberView.class;
    }

    @Override
    protected Class<LoginModel> getModelClass() {
        return LoginModel.class;
    }
}
