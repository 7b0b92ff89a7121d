/*
 * Shows a splash screen, then after a delay either sends the user to LoginActivity or signs in
 * again with the account and password kept in PreferencesHelper. onResume reads the stored
 * credentials and schedules the check, and onPause cancels it, so the countdown restarts on every
 * resume. A successful login clears the stored session, saves the new one and binds a push alias.
 * It then either opens ChouseStoreActivity for a shop choice or loads config data, whose success
 * opens MainActivity. Each request goes through modelDelegate with a CommonObserver and the shared
 * provider, and each navigation finishes this activity.
 */
package com.jaltazo.activity.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.beltelix.networksdk.exception.ErrorThrowable;
import com.beltelix.networksdk.utils.AppContext;
import com.jaltazo.activity.api.CommonObserver;
import com.jaltazo.activity.bean.ConfigInfoVo;
import com.jaltazo.activity.bean.LoginVo;
import com.jaltazo.activity.ui.base.ActivityPresenter;
import com.jaltazo.activity.ui.login.ChouseStoreActivity;
import com.jaltazo.activity.ui.login.LoginActivity;
import com.jaltazo.activity.ui.main.model.SplashModel;
import com.jaltazo.activity.ui.main.view.SplashView;
import com.jaltazo.activity.utils.CheckUtil;
import com.jaltazo.activity.utils.LogUtil;
import com.jaltazo.activity.utils.PreferencesHelper;
import com.jaltazo.activity.utils.ToastUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import io.reactivex.disposables.Disposable;

import java.io.Serializable;

