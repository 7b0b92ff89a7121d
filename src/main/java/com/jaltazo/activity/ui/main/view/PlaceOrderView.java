/*
 * Builds the order screen: a search box, a cart icon with a count badge, and tabs over a ViewPager
 * with one page per activity type after a leading all-goods page. It reads the token and stored
 * shop from PreferencesHelper and asks the attached PlaceOrderFragment to fetch the cart list and
 * activity types; finishData and finishBaseData then update the badge and rebuild the tabs. It
 * works with other screens only through LocalBroadcastManager: it listens for shop_change,
 * carNumChange and placeOrder_click, and sends placeOrder, placeOrderRefresh, MAIN_TREASFOR and
 * cartRefresh. setInstance must be called before initWidget, which uses the fragment at once.
 */
package com.jaltazo.activity.ui.main.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltazo.R;
import com.jaltazo.activity.bean.ActivityTypeVo;
import com.jaltazo.activity.bean.CartVo;
import com.jaltazo.activity.bean.ConfigInfoVo;
import com.jaltazo.activity.bean.LoginVo;
import com.jaltazo.activity.ui.base.FragmentPresenter;
import com.jaltazo.activity.ui.base.ViewDelegate;
import com.jaltazo.activity.ui.main.PlaceOrderFragment;
import com.jaltazo.activity.ui.mall.PlaceOrderChildFragment;
import com.jaltazo.activity.ui.mall.adapter.PlaceOrderFragmentAdapter;
import com.jaltazo.activity.utils.PreferencesHelper;
import com.jaltazo.activity.utils.ToolsUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class PlaceOrderView extends ViewDelegate {


    EditText etSearch;
    ImageView imgCar;
    TextView tvNum;
    TabLayout tab;
    ViewPager vp;


    //分页所需属性
    List<FragmentPresenter> fragments;
    /**
     * Built on the first initViewPager call and kept afterwards; later calls hand it new lists
     * through setData instead of replacing it.
     */
    PlaceOrderFragmentAdapter fragmentAdapter;
    List<String> titles;
    /**
     * Tab source passed to the adapter; finishBaseData refills it in place, with an entry whose
     * code is empty first and then the server's types.
     */
    List<ActivityTypeVo.ActivityTypesBean> activityList = new ArrayList<>();
    LocalBroadcastReceiver receiver;
    LocalBroadcastManager broadcastManager;
    /**
     * Fragment that makes the cart and activity-type requests; it must be set through setInstance
     * before initWidget runs, since initWidget calls it straight away.
     */
    private PlaceOrderFragment instance;
    String token;
    String shopId;
    /**
     * One-shot reload flag: setShowState sets it, and the first shop_change or placeOrder_click
     * broadcast that finds it true reloads and clears it. Later broadcasts of those two actions do
     * nothing until it is set again.
     */
    boolean isShow;

    /**
     * Loads the token and the stored shop's id; when no shop is stored, or its id is null or
     * empty, goLogin is called.
     */
    @Override
    public void initData() {
        super.initData();
        ConfigInfoVo infoVo = (ConfigInfoVo) PreferencesHelper.getInstance().init(getActivity()).getValueObject("config_info");
        PreferencesHelper helper = PreferencesHelper.getInstance().init(getActivity());
        token = helper.getValue("token");
        LoginVo.ShopListBean shopListBean = (LoginVo.ShopListBean) helper.getValueObject("shop");
        if (shopListBean != null) {
            shopId = shopListBean.getShopId();
        }
        if(TextUtils.isEmpty(shopId)){
            goLogin();
        }

    }

    /**
     * Re-reads token and shop from preferences on every broadcast, so requests use the shop stored
     * last rather than the values read in initData. Without a stored shop the broadcast is
     * ignored.
     */
    class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            PreferencesHelper helper = PreferencesHelper.getInstance().init(getActivity());
            token = helper.getValue("token");
            LoginVo.ShopListBean shopListBean = (LoginVo.ShopListBean) helper.getValueObject("shop");
            // Without a stored shop nothing can be loaded.
            if (shopListBean == null) {
                return;
            }
            shopId = shopListBean.getShopId();
            // shop_change and placeOrder_click reload both the cart and the tabs, and only while
            // isShow is true; carNumChange always reloads the cart alone.
            switch (action) {
                case "shop_change":
                    if (isShow) {
                        instance.getShoppingCartList(shopId,token);
                        instance.getActivityTypes(shopId,token);
                        isShow = false;
                    }
                    break;
                case "carNumChange":
                    instance.getShoppingCartList(shopId,token);
                    break;
                case "placeOrder_click":
                    // setShowState sends this action itself, so setShowState(true) leads to one
                    // reload here and setShowState(false) to none.
                    if (isShow) {
                        instance.getShoppingCartList(shopId, token);
                        instance.getActivityTypes(shopId, token);
                        isShow = false;
                    }
                    break;
            }
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTopViewVisible(View.GONE);
        etSearch = get(R.id.et_search);
        imgCar = get(R.id.img_car);
        tvNum = get(R.id.tv_num);
        tab = get(R.id.tab);
        vp = get(R.id.vp);

        setOnClickListener(onClickListener, R.id.img_car);

        // Only the keyboard's search action is handled: it broadcasts placeOrder with the current
        // text as placeSearch, hides the keyboard and returns true to consume the event. Any other
        // action returns false and keeps its default handling.
        etSearch.setOnEditorActionListener((textView, i, keyEvent) -> {
            //根据i action 类型来判断 他是否是搜索事件
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                Intent intent = new Intent("placeOrder");
                intent.putExtra("placeSearch",TextUtils.isEmpty(etSearch.getText().toString())? "":etSearch.getText().toString());
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                ToolsUtil.getInstance().hideSoftInput(getActivity(),etSearch);
                return true;
            }
            return false;
        });

        // Registered here and unregistered in onDestroy; the three actions match the cases in
        // LocalBroadcastReceiver.
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("shop_change");
        intentFilter.addAction("carNumChange");
        intentFilter.addAction("placeOrder_click");
        receiver = new LocalBroadcastReceiver();
        broadcastManager.registerReceiver(receiver, intentFilter);

        // The first load uses the shopId and token fields as initData left them.
        instance.getShoppingCartList(shopId, token);
        instance.getActivityTypes(shopId, token);

    }

    /**
     * Creates the adapter once and ties the tabs to the pager; every later call only hands over
     * the new lists. The offscreen limit equals the tab count, so with 4 server types plus the
     * leading entry (5 tabs) up to 5 pages on each side stay alive and no page is dropped.
     */
    private void initViewPager() {
        if (fragmentAdapter == null) {
            fragmentAdapter = new PlaceOrderFragmentAdapter(instance.getChildFragmentManager(), fragments, activityList);
            vp.setOffscreenPageLimit(activityList.size());
            vp.setAdapter(fragmentAdapter);
            tab.setTabMode(TabLayout.MODE_SCROLLABLE);
            tab.setupWithViewPager(vp);
            // Added only when the adapter is first created, so each later rebuild leaves a single
            // listener in place.
            vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float v, int i1) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Broadcasts placeOrderRefresh with the selected position as index, state
                    // true, and the current search text.
                    Intent intent = new Intent("placeOrderRefresh");
                    intent.putExtra("index", position);
                    intent.putExtra("state", true);
                    intent.putExtra("placeSearch",TextUtils.isEmpty(etSearch.getText().toString())? "":etSearch.getText().toString());
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        } else {
            fragmentAdapter.setData(fragments, activityList);
            vp.setOffscreenPageLimit(activityList.size());
        }

    }


    private void initFragments() {
        // Clears the existing list rather than replacing it, or creates it on the first call.
        if (fragments != null) {
            fragments.clear();
        } else {
            fragments = new ArrayList<>();
        }
        titles = new ArrayList<>();
        if (activityList != null && activityList.size() > 0) {
            for (int i = 0; i < activityList.size(); i++) {
                // One child page per entry, given its position, code and name; position 0 is the
                // leading all-goods entry with an empty code.
                fragments.add(PlaceOrderChildFragment.newInstance(i, activityList.get(i).getDicCode(),
                        activityList.get(i).getDicName()));
            }
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.img_car:
                    // The index extra is the nav_fl_three resource id. After MAIN_TREASFOR it also
                    // sends cartRefresh and hides the keyboard the search box may have opened.
                    Intent intent = new Intent("MAIN_TREASFOR");
                    intent.putExtra("index", R.id.nav_fl_three);
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("cartRefresh"));
                    ToolsUtil.getInstance().hideSoftInput(getActivity(),imgCar);
                    break;
            }
        }
    };

    /**
     * The badge shows the sum of the inner list sizes: [[a, b], [c]] shows 3. A null or empty
     * outer list hides the badge and resets its text to 0; an outer list of only empty inner lists
     * shows a visible 0.
     */
    public void finishData(List<List<CartVo>> list) {

        if (list != null && list.size() > 0) {
            int num = 0;
            for (int i = 0; i < list.size(); i++) {
                num = num + list.get(i).size();
            }
            tvNum.setText(num + "");
            tvNum.setVisibility(View.VISIBLE);
        } else {
            tvNum.setVisibility(View.INVISIBLE);
            tvNum.setText("0");
        }
    }

    /**
     * Rebuilds the tabs: clears the list, puts a made-up entry with an empty code and the name
     * 全部商品 first, then appends the server's types, so 3 server types give 4 tabs. Fragments are
     * rebuilt before initViewPager, which hands them to the adapter.
     */
    public void finishBaseData(ActivityTypeVo data) {
        if (activityList != null && activityList.size() > 0) {
            activityList.clear();
        }
        ActivityTypeVo.ActivityTypesBean activityTypesBean = new ActivityTypeVo.ActivityTypesBean();
        activityTypesBean.setDicCode("");
        activityTypesBean.setDicName("全部商品");
        activityList.add(activityTypesBean);
        activityList.addAll(data.getActivityTypes());
        initFragments();
        initViewPager();

    }

    /**
     * Pull-to-refresh handler that re-reads the token and shop, then repeats both requests. Unlike
     * the receiver it needs a stored shop, since getShopId is called on it directly.
     */
    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshlayout) {
            PreferencesHelper helper = PreferencesHelper.getInstance().init(getActivity());
            token = helper.getValue("token");
            LoginVo.ShopListBean shopListBean = (LoginVo.ShopListBean) helper.getValueObject("shop");
            shopId = shopListBean.getShopId();
            instance.getShoppingCartList(shopId, token);
            instance.getActivityTypes(shopId,token);

        }
    };

    /**
     * The flag is stored before the broadcast so this view's own receiver sees it when it handles
     * placeOrder_click.
     */
    public void setShowState(boolean show) {
        isShow = show;
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("placeOrder_click"));
    }

    public void setInstance(PlaceOrderFragment placeOrderFragment) {
        instance = placeOrderFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initWidget.
        broadcastManager.unregisterReceiver(receiver);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_place_order;
    }
}
