/*
 * Three independent requests through MineModel, each tied to the page's lifecycle provider: the
 * audit status goes to setStatus, the pending corrected shop record to setAddress, and the
 * correction submit drives a loading dialog before closing the page on success.
 */
package com.jaltazo.activity.ui.mine;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.jaltazo.R;
import com.jaltazo.activity.api.CommonObserver;
import com.jaltazo.activity.bean.AuditStatusVo;
import com.jaltazo.activity.bean.LoginVo;
import com.jaltazo.activity.constact.KeyConstants;
import com.jaltazo.activity.ui.base.ActivityPresenter;
import com.jaltazo.activity.ui.mine.model.MineModel;
import com.jaltazo.activity.ui.mine.view.UpdateShopView;

import io.reactivex.disposables.Disposable;

/**
 * 更正门店信息：审核状态、待审核的更正内容，以及提交更正申请（成功后通知门店信息页刷新并关闭）
 */
public class UpdateShopActivity extends ActivityPresenter<UpdateShopView, MineModel> {

    public void getApplyStatus(String shopId, String token) {
        modelDelegate.getApplyStatus(shopId, token, new CommonObserver<AuditStatusVo>() {
            @Override
            public void onNext(AuditStatusVo auditStatusVo) {
                super.onNext(auditStatusVo);
                viewDelegate.setStatus(auditStatusVo);
            }
        }, provider);
    }

    /**
     * Takes the same arguments and reply type as MyShopActivity.getShopInfoExtend, but calls a
     * different model method.
     */
    public void getUpdateAfterShopInfoApplyInfo(String shopId, String token, String account, int loginWay) {
        modelDelegate.getUpdateAfterShopInfoApplyInfo(shopId, token, account, loginWay, new CommonObserver<LoginVo.ShopListBean>() {
            @Override
            public void onNext(LoginVo.ShopListBean shop) {
                super.onNext(shop);
                viewDelegate.setAddress(shop);
            }
        }, provider);
    }

    /**
     * applyList is sent as one string exactly as the view built it.
     */
    public void saveShopInfoApply(String shopId, String token, String applyList) {
        modelDelegate.saveShopInfoApply(shopId, token, applyList, new CommonObserver<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                // Loading shows on subscribe, before the server answers, so it covers the whole
                // request.
                viewDelegate.showLoading();
            }

            @Override
            public void onNext(Object o) {
                super.onNext(o);
                // Hide before toast and finish so the dialog does not outlive the page.
                viewDelegate.hideLoading();
                toast(R.string.submit_success);
                // Broadcast before finish so the shop info page can refresh while this page
                // closes; the intent carries no extras.
                LocalBroadcastManager.getInstance(UpdateShopActivity.this).sendBroadcast(new Intent(KeyConstants.SHOPREFLISH));
                finish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Without this the loading dialog would stay up after a failed submit.
                viewDelegate.hideLoading();
            }
        }, provider);
    }

    @Override
    protected Class<UpdateShopView> getViewClass() {
        return UpdateShopView.class;
    }

    @Override
    protected Class<MineModel> getModelClass() {
        return MineModel.class;
    }
}
