/*
 * Presenter for choosing a store. selectShop saves the chosen shop when the user is coming from
 * login, then reports the choice to the server. getConfigData loads the app configuration, stores
 * it in preferences, opens MainActivity and closes this screen. Each step is a separate request
 * through LoginModel, bound to this activity's lifecycle provider.
 */
package com.jaltazo.activity.ui.login;

import android.content.Intent;

import com.jaltazo.activity.api.CommonObserver;
import com.jaltazo.activity.bean.ConfigInfoVo;
import com.jaltazo.activity.bean.LoginVo;
import com.jaltazo.activity.ui.base.ActivityPresenter;
import com.jaltazo.activity.ui.login.model.LoginModel;
import com.jaltazo.activity.ui.login.view.ChouseStoreView;
import com.jaltazo.activity.ui.main.MainActivity;
import com.jaltazo.activity.utils.PreferencesHelper;

import java.util.List;

/**
 * 选择门店页面控制器：登录后有多个门店时选择其一，或在"我的"中切换门店
 */
public class ChouseStoreActivity extends ActivityPresenter<ChouseStoreView, LoginModel> {

    /**
     * 登录时由这里存下选中的门店（切换门店时视图自己存），并告知服务端
     */
    public void selectShop(String shopId, String token, boolean isLogin) {
        if (isLogin) {
            // When isLogin is true, the "shop_list" extra must be present; SmsLoginActivity puts
            // it there before starting this screen. Shops are matched by id: if none matches,
            // nothing is saved, and if several match, the last one wins.
            for (LoginVo.ShopListBean shop : (List<LoginVo.ShopListBean>) getIntent().getSerializableExtra("shop_list")) {
                if (shop.getShopId().equals(shopId)) {
                    PreferencesHelper.getInstance().init(this).setValueObject("shop", shop);
                }
            }
        }
        // The server is told in both cases. The plain CommonObserver adds no handling of its own.
        modelDelegate.selectShop(shopId, token, new CommonObserver<>(), provider);
    }

    public void getConfigData() {
        modelDelegate.getConfigData(new CommonObserver<ConfigInfoVo>() {
            @Override
            public void onNext(ConfigInfoVo config) {
                super.onNext(config);
                PreferencesHelper helper = PreferencesHelper.getInstance().init(ChouseStoreActivity.this);
                // The config is stored three ways: the whole object, its activity list under
                // "ActivityList", and its image URL prefix as text under "image_head".
                helper.setValueObject("config_info", config);
                helper.setValueObject("ActivityList", config.getActivityList());
                helper.setValue("image_head", config.getImageUrlPrefix());
                toast("登录成功");
                startActivity(new Intent(ChouseStoreActivity.this, MainActivity.class));
                // Finishing here takes this screen off the back stack, so Back from MainActivity
                // does not return to store selection.
                finishMyself();
            }
        }, provider);
    }

    @Override
    protected Class<ChouseStoreView> getViewClass() {
        return ChouseStoreView.class;
    }

    @Override
    protected Class<LoginModel> getModelClass() {
        return LoginModel.class;
    }
}