public class SplashActivity extends ActivityPresenter<SplashView, SplashModel> {
    /**
     * Credentials read from preferences in onResume for the delayed auto-login; an empty password
     * sends the user to LoginActivity instead.
     */
    String account;
    String password;
    /**
     * Created anew in each onResume and emptied in onPause; both the 3000 ms message and the 600
     * ms login runnable are queued on it, so clearing it cancels whichever is still pending.
     */
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base onCreate already sees true.
        isWhiteStatus = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so credentials saved or cleared elsewhere are picked up before the
        // next check.
        account = PreferencesHelper.getInstance().init(this).getValue("account");
        password= PreferencesHelper.getInstance().init(this).getValue("password");
        (handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Only the password decides between auto-login and the login screen; the account
                // is not checked for emptiness here.
                if (!(TextUtils.isEmpty(password))){
                    final String loginWay;
                    // An account that passes the phone check logs in with way "2", and anything
                    // else with way "3"; login later treats "3" as shop mode.
                    if (CheckUtil.isChinaPhoneLegal(account)){
                        loginWay="2";
                    }else {
                        loginWay="3";
                    }
                    // Posting on the same handler lets onPause cancel this extra 600 ms delay as
                    // well; the login starts about 3.6 s after resume.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                      // The empty string is passed as the SMS code.
                      login(account,password,"",loginWay);
                        }
                    },600);
                }else {
                    Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finishMyself();
                }
                // Returning false lets the Handler's own handleMessage run as well, which does
                // nothing more for a plain Handler.
                return false;
            }
        })).sendEmptyMessageDelayed(0, 3000L);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing null removes every pending message and runnable, so leaving the screen before
        // the delay ends stops both the navigation and the auto-login.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected Class<SplashView> getViewClass() {
        return SplashView.class;
    }

    @Override
    protected Class<SplashModel> getModelClass() {
        return SplashModel.class;
    }

    /**
     * The caller's loginWay, not the value in the response, decides shop or phone mode and is
     * passed on to getShopInfoExtend.
     */
    public void login(final String account, final String password, String smsCode, final String loginWay) {
        modelDelegate.login(account, password, smsCode, loginWay, new CommonObserver<LoginVo>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                viewDelegate.showLoading();
            }

            @Override
            public void onNext(LoginVo loginVo) {
                super.onNext(loginVo);
                PreferencesHelper helper = PreferencesHelper.getInstance().init(SplashActivity.this);
                // Clearing first means no key from an earlier session survives, even one this
                // response leaves unset; the account and password are written back right after.
                clearUserData(helper);
                helper.setValue("user_type", loginVo.getUserType());
                helper.setValueObject("login", loginVo);
                helper.setValue("account", account);
                helper.setValue("password", password);
                helper.setValue("token", loginVo.getToken());
                helper.setValue("loginWay", loginVo.getLoginWay() + "");
                // Way "3" stores the account as the shop number and binds it under the shop alias
                // type, and any other way binds it under the phone type; the alias result is only
                // logged and does not hold up navigation.
                if (loginWay.equals("3")) {
                    helper.setValue("loginMode", "shop");
                    helper.setValue("shop_number", account);
                    //设置友盟的别名
                    PushAgent.getInstance(SplashActivity.this).setAlias(account, "ACCOUNT_SHOP", new UTrack.ICallBack() {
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
                    PushAgent.getInstance(SplashActivity.this).setAlias(account, "ACCOUNT_PHONE", new UTrack.ICallBack() {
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
                // A needSelected of 1 hands the shop list to ChouseStoreActivity and stops here;
                // otherwise config data is loaded, and its success opens MainActivity.
                if (loginVo.getNeedSelected() == 1) {
                    //最后一步选中店铺
                    Intent intent = new Intent(SplashActivity.this, ChouseStoreActivity.class);
                    intent.putExtra("shop_list", (Serializable) loginVo.getShopList());
                    startActivity(intent);
                    finishMyself();
                } else {
                    // With exactly one shop, that shop is selected and its details fetched, and
                    // neither request is awaited before getConfigData is called.
                    if (loginVo.getShopList() != null && loginVo.getShopList().size() == 1) {
                        selectShop(loginVo.getShopList().get(0).getShopId(),loginVo.getToken());
                        getShopInfoExtend(loginVo.getShopList().get(0).getShopId(), loginVo.getToken(), account, loginWay);
                    }
                    getConfigData();
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                viewDelegate.hideLoading();
                // Only an ErrorThrowable whose code is not 302 shows its message, wipes the saved
                // session, keeping the account but not the password, and returns to LoginActivity;
                // other failures only hide the loading view.
                if (e != null && e instanceof ErrorThrowable) {
                    ErrorThrowable errorThrowable = (ErrorThrowable) e;
                    if (errorThrowable.code != 302) {
                        ToastUtil.getInstance().showToast(AppContext.getContext(), errorThrowable.message);
                        PreferencesHelper helper = PreferencesHelper.getInstance().init(SplashActivity.this);
                        helper.setValue("token", "");
                        helper.setValueObject("login", null);
                        helper.setValue("password", "");
                        helper.setValueObject("shop", null);
                        helper.setValue("loginMode", "");
                        helper.setValue("loginWay", "");
                        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finishMyself();
                    }
                }
            }
        }, provider);
    }

    /**
     * Stores the config, its activity list and its image URL prefix, then opens MainActivity; on
     * failure it opens LoginActivity, and the session saved by login stays in place.
     */
    public void getConfigData() {
        modelDelegate.getConfigData(new CommonObserver<ConfigInfoVo>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
            }

            @Override
            public void onNext(ConfigInfoVo configInfoVo) {
                super.onNext(configInfoVo);
                PreferencesHelper.getInstance().init(SplashActivity.this).setValueObject("config_info",configInfoVo);
                PreferencesHelper.getInstance().init(SplashActivity.this).setValueObject("ActivityList",configInfoVo.getActivityList());
                PreferencesHelper.getInstance().init(SplashActivity.this).setValue("image_head",configInfoVo.getImageUrlPrefix());
                toast("登录成功");
                startActivity(new Intent(SplashActivity.this,MainActivity.class));
                finishMyself();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                viewDelegate.hideLoading();
                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                finishMyself();
            }
        }, provider);
    }

    /**
     * Tells the server which shop is active for the token; the response and any error get only
     * CommonObserver's default handling.
     */
    public void selectShop(String shopId, String token) {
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
     * loginWay must be a decimal string such as "2" or "3", since it is parsed to an int here; on
     * success the returned shop is stored under "shop".
     */
    public void getShopInfoExtend(String shopId, String token, String account, String loginWay) {
        modelDelegate.getShopInfoExtend(shopId, token, account, Integer.parseInt(loginWay), new CommonObserver<LoginVo.ShopListBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
            }

            @Override
            public void onNext(LoginVo.ShopListBean shopListBean) {
                super.onNext(shopListBean);
                PreferencesHelper.getInstance().init(SplashActivity.this).setValueObject("shop", shopListBean);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        }, provider);
    }

    /**
     * Empties every per-login key except user_type, which the caller overwrites straight after.
     */
    private void clearUserData(PreferencesHelper helper) {
        helper.setValue("token", "");
        helper.setValueObject("login", null);
        helper.setValue("password", "");
        helper.setValue("account", "");
        helper.setValueObject("shop", null);
        helper.setValue("loginMode", "");
        helper.setValue("loginWay", "");
    }

}
