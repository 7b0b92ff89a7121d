/*
 * Presenter for registering an account by phone number, the first registration step. smsCode
 * requests a verification code and, on success, starts the view's countdown. register sends the
 * phone number, code and password, and on success opens RegisterShopNumbeActivity with the phone
 * number and password as extras, then closes this screen.
 */
package com.jaltazo.activity.ui.login;

import android.content.Intent;

import com.jaltazo.activity.api.CommonObserver;
import com.jaltazo.activity.bean.SmsCodeVo;
import com.jaltazo.activity.ui.base.ActivityPresenter;
import com.jaltazo.activity.ui.login.model.LoginModel;
import com.jaltazo.activity.ui.login.view.RegisterShoperView;

/**
 * 注册手机号账号页面控制器，注册成功后去注册门店号
 */
public class RegisterShoperActivity extends ActivityPresenter<RegisterShoperView, LoginModel> {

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

    public void register(String phoneNo, String smsCode, String password) {
        // This is the three-argument register, phone number, code and password in that order,
        // unlike the five-argument form used in the shop-number step.
        modelDelegate.register(phoneNo, smsCode, password, new CommonObserver<Object>() {
            @Override
            public void onNext(Object o) {
                super.onNext(o);
                Intent intent = new Intent(RegisterShoperActivity.this, RegisterShopNumbeActivity.class);
                // The callback reads the method's own parameters, which are effectively final, so
                // it can capture them.
                intent.putExtra("password", password);
                intent.putExtra("phoneNo", phoneNo);
                startActivity(intent);
                // Finishing keeps this step off the back stack once registration has succeeded.
                finishMyself();
            }
        }, provider);
    }

    @Override
    protected Class<RegisterShoperView> getViewClass() {
        return RegisterShoperView.class;
    }

    @Override
    protected Class<LoginModel> getModelClass() {
        return LoginModel.class;
    }
}
