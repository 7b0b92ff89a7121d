/*
 * Logs out on the server first; only when that request reports success does the page open the
 * login screen, clear the stored login data and ask ActivityManagerUtil to finish all activities.
 */
package com.jaltazo.activity.ui.mine;

import com.beltelix.uisdk.utils.ActivityManagerUtil;
import com.jaltazo.activity.api.CommonObserver;
import com.jaltazo.activity.ui.base.ActivityPresenter;
import com.jaltazo.activity.ui.mine.model.MineModel;
import com.jaltazo.activity.ui.mine.view.SettingView;
import com.jaltazo.activity.utils.PreferencesHelper;

/**
 * 设置：退出登录。服务端注销后删除推送别名、打开登录页（goLogin），清掉本地登录信息并关闭其余页面
 */
public class SettingActivity extends ActivityPresenter<SettingView, MineModel> {

    public void logout(String shopId, String token) {
        modelDelegate.logout(shopId, token, new CommonObserver<Object>() {
            @Override
            public void onNext(Object o) {
                // A failed logout never reaches this method, so local login state survives a
                // server error.
                super.onNext(o);
                // goLogin reads loginMode for the alias type, so it runs before loginMode is cleared.
                viewDelegate.goLogin();
                PreferencesHelper helper = PreferencesHelper.getInstance().init(SettingActivity.this);
                // Empty strings for token and loginMode read back the same as never-set keys,
                // since getValue defaults to an empty string; login and shop are removed outright.
                helper.setValue("token", "");
                helper.setValueObject("login", null);
                helper.setValueObject("shop", null);
                helper.setValue("loginMode", "");
                ActivityManagerUtil.getInstance().finishAllActivity();
            }
        }, provider);
    }

    @Override
    protected Class<SettingView> getViewClass() {
        return SettingView.class;
    }

    @Override
    protected Class<MineModel> getModelClass() {
        return MineModel.class;
    }
}
