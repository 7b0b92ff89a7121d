/*
 * Fetches the user agreement through LoginModel and passes it to ProtocolView.setData. Nothing is
 * shown until agreement() is called and its request succeeds.
 */
package com.jaltazo.activity.ui.login;

import com.jaltazo.activity.api.CommonObserver;
import com.jaltazo.activity.bean.ProtocolVo;
import com.jaltazo.activity.ui.base.ActivityPresenter;
import com.jaltazo.activity.ui.login.model.LoginModel;
import com.jaltazo.activity.ui.login.view.ProtocolView;

/**
 * 用户协议页面控制器
 */
public class ProtocolActivity extends ActivityPresenter<ProtocolView, LoginModel> {

    public void agreement() {
        modelDelegate.agreement(new CommonObserver<ProtocolVo>() {
            @Override
            public void onNext(ProtocolVo protocol) {
                super.onNext(protocol);
                // The agreement reaches the view only through this success callback.
                viewDelegate.setData(protocol);
            }
        }, provider);
    }

    @Override
    protected Class<ProtocolView> getViewClass() {
        return ProtocolView.class;
    }

    @Override
    protected Class<LoginModel> getModelClass() {
        return LoginModel.class;
    }
}
