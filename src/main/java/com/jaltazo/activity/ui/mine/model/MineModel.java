/*
 * Every method is a one-line pass-through: it builds the matching call on apiService() with its
 * arguments unchanged and hands it, with the caller's observer and lifecycle provider, to
 * BaseModel.request. The class declares no field, so one instance can serve many calls.
 */
package com.jaltazo.activity.ui.mine.model;

import android.arch.lifecycle.Lifecycle;

import com.jaltazo.activity.api.BaseModel;
import com.jaltazo.activity.bean.AuditStatusVo;
import com.jaltazo.activity.bean.LoginVo;
import com.jaltazo.activity.bean.RebateListVo;
import com.jaltazo.activity.bean.UpLoadVo;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observer;
import okhttp3.MultipartBody;

/**
 * “我的”各页：门店头像、门店信息更正、喵币与返点、退出登录（门店信息见BaseModel.getShopInfoExtend）
 */
public class MineModel extends BaseModel {

    /**
     * The image part, attachmentId and isTempUpload flag are sent as given; the reply is an
     * UpLoadVo.
     */
    public void upLoad(MultipartBody.Part image, String token, String attachmentId, String isTempUpload,
                       Observer<UpLoadVo> observer, LifecycleProvider<Lifecycle.Event> provider) {
        request(apiService().upLoad(image, token, attachmentId, isTempUpload), observer, provider);
    }

    /**
     * A request of its own: nothing here chains it after upLoad, so any order between them is up
     * to the caller.
     */
    public void savePictureInfo(String shopId, String token, String attachmentId, Observer<Object> observer,
                                LifecycleProvider<Lifecycle.Event> provider) {
        request(apiService().savePictureInfo(shopId, token, attachmentId), observer, provider);
    }

    public void getApplyStatus(String shopId, String token, Observer<AuditStatusVo> observer,
                               LifecycleProvider<Lifecycle.Event> provider) {
        request(apiService().getApplyStatus(shopId, token), observer, provider);
    }

    /**
     * account and loginWay accompany shopId and token, as in the shop info request; the reply is
     * one shop record.
     */
    public void getUpdateAfterShopInfoApplyInfo(String shopId, String token, String account, int loginWay,
                                                Observer<LoginVo.ShopListBean> observer,
                                                LifecycleProvider<Lifecycle.Event> provider) {
        request(apiService().getUpdateAfterShopInfoApplyInfo(shopId, token, account, loginWay), observer, provider);
    }

    /**
     * The reply is typed Object, and UpdateShopActivity uses only the fact that onNext ran.
     */
    public void saveShopInfoApply(String shopId, String token, String applyList, Observer<Object> observer,
                                  LifecycleProvider<Lifecycle.Event> provider) {
        request(apiService().saveShopInfoApply(shopId, token, applyList), observer, provider);
    }

    /**
     * Balances arrive as strings and are not parsed here.
     */
    public void getRebateAvailableBalance(String shopId, String token, Observer<String> observer,
                                          LifecycleProvider<Lifecycle.Event> provider) {
        request(apiService().getRebateAvailableBalance(shopId, token), observer, provider);
    }

    public void getScoreAvailableBalance(String shopId, String token, Observer<String> observer,
                                         LifecycleProvider<Lifecycle.Event> provider) {
        request(apiService().getScoreAvailableBalance(shopId, token), observer, provider);
    }

    /**
     * Score and rebate pages share RebateListVo; pageSize is a string and page an int, both passed
     * on untouched.
     */
    public void getScoreList(String shopId, String token, String pageSize, int page, Observer<RebateListVo> observer,
                             LifecycleProvider<Lifecycle.Event> provider) {
        request(apiService().getScoreList(shopId, token, pageSize, page), observer, provider);
    }

    public void getRebateList(String shopId, String token, String pageSize, int page, Observer<RebateListVo> observer,
                              LifecycleProvider<Lifecycle.Event> provider) {
        request(apiService().getRebateList(shopId, token, pageSize, page), observer, provider);
    }

    /**
     * Typed Object like saveShopInfoApply; SettingActivity acts on success alone.
     */
    public void logout(String shopId, String token, Observer<Object> observer, LifecycleProvider<Lifecycle.Event> provider) {
        request(apiService().logout(shopId, token), observer, provider);
    }
}
