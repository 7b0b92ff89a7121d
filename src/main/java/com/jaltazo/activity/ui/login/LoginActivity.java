/*
 * Drives the account login screen: login sends the credentials through the model, and on success
 * replaces the stored user data in PreferencesHelper, binds a push alias for the account, and then
 * goes either to the store chooser or, for a single shop, straight on to selecting it.
 * getConfigData is the last step of the single-shop path; its success stores the configuration,
 * opens MainActivity and closes this screen. Each request hands provider to the model, and the
 * view and model classes come from getViewClass and getModelClass.
 */
package com.jaltazo.activity.ui.login;

import android.content.Intent;

import com.jaltazo.activity.api.CommonObserver;
import com.jaltazo.activity.bean.ConfigInfoVo;
import com.jaltazo.activity.bean.LoginVo;
import com.jaltazo.activity.ui.base.ActivityPresenter;
import com.jaltazo.activity.ui.login.model.LoginModel;
import com.jaltazo.activity.ui.login.view.LoginView;
import com.jaltazo.activity.ui.main.MainActivity;
import com.jaltazo.activity.utils.LogUtil;
import com.jaltazo.activity.utils.PreferencesHelper;
import com.jaltazo.activity.utils.ToolsUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import io.reactivex.disposables.Disposable;

import java.io.Serializable;

/**
 * produce：点点店员APP登录页面控制器类
 */
public class LoginActivity extends ActivityPresenter<LoginView, LoginModel> {

