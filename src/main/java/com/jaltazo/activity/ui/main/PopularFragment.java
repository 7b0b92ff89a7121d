/*
 * Presenter for one popular-goods tab, built like MarketingFragment but driving PopularView.
 * Arguments set by newInstance reach the view in onCreate together with this presenter. The view
 * then asks for the goods list, base data, activity types or an order settlement, and each answer
 * comes back to it through one PopularModel call. The goods list shows the modal LoadingUtil
 * dialog, while settlement relies on the view's indicator.
 */
package com.jaltazo.activity.ui.main;

import android.os.Bundle;

import com.jaltazo.activity.api.CommonObserver;
import com.jaltazo.activity.bean.ActivityTypesVo;
import com.jaltazo.activity.bean.GoodsBaseDataVo;
import com.jaltazo.activity.bean.GoodsDetailVo;
import com.jaltazo.activity.ui.base.FragmentPresenter;
import com.jaltazo.activity.ui.main.model.PopularModel;
import com.jaltazo.activity.ui.main.view.PopularView;
import com.jaltazo.activity.utils.LoadingUtil;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class PopularFragment extends FragmentPresenter<PopularView, PopularModel> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The view is wired to this presenter only when arguments exist, so a fragment built
        // without newInstance cannot start any request.
        if(bundle!=null) {
            viewDelegate.setInstance(this, bundle);
        }
    }

    public void getGoodsList(String shopId, String specifications, String figure, String tyreSize, String activityId, String token, String tyreName){


        // Arguments are positional and ordered differently from this method's: an empty page
        // fills the fifth slot, and activityId goes last.
        modelDelegate.getGoodsList(shopId, specifications, figure, tyreSize,"", token, tyreName, activityId, new CommonObserver<List<GoodsDetailVo>>(){

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                LoadingUtil.getInstance().showLoadingDialog(getContext());
            }

            @Override
            public void onNext(List<GoodsDetailVo> datas) {
                super.onNext(datas);
                LoadingUtil.getInstance().closeLoadingDialog();
                viewDelegate.setList(datas);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Unlike MarketingFragment, a failed load only closes the dialog and the view
                // keeps whatever list it already had.
                LoadingUtil.getInstance().closeLoadingDialog();
            }
        },provider);
    }

    public void orderSettlement(String shopId, String token, String productList, String activityId){
        modelDelegate.ordersSettlement(shopId, token, productList, activityId, new CommonObserver<Object>(){

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                viewDelegate.showLoading();
            }

            @Override
            public void onNext(Object datas) {
                super.onNext(datas);
                // The submitted productList string is handed back to the view on success; the
                // indicator is hidden here only when the request fails.
                viewDelegate.buyFinish(productList);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                viewDelegate.hideLoading();
            }
        },provider);
    }

    public void getGoodsBaseData(String shopId, String token, String activityId){
        // The third argument is always empty. This call and getActivityTypes run without any
        // loading display, and their errors reach only CommonObserver.
        modelDelegate.getGoodsBaseData(shopId, token, "", activityId, new CommonObserver<GoodsBaseDataVo>(){

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
            }

            @Override
            public void onNext(GoodsBaseDataVo vo) {
                super.onNext(vo);
                viewDelegate.finishBaseData(vo);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        },provider);
    }


    public void getActivityTypes(String shopId, String token){
        modelDelegate.getActivityTypes(shopId, token, new CommonObserver<ActivityTypesVo>(){

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
            }

            @Override
            public void onNext(ActivityTypesVo vo) {
                super.onNext(vo);
                viewDelegate.finishActivityTypes(vo);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        },provider);
    }

    /**
     * Becomes true whenever the fragment is hidden or not attached, and false again when it is
     * shown while attached.
     */
    boolean isShow;
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden||!isAdded()){                         //如果hidden为true或者还没attach
            isShow = true;
        } else {
            if(isShow) isShow = false;
        }
    }

    @Override
    protected Class<PopularView> getViewClass() {
        return PopularView.class;
    }

    @Override
    protected Class<PopularModel> getModelClass() {
        return PopularModel.class;
    }
    /**
     * type is stored as "activityId" and title as "title", which onCreate later passes to the
     * view.
     */
    public static PopularFragment newInstance(String type, String title){
        PopularFragment popularFragment = new PopularFragment();
        Bundle bundle = new Bundle();
        bundle.putString("activityId", type);
        bundle.putString("title", title);
        popularFragment.setArguments(bundle);
        return popularFragment;
    }
}
