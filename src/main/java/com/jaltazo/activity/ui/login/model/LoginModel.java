/*
 * Wraps the requests of the login screens. Each method builds one apiService() call and hands it,
 * with the caller's observer and lifecycle provider, to the inherited request. No state is kept
 * between calls, so they can run in any order. The two register overloads differ in argument count
 * and reach different endpoints.
 */
package com.jaltazo.activity.ui.login.model;

import android.arch.lifecycle.Lifecycle;

import com.jaltazo.activity.api.BaseModel;
import com.jaltazo.activity.bean.LoginVo;
import com.jaltazo.activity.bean.ProtocolVo;
import com.jaltazo.activity.bean.SmsCodeVo;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observer;

/**
 * 登录、短信、注册、找回密码和用户协议的请求
 */
public class LoginModel extends BaseModel {

    /**
     * loginWay：1短信验证码（validateCode），2手机号密码，3门店号密码
     */
    public void login(String account, String password, String validateCode, String loginWay,
                      Observer<LoginVo> observer, LifecycleProvider<Lifecycle.Event> provider) {
        request(apiService().login(account, password, validateCode, loginWay), observer, provider);
    }

    /**
     * type：0登录，1注册，2找回密码，3注册门店号
     */
    public void smsCode(String phoneNo, String type, Observer<SmsCodeVo> observer, LifecycleProvider<Lifecycle.Event> provider) {
        request(apiService().smsCode(phoneNo, type), observer, provider);
    }

    /**
     * 注册手机号账号
     */
    public void register(String phoneNo, String smsCode, String password,
                         Observer<Object> observer, LifecycleProvider<Lifecycle.Event> provider) {
        // The phone-number account sends phoneNo, smsCode, password in that order.
        request(apiService().register(phoneNo, smsCode, password), observer, provider);
    }

    /**
     * 注册门店号：新门店归到手机号phone的账号下；验证码发给phoneNo
     */
    public void register(String phoneNo, String shopNumber, String password, String smsCode, String phone,
                         Observer<Object> observer, LifecycleProvider<Lifecycle.Event> provider) {
        // Here the order is phoneNo, shopNumber, password, smsCode, phone, so smsCode is not in
        // the same place as in the other overload.
        request(apiService().registerShopNumber(phoneNo, shopNumber, password, smsCode, phone), observer, provider);
    }

    public void changePassword(String phoneNo, String password, String smsCode,
                               Observer<Object> observer, LifecycleProvider<Lifecycle.Event> provider) {
        request(apiService().changePassword(phoneNo, password, smsCode), observer, provider);
    }

    /**
     * Takes no shop, token or account, so the agreement can be fetched before anyone logs in.
     */
    public void agreement(Observer<ProtocolVo> observer, LifecycleProvider<Lifecycle.Event> provider) {
        request(apiService().agreement(), observer, provider);
    }
}
