/*
 * Presenter for logging in with an SMS code. smsCode requests a code and starts the view's
 * countdown. login shows loading, and on success saves the login data to preferences, binds the
 * push alias and then branches. When needSelected is 1, it opens store selection with the shop
 * list. When exactly one shop is returned, it saves that shop, reports it to the server, fetches
 * the shop's extended details and loads the config; the config reply shows a toast, opens
 * MainActivity and closes this screen. Only these two branches leave this screen.
 */
package com.jaltazo.activity.ui.login;

import android.content.Intent;

import com.jaltazo.activity.api.CommonObserver;
import com.jaltazo.activity.bean.ConfigInfoVo;
import com.jaltazo.activity.bean.LoginVo;
import com.jaltazo.activity.bean.SmsCodeVo;
import com.jaltazo.activity.ui.base.ActivityPresenter;
import com.jaltazo.activity.ui.login.model.LoginModel;
import com.jaltazo.activity.ui.login.view.SmsLoginView;
import com.jaltazo.activity.ui.main.MainActivity;
import com.jaltazo.activity.utils.LogUtil;
import com.jaltazo.activity.utils.PreferencesHelper;
import com.umeng.message.PushAgent;

import io.reactivex.disposables.Disposable;

import java.io.Serializable;

/**
 * 短信验证码登录页面控制器：成功后与密码登录相同，多门店去选择门店，单门店存下门店并进入首页
 */
public class SmsLoginActivity extends ActivityPresenter<SmsLoginView, LoginModel> {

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

    public void login(String account, String password, String validateCode, String loginWay) {
        modelDelegate.login(account, password, validateCode, loginWay, new CommonObserver<LoginVo>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Loading appears as soon as the request is subscribed, before any reply arrives.
                super.onSubscribe(d);
                viewDelegate.showLoading();
            }

            @Override
            public void onNext(LoginVo data) {
                super.onNext(data);
                PreferencesHelper helper = PreferencesHelper.getInstance().init(SmsLoginActivity.this);
                // These values are what later screens read back; MessageActivity, for example,
                // reads the saved "shop".
                helper.setValue("user_type", data.getUserType());
                helper.setValueObject("login", data);
                helper.setValue("account", account);
                helper.setValue("password", password);
                helper.setValue("token", data.getToken());
                // The login way from the reply is stored as text: getLoginWay() + "" turns any
                // value, even null, into a string.
                helper.setValue("loginWay", data.getLoginWay() + "");
                helper.setValue("loginMode", "phone");
                // Clears any shop from an earlier session. A shop is saved again below for a
                // single shop, or by the store selection screen.
                helper.setValueObject("shop", null);
                // The push alias is the account, under type "ACCOUNT_PHONE"; the callback only
                // logs whether binding worked.
                PushAgent.getInstance(SmsLoginActivity.this).setAlias(account, "ACCOUNT_PHONE",
                        (isSuccess, message) -> LogUtil.e("uPush", "onMessage: 别名绑定" + (isSuccess ? "成功" : "失败")));
                // needSelected 1 takes precedence: the shop list is passed on even when it has a
                // single entry.
                if (data.getNeedSelected() == 1) {
                    Intent intent = new Intent(SmsLoginActivity.this, ChouseStoreActivity.class);
                    // The list is cast to Serializable for the extra; ChouseStoreActivity reads it
                    // back under "shop_list".
                    intent.putExtra("shop_list", (Serializable) data.getShopList());
                    intent.putExtra("type", true);
                    startActivity(intent);
                } else if (data.getShopList() != null && data.getShopList().size() == 1) {
                    LoginVo.ShopListBean shop = data.getShopList().get(0);
                    helper.setValueObject("shop", shop);
                    // These three requests start together and nothing orders them.
                    // getShopInfoExtend's reply can replace the shop saved just above at any
                    // point, and getConfigData's reply closes the screen.
                    modelDelegate.selectShop(shop.getShopId(), data.getToken(), new CommonObserver<>(), provider);
                    getShopInfoExtend(shop.getShopId(), data.getToken(), account, loginWay);
                    getConfigData();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // hideLoading is called only here, on error. The success path leaves loading shown
                // until the screen changes.
                viewDelegate.hideLoading();
            }
        }, provider);
    }

    private void getShopInfoExtend(String shopId, String token, String account, String loginWay) {
        // loginWay here is the caller's argument, not the reply's value, and must be numeric text;
        // Integer.parseInt throws NumberFormatException for anything else, including null.
        modelDelegate.getShopInfoExtend(shopId, token, account, Integer.parseInt(loginWay), new CommonObserver<LoginVo.ShopListBean>() {
            @Override
            public void onNext(LoginVo.ShopListBean shop) {
                super.onNext(shop);
                // The extended shop object overwrites the one saved at login under the same "shop"
                // key.
                PreferencesHelper.getInstance().init(SmsLoginActivity.this).setValueObject("shop", shop);
            }
        }, provider);
    }

    private void getConfigData() {
        modelDelegate.getConfigData(new CommonObserver<ConfigInfoVo>() {
            @Override
            public void onNext(ConfigInfoVo config) {
                super.onNext(config);
                PreferencesHelper helper = PreferencesHelper.getInstance().init(SmsLoginActivity.this);
                helper.setValueObject("config_info", config);
                helper.setValueObject("ActivityList", config.getActivityList());
                helper.setValue("image_head", config.getImageUrlPrefix());
                toast("登录成功");
                startActivity(new Intent(SmsLoginActivity.this, MainActivity.class));
                // Finishing removes the login screen, so Back from MainActivity does not return to
                // it.
                finishMyself();
            }
        }, provider);
    }

    @Override
    protected Class<SmsLoginView> getViewClass() {
        return SmsLoginView.class;
    }

    @Override
    protected Class<LoginModel> getModelClass() {
        return LoginModel.class;
    }
}
