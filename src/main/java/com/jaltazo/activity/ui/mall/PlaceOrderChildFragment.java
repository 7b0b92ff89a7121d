/*
 * Presenter for one page of the place-order pager. newInstance stores index, activity type and
 * title as arguments, and onCreate hands them to the view. The view then asks for the activity
 * types and, for each activity, its goods. Each request carries the view's load number back with
 * the answer, so the view can drop answers that belong to an older load.
 */
package com.jaltazo.activity.ui.mall;

import android.os.Bundle;

import com.jaltazo.activity.api.CommonObserver;
import com.jaltazo.activity.bean.ActivityTypesVo;
import com.jaltazo.activity.bean.GoodsDetailVo;
import com.jaltazo.activity.ui.base.FragmentPresenter;
import com.jaltazo.activity.ui.main.model.PopularModel;
import com.jaltazo.activity.ui.mall.view.PlaceOrderChildView;

import java.util.List;

/**
 * A page of the place-order screen: the goods of one activity type ("" for all types).
 */
public class PlaceOrderChildFragment extends FragmentPresenter<PlaceOrderChildView, PopularModel> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments set by newInstance, because the view reads "index" and
        // "activityType" from the bundle.
        viewDelegate.setInstance(this, getArguments());
    }

    /** load: the view's load that asked, handed back with the answer. */
    public void getActivityTypes(String shopId, String token, int load) {
        modelDelegate.getActivityTypes(shopId, token, new CommonObserver<ActivityTypesVo>() {
            @Override
            public void onNext(ActivityTypesVo vo) {
                super.onNext(vo);
                viewDelegate.finishActivityTypes(vo, load);
            }
        }, provider);
    }

    /**
     * All goods of the activity whose names contain tyreName, unfiltered and unpaged.
     */
    public void getGoodsList(String shopId, String activityId, String token, String tyreName, int load) {
        // The model's order is shopId, the four filters, token, tyreName, activityId, which is not
        // this method's order.
        modelDelegate.getGoodsList(shopId, "", "", "", "", token, tyreName, activityId, new CommonObserver<List<GoodsDetailVo>>() {
            @Override
            public void onNext(List<GoodsDetailVo> list) {
                super.onNext(list);
                // The view appends each answer, so one load produces one addList call per
                // activity.
                viewDelegate.addList(list, load);
            }
        }, provider);
    }

    @Override
    protected Class<PlaceOrderChildView> getViewClass() {
        return PlaceOrderChildView.class;
    }

    @Override
    protected Class<PopularModel> getModelClass() {
        return PopularModel.class;
    }

    public static PlaceOrderChildFragment newInstance(int index, String activityType, String title) {
        PlaceOrderChildFragment fragment = new PlaceOrderChildFragment();
        Bundle bundle = new Bundle();
        // index lets a page tell placeOrderRefresh broadcasts meant for it from those meant for
        // other pages.
        bundle.putInt("index", index);
        bundle.putString("activityType", activityType);
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }
}
