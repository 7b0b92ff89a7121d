/*
 * Shows the goods of one place-order page and reloads them when a local broadcast arrives. Each
 * load clears the list, raises the load counter and asks the presenter for the activity types.
 * finishActivityTypes picks the activities of this page's type and requests each one's goods.
 * addList appends every answer that still belongs to the current load. setInstance must run before
 * initWidget, because load calls the presenter and reads the page's type.
 */
package com.jaltazo.activity.ui.mall.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.beltelix.uisdk.view.ViewDelegateBase;
import com.jaltazo.R;
import com.jaltazo.activity.bean.ActivityTypesVo;
import com.jaltazo.activity.bean.GoodsDetailVo;
import com.jaltazo.activity.bean.LoginVo;
import com.jaltazo.activity.ui.main.adapter.ActivityGoodsAdapter;
import com.jaltazo.activity.ui.mall.PlaceOrderChildFragment;
import com.jaltazo.activity.utils.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods of the activities of one type. Type "1" is the activityTypeCode_1 group, "2" the
 * activityTypeCode_2 group and "" both. A search ("placeOrder") or this page being selected
 * ("placeOrderRefresh") loads again with the search text.
 */
public class PlaceOrderChildView extends ViewDelegateBase {
    PlaceOrderChildFragment instance;
    int index;
    String activityType;
    /**
     * Kept between loads and overwritten by each matching broadcast; "" asks for all names.
     */
    String tyreName = "";
    String token;
    String shopId;
    /**
     * Cleared and appended in place, each time followed by notifyDataSetChanged.
     */
    List<GoodsDetailVo> data = new ArrayList<>();
    ActivityGoodsAdapter adapter;
    LocalBroadcastReceiver receiver;
    /** Counts the loads; an answer that belongs to an earlier load is dropped. */
    int loads;

    public void setInstance(PlaceOrderChildFragment instance, Bundle bundle) {
        this.instance = instance;
        // index is what this page compares against the "index" of placeOrderRefresh broadcasts.
        index = bundle.getInt("index");
        activityType = bundle.getString("activityType");
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_place_order_child;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        RecyclerView rvList = get(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ActivityGoodsAdapter(R.layout.item_shop, data, 1);
        // The empty view shows whenever data has no rows, including between a load's clear and its
        // first answer.
        adapter.setEmptyView(getActivity().getLayoutInflater().inflate(R.layout.activity_goods_empty, null));
        rvList.setAdapter(adapter);
        IntentFilter intentFilter = new IntentFilter("placeOrder");
        intentFilter.addAction("placeOrderRefresh");
        receiver = new LocalBroadcastReceiver();
        // Registered here and removed in onDestroy, so each view has one receiver while it lives.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
        // The first load runs as soon as the widgets exist, with no search text.
        load();
    }

    private void load() {
        PreferencesHelper helper = PreferencesHelper.getInstance().init(getActivity());
        token = helper.getValue("token");
        // Token and shop are read again on every load, so a shop changed in preferences is used by
        // the next reload.
        shopId = ((LoginVo.ShopListBean) helper.getValueObject("shop")).getShopId();
        // The old rows are dropped before the request, so the list stays empty until answers
        // arrive.
        data.clear();
        adapter.notifyDataSetChanged();
        // ++loads gives each load a new number. For example, a search during load 3 starts load 4,
        // and later answers tagged 3 are dropped.
        instance.getActivityTypes(shopId, token, ++loads);
    }

    public void finishActivityTypes(ActivityTypesVo vo, int load) {
        if (load != loads) {
            return;
        }
        List<ActivityTypesVo.ActivityListBean.ActivityTypeCode1Bean> activities = new ArrayList<>();
        // activityType "1" skips the second group and "2" skips the first. Any other value,
        // including "" or null, keeps both groups.
        if (!"2".equals(activityType)) {
            activities.addAll(vo.getActivityList().getActivityTypeCode_1());
        }
        if (!"1".equals(activityType)) {
            activities.addAll(vo.getActivityList().getActivityTypeCode_2());
        }
        for (ActivityTypesVo.ActivityListBean.ActivityTypeCode1Bean activity : activities) {
            // One goods request is sent per activity, all tagged with this load. Answers may
            // arrive in any order, so rows are grouped by arrival, not by activity order.
            instance.getGoodsList(shopId, activity.getActivityId(), token, tyreName, load);
        }
    }

    public void addList(List<GoodsDetailVo> list, int load) {
        if (load != loads) {
            return;
        }
        // Appends rather than replaces, because one load receives one list per activity.
        data.addAll(list);
        adapter.notifyDataSetChanged();
    }

    class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A page change names the page it selected; a search has no index and reaches every page.
            if (intent.getIntExtra("index", index) == index) {
                String search = intent.getStringExtra("placeSearch");
                // A missing or empty search clears the name filter instead of keeping the old one.
                tyreName = TextUtils.isEmpty(search) ? "" : search;
                load();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, the local broadcast manager would keep calling into a destroyed view.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }
}
