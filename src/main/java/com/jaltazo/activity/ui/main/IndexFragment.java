/*
 * Presenter for the home tab. Each public method reads the session values it needs from
 * PreferencesHelper, sends one request through IndexModel and reports the result to
 * IndexFragmentView, showing a loading indicator on subscribe and hiding it on success or error.
 * Two calls chain into a follow-up. A shop-target result triggers getConfigData, which saves the
 * config under "config_info" and its image URL prefix under "image_head". A successful selectShop
 * triggers getShopInfoExtend, which saves the returned shop under "shop". Every request is handed
 * the inherited provider, and the view keeps a reference back to this presenter so it can start
 * these calls.
 */
package com.jaltazo.activity.ui.main;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.jaltazo.activity.api.CommonObserver;
import com.jaltazo.activity.bean.ConfigInfoVo;
import com.jaltazo.activity.bean.LoginVo;
import com.jaltazo.activity.bean.ShopTargetInfoVo;
import com.jaltazo.activity.bean.SlideVo;
import com.jaltazo.activity.ui.base.FragmentPresenter;
import com.jaltazo.activity.ui.main.model.IndexModel;
import com.jaltazo.activity.ui.main.view.IndexFragmentView;
import com.jaltazo.activity.utils.LoadingUtil;
import com.jaltazo.activity.utils.PreferencesHelper;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class IndexFragment extends FragmentPresenter<IndexFragmentView, IndexModel> {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives the view this presenter so it can start the requests below; it runs after
        // super.onCreate so the base class setup has already happened.
        viewDelegate.setInstance(this);
    }

    /** The view asks for the location through the activity, which hands the answer on to here. */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        viewDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void shopTargetInfo(String shopId) {
        // Unlike the other requests here, this one uses the modal dialog from LoadingUtil rather
        // than the view's own loading indicator.
        String token = PreferencesHelper.getInstance().init(getActivity()).getValue("token");
        modelDelegate.shopTargetInfo(shopId, token, new CommonObserver<ShopTargetInfoVo>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                LoadingUtil.getInstance().showLoadingDialog(getContext());
            }

            @Override
            public void onNext(ShopTargetInfoVo vo) {
                super.onNext(vo);
                LoadingUtil.getInstance().closeLoadingDialog();
                viewDelegate.setShopTarget(vo);
                // Config is fetched only after the shop target arrives, so if the target request
                // fails, the config is not refreshed either.
                getConfigData();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LoadingUtil.getInstance().closeLoadingDialog();
            }
        },provider);
    }

    /**
     * Carousel slides go straight to the view; on error the view only has its indicator hidden and
     * receives no list.
     */
    public void getAppCarousel(String shopId) {
        String token = PreferencesHelper.getInstance().init(getActivity()).getValue("token");

        modelDelegate.getAppCarousel(shopId, token, new CommonObserver<List<SlideVo>>() {

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                viewDelegate.showLoading();
            }

            @Override
            public void onNext(List<SlideVo> slideVos) {
                super.onNext(slideVos);
                viewDelegate.hideLoading();
                viewDelegate.finishCarousel(slideVos);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                viewDelegate.hideLoading();
            }
        },provider);
    }


    public void getConfigData() {

        modelDelegate.getConfigData(new CommonObserver<ConfigInfoVo>() {

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                viewDelegate.showLoading();
            }

            @Override
            public void onNext(ConfigInfoVo vo) {
                super.onNext(vo);
                // Both values are saved before finishConfig runs, so anything that reacts to
                // finishConfig can already read "config_info" and "image_head" from preferences.
                PreferencesHelper.getInstance().init(getActivity()).setValueObject("config_info", vo);
                PreferencesHelper.getInstance().init(getActivity()).setValue("image_head", vo.getImageUrlPrefix());
                viewDelegate.finishConfig();
                viewDelegate.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                viewDelegate.hideLoading();
            }
        },provider);
    }

    public void getUnReadCount(String token) {
        // Requires a shop object already stored under "shop"; if that key holds nothing, the cast
        // yields null and getShopId fails before any request is sent.
        LoginVo.ShopListBean shop =((LoginVo.ShopListBean)PreferencesHelper.getInstance().init(getActivity()).getValueObject("shop"));
        modelDelegate.getUnReadCount(token, shop.getShopId(), new CommonObserver<Integer>() {

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                viewDelegate.showLoading();
            }

            @Override
            public void onNext(Integer count) {
                super.onNext(count);
                viewDelegate.hideLoading();
                viewDelegate.unReadCount(count);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                viewDelegate.hideLoading();
            }
        },provider);
    }

    public void selectShop(String shopId, String token){
        // Switches the shop on the server; on success the shop details are reloaded with the saved
        // account and loginWay, so the stored "shop" matches the new selection.
        modelDelegate.selectShop(shopId, token, new CommonObserver<Object>() {

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                viewDelegate.showLoading();
            }

            @Override
            public void onNext(Object o) {
                super.onNext(o);
                viewDelegate.hideLoading();
                String account =PreferencesHelper.getInstance().init(getActivity()).getValue("account");
                String loginWay =PreferencesHelper.getInstance().init(getActivity()).getValue("loginWay");
                getShopInfoExtend(shopId, token, account, loginWay);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                viewDelegate.hideLoading();
            }
        },provider);
    }

    public void getShopInfoExtend(String shopId, String token, String account, String loginWay){
        // loginWay must be a numeric string, because Integer.parseInt throws on anything else,
        // null included. No loading indicator is shown, and an error leaves the stored shop
        // unchanged.
        modelDelegate.getShopInfoExtend(shopId, token, account, Integer.parseInt(loginWay), new CommonObserver<LoginVo.ShopListBean>() {

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
            }

            @Override
            public void onNext(LoginVo.ShopListBean shop) {
                super.onNext(shop);
                PreferencesHelper.getInstance().init(getActivity()).setValueObject("shop",shop);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        },provider);
    }

    @Override
    protected Class<IndexFragmentView> getViewClass() {
        return IndexFragmentView.class;
    }

    @Override
    protected Class<IndexModel> getModelClass() {
        return IndexModel.class;
    }

}
