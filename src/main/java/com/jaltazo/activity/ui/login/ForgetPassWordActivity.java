/*
 * Presenter for resetting a password. smsCode asks the server for a verification code, and on
 * success starts the view's countdown and passes it the response. changePassword sends the phone
 * number, new password and code, and on success shows a toast and closes the screen.
 */
package com.jaltazo.activity.ui.login;

import com.jaltazo.activity.api.CommonObserver;
import com.jaltazo.activity.bean.SmsCodeVo;
import com.jaltazo.activity.ui.base.ActivityPresenter;
import com.jaltazo.activity.ui.login.model.LoginModel;
import com.jaltazo.activity.ui.login.view.ForgetPassWordView;

/**
 * 找回（修改）密码页面控制器，修改成功后回到上一页
 */
public class ForgetPassWordActivity extends ActivityPresenter<ForgetPassWordView, LoginModel> {

    public void smsCode(String phoneNo, String type) {
        modelDelegate.smsCode(phoneNo, type, new CommonObserver<SmsCodeVo>() {
            @Override
            public void onNext(SmsCodeVo vo) {
                super.onNext(vo);
                // The countdown starts only after the code request succeeds, so a failed request
                // does not start it.
                viewDelegate.starCountDown();
                viewDelegate.getCodeFinish(vo);
            }
        }, provider);
    }

    public void changePassword(String phoneNo, String password, String smsCode) {
        modelDelegate.changePassword(phoneNo, password, smsCode, new CommonObserver<Object>() {
            @Override
            public void onNext(Object o) {
                super.onNext(o);
                toast("密码修改成功");
                // Closing returns to whichever screen opened this one.
                finishMyself();
            }
        }, provider);
    }

    @Override
    protected Class<ForgetPassWordView> getViewClass() {
        return ForgetPassWordView.class;
    }

    @Override
    protected Class<LoginModel> getModelClass() {
        return LoginModel.class;
    }
}
