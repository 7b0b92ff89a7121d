/*
 * Shows one balance and a paged history list for points (type "1") or coins (any other type).
 * initData takes the type and the preformatted balance from the intent, and the token and shop id
 * from preferences. initWidget picks titles and icon by type and starts an automatic refresh. A
 * refresh clears the list and requests page 1; a load-more requests the next page only while fewer
 * rows are held than the server's total. setRebateList appends each page's rows and records that
 * total, and the right button opens ExpectPointOrCoinActivity for the same type.
 */
package com.jaltazo.activity.ui.mine.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.beltelix.widgetsdk.CustomSmartRefreshLayout;
import com.jaltazo.R;
import com.jaltazo.activity.bean.LoginVo;
import com.jaltazo.activity.bean.RebateListVo;
import com.jaltazo.activity.ui.base.ViewDelegate;
import com.jaltazo.activity.ui.mine.ExpectPointOrCoinActivity;
import com.jaltazo.activity.ui.mine.MyPointOrCoinActivity;
import com.jaltazo.activity.ui.mine.adapter.MyPointCoinAdapter;
import com.jaltazo.activity.utils.PreferencesHelper;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MyPointOrCoinView extends ViewDelegate {
    TextView tvType, tvNum, tvDetail;
    String type, num;
    List<RebateListVo.RowsBean> dataList = new ArrayList<>();
    MyPointCoinAdapter myPointCoinAdapter;
    RecyclerView rvList;
    CustomSmartRefreshLayout srlRefresh;
    String token, shopId;
    /**
     * The page size is sent as the string "20". index is the 1-based page number of the last
     * request.
     */
    String pageSize = "20";
    int index = 1;
    /**
     * total stays 0 until the first page arrives, so a load-more before then ends with no more
     * data.
     */
    int total;
    MyPointOrCoinActivity instance;

    @Override
    public void initData() {
        super.initData();
        instance = (MyPointOrCoinActivity) getActivity();
        type = getActivity().getIntent().getStringExtra("type");
        num = getActivity().getIntent().getStringExtra("num");
        PreferencesHelper preferencesHelper = PreferencesHelper.getInstance().init(getActivity());
        token = preferencesHelper.getValue("token");
        shopId = ((LoginVo.ShopListBean) preferencesHelper.getValueObject("shop")).getShopId();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tvType = get(R.id.tv_type);
        tvNum = get(R.id.tv_num);
        tvDetail = get(R.id.tv_detail);
        rvList = get(R.id.rv_list);
        srlRefresh = get(R.id.srl_refresh);
        srlRefresh.setEnableLoadMore(true);
        srlRefresh.setRefreshHeader(new MaterialHeader(getActivity()).setShowBezierWave(false));
        srlRefresh.setOnRefreshListener(onRefreshListener);
        srlRefresh.setOnLoadMoreListener(onLoadMoreListener);
        setRightViewVisible(View.VISIBLE);
        if (type.equals("1")) {
            setTitle(R.string.my_point);
            setRightTitle(R.string.expect_point);
            tvType.setText(R.string.point_can_used);
            Drawable typeLeft = getActivity().getResources().getDrawable(R.mipmap.icon_coin_white);
            typeLeft.setBounds(0, 0, typeLeft.getMinimumWidth(), typeLeft.getMinimumWidth());
            tvType.setCompoundDrawables(typeLeft, null, null, null);
            tvDetail.setText(R.string.point_detail);
        } else {
            setTitle(R.string.my_coin);
            setRightTitle(R.string.expect_coin);
            tvType.setText(R.string.coin_num);
            Drawable typeLeft = getActivity().getResources().getDrawable(R.mipmap.icon_p_white);
            typeLeft.setBounds(0, 0, typeLeft.getMinimumWidth(), typeLeft.getMinimumWidth());
            tvType.setCompoundDrawables(typeLeft, null, null, null);
            tvDetail.setText(R.string.coin_detail);
        }
        setRightViewClickListener(new View.OnClickListener() {
            // Taps within 800 ms of the last accepted one are ignored, so a double tap opens the
            // expected-amount screen once.
            private static final long INTERVAL = 800;
            private long lastClick = 0;

            @Override
            public void onClick(View view) {
                if (System.currentTimeMillis() - lastClick > INTERVAL) {
                    lastClick = System.currentTimeMillis();
                    Intent intent = new Intent(getActivity(), ExpectPointOrCoinActivity.class);
                    intent.putExtra("type", type);
                    getActivity().startActivity(intent);
                }
            }
        });
        tvNum.setText(num);
        initAdapter();
        // autoRefresh triggers onRefreshListener, which loads page 1. It must come after
        // initAdapter, because onRefresh notifies myPointCoinAdapter.
        srlRefresh.autoRefresh();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_point_coin;
    }

    private void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        myPointCoinAdapter = new MyPointCoinAdapter(R.layout.item_coin_point, dataList, type);
        rvList.setAdapter(myPointCoinAdapter);
    }

    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // The spinner closes at once, before the request returns. Clearing dataList and
            // resetting index first keeps stale rows and an old page number from mixing with the
            // new page 1.
            srlRefresh.finishRefresh();
            index = 1;
            dataList.clear();
            myPointCoinAdapter.notifyDataSetChanged();
            if (type.equals("1")) {
                instance.getScoreList(shopId, token, pageSize, index);
            } else {
                instance.getRebateList(shopId, token, pageSize, index);
            }
        }
    };

    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(final @NonNull RefreshLayout refreshLayout) {
            // Example: with total 45 and 20 rows per page, pages 2 and 3 are requested (20 < 45,
            // 40 < 45). At 45 rows the footer switches to no more data.
            if (dataList.size() < total) {
                index++;
                if (type.equals("1")) {
                    instance.getScoreList(shopId, token, pageSize, index);
                } else {
                    instance.getRebateList(shopId, token, pageSize, index);
                }
                // The footer closes right after the request is issued, not when its rows arrive.
                srlRefresh.finishLoadMore();
            } else {
                srlRefresh.finishLoadMoreWithNoMoreData();
            }
        }
    };

    public void setRebateList(RebateListVo rebateListVo) {
        // dataList is the list the adapter was built with, so rows accumulate across pages until
        // the next refresh clears them. setNewData receives that same list back.
        dataList.addAll(rebateListVo.getRows());
        total = rebateListVo.getTotal();
        myPointCoinAdapter.setNewData(dataList);
    }
}