    /*
     *用户登录请求
     */
    public void login(String account, String password, String validateCode, String loginWay) {
        {
            // Loading is shown when the request is subscribed, and this observer hides it only on
            // error.
            modelDelegate.login(account, password, validateCode, loginWay, new CommonObserver<LoginVo>() {
                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    viewDelegate.showLoading();
                }

                @Override
                public void onNext(LoginVo data) {
                    super.onNext(data);

                    // Old values are wiped before the new ones are written, so keys this login
                    // does not set, such as shop, do not carry over from a previous user.
                    PreferencesHelper helper = PreferencesHelper.getInstance().init(LoginActivity.this);
                    clearUserData(helper);

                    helper.setValue("user_type", data.getUserType());
                    helper.setValueObject("login", data);
                    helper.setValue("account", account);
                    helper.setValue("password", password);
                    helper.setValue("token", data.getToken());
                    // Concatenating with an empty string stores the server's login way as text,
                    // for example 3 becomes "3".
                    helper.setValue("loginWay", data.getLoginWay() + "");

                    // This tests the loginWay the caller chose, not the server's value: LoginView
                    // passes "3" when the account is not a legal China phone number, so such
                    // accounts are stored as shop logins and the account is also saved as the shop
                    // number.
                    if (loginWay.equals("3")) {
                        helper.setValue("loginMode", "shop");
                        helper.setValue("shop_number", account);
                        //运营APP为账号别名绑定
                        PushAgent.getInstance(LoginActivity.this).setAlias(account, "ACCOUNT_SHOP", new UTrack.ICallBack() {
                            @Override
                            public void onMessage(boolean isSuccess, String message) {
                                if (isSuccess) {
                                    LogUtil.e("uPush", "onMessage: 别名绑定成功");
                                } else {
                                    LogUtil.e("uPush", "onMessage: 别名绑定失败");
                                }
                            }
                        });
                    } else {
                        helper.setValue("loginMode", "phone");
                        //运营APP为账号别名绑定
                        PushAgent.getInstance(LoginActivity.this).setAlias(account, "ACCOUNT_PHONE", new UTrack.ICallBack() {
                            @Override
                            public void onMessage(boolean isSuccess, String message) {
                                if (isSuccess) {
                                    LogUtil.e("uPush", "onMessage: 别名绑定成功");
                                } else {
                                    LogUtil.e("uPush", "onMessage: 别名绑定失败");
                                }
                            }
                        });

                    }

                    // A needSelected of 1 sends the whole shop list to ChouseStoreActivity with
                    // type true, which ChouseStoreView reads as isLogin so that picking a shop
                    // continues the login.
                    if (data.getNeedSelected() == 1) {
                        Intent intent = new Intent(LoginActivity.this, ChouseStoreActivity.class);
                        intent.putExtra("shop_list", (Serializable) data.getShopList());
                        intent.putExtra("type", true);
                        startActivity(intent);
                    } else {
                        // Otherwise only a list of exactly one shop moves on; a null, empty or
                        // multi-shop list leaves the login stored but opens nothing.
                        if (data.getShopList() != null && data.getShopList().size() == 1) {
                            PreferencesHelper.getInstance().init(LoginActivity.this).setValueObject("shop", data.getShopList().get(0));
                            // These three requests are started one after another without waiting
                            // for each other, so getShopInfoExtend may replace the shop stored
                            // above before or after getConfigData opens MainActivity.
                            selectShop(data.getShopList().get(0).getShopId(), data.getToken());
                            getShopInfoExtend(data.getShopList().get(0).getShopId(), data.getToken(), account, loginWay);
                            getConfigData();

                        }
                    }

                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    viewDelegate.hideLoading();
                }
            }, provider);
        }
    }

    /**
     * 获取配置数据信息
     */
    public void getConfigData() {
        modelDelegate.getConfigData(new CommonObserver<ConfigInfoVo>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
            }

            @Override
            public void onNext(ConfigInfoVo config) {
                super.onNext(config);
                // The whole config, its activity list and its image URL prefix are stored under
                // three separate keys.
                PreferencesHelper.getInstance().init(LoginActivity.this).setValueObject("config_info", config);
                PreferencesHelper.getInstance().init(LoginActivity.this).setValueObject("ActivityList", config.getActivityList());
                PreferencesHelper.getInstance().init(LoginActivity.this).setValue("image_head", config.getImageUrlPrefix());
                toast("登录成功");
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finishMyself();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                viewDelegate.hideLoading();
            }
        }, provider);
    }

    /**
     * 账号登录，如果结果不需要选择店铺，服务端返回单个门店信息，自动获取店铺信息
     */
    public void selectShop(String shopId, String token) {
        // Both the result and any error go to CommonObserver with no further handling here.
        modelDelegate.selectShop(shopId, token, new CommonObserver<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
            }

            @Override
            public void onNext(Object o) {
                super.onNext(o);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

            }
        }, provider);
    }


    /**
     * 获取单门店信息
     */
    public void getShopInfoExtend(String shopId, String token, String account, String loginWay) {
        // loginWay is parsed to an int for the model, so a non-numeric value throws
        // NumberFormatException before any request is made; the LoginView calls here only send "2"
        // or "3".
        modelDelegate.getShopInfoExtend(shopId, token, account, Integer.parseInt(loginWay), new CommonObserver<LoginVo.ShopListBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
            }

            @Override
            public void onNext(LoginVo.ShopListBean shop) {
                super.onNext(shop);
                // The returned shop replaces the one stored from the login response under the same
                // shop key.
                PreferencesHelper.getInstance().init(LoginActivity.this).setValueObject("shop", shop);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

            }
        }, provider);
    }

    /**
     * 清除相关用户数据
     *
     * @param helper
     */
    private void clearUserData(PreferencesHelper helper) {
        // Resets the token, login object, credentials, selected shop, login mode and login way;
        // user_type and shop_number are left as they are.
        helper.setValue("token", "");
        helper.setValueObject("login", null);
        helper.setValue("password", "");
        helper.setValue("account", "");
        helper.setValueObject("shop", null);
        helper.setValue("loginMode", "");
        helper.setValue("loginWay", "");
    }

    @Override
    protected Class<LoginView> getViewClass() {
        return LoginView.class;
    }

    @Override
    protected Class<LoginModel> getModelClass() {
        return LoginModel.class;
    }

    @Override
    public void onBackPressed() {
        // Back on this screen exits the app through ToolsUtil rather than using the default back
        // navigation.
        ToolsUtil.getInstance().appExit(this);
    }
}
