/*
 * Lists the shops passed in the launching intent and lets the user pick one. initData reads the
 * stored token, the shop_list extra and the type flag, and initWidget builds the list from them. A
 * tap highlights the row and asks the hosting ChouseStoreActivity to select that shop. It then
 * either continues the login through the activity's getConfigData or, outside login, stores the
 * shop itself and opens MainActivity.
 */
package com.jaltazo.activity.ui.login.view;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltazo.R;
import com.jaltazo.activity.bean.LoginVo;
import com.jaltazo.activity.ui.base.ViewDelegate;
import com.jaltazo.activity.ui.login.ChouseStoreActivity;
import com.jaltazo.activity.ui.login.adapter.ChouseShopAdapter;
import com.jaltazo.activity.ui.main.MainActivity;
import com.jaltazo.activity.utils.PreferencesHelper;

import java.util.List;

/**
 * produce：选择门店页面视图
 */
public class ChouseStoreView extends ViewDelegate {
    private ChouseStoreActivity instance;
    private RecyclerView rvList;
    ChouseShopAdapter adapter;
    List<LoginVo.ShopListBean> shopList;
    String token;
    /**
     * Read from the type extra and false when it is absent; LoginActivity sends true.
     */
    boolean isLogin;

    @Override
    public void initData() {
        super.initData();
        instance = (ChouseStoreActivity) getActivity();
        token = PreferencesHelper.getInstance().init(getActivity()).getValue("token");
        // The cast is unchecked and takes whatever LoginActivity put under shop_list; a missing
        // extra leaves the list null.
        shopList = (List<LoginVo.ShopListBean>) getActivity().getIntent().getSerializableExtra("shop_list");
        isLogin = getActivity().getIntent().getBooleanExtra("type", false);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setLeftViewVisible(View.GONE);
        rvList = get(R.id.rv_list);
        setTitle("选择门店");


        LinearLayoutManager manager = new LinearLayoutManager(instance);
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        rvList.setLayoutManager(manager);

        adapter = new ChouseShopAdapter(R.layout.item_store, shopList);
        rvList.setAdapter(adapter);

        adapter.setNewData(shopList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                select(position);
                // On the login path nothing is stored or opened here; that is left to the
                // activity.
                instance.selectShop(shopList.get(position).getShopId(), token, isLogin);
                if (isLogin) {
                    instance.getConfigData();
                } else {
                    PreferencesHelper.getInstance().init(getActivity()).setValueObject("shop", shopList.get(position));
                    getActivity().startActivity(new Intent(getActivity(), MainActivity.class));
                    getActivity().finish();
                }

            }
        });

    }


    /**
     * Marks the row as selected in the adapter and redraws the whole list.
     */
    private void select(int position) {
        adapter.setSelectPosition(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_chouse_store;
    }
}
