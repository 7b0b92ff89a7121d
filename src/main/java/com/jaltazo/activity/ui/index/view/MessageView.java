/*
 * Shows a message centre with two lists, notifications and order messages, which share one
 * pull-to-refresh layout and switch through two tabs. initData reads the token, shop id, phone and
 * starting type from preferences and the launching intent. initWidget then builds both lists and
 * starts the first refresh. Refresh and load-more ask the hosting MessageActivity for a page, and
 * its results come back through finishLoad, which picks the list by type and either replaces or
 * appends rows. The page counter and type field are shared by both tabs.
 */
package com.jaltazo.activity.ui.index.view;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.beltelix.widgetsdk.CustomSmartRefreshLayout;
import com.jaltazo.R;
import com.jaltazo.activity.bean.LoginVo;
import com.jaltazo.activity.bean.MessageVo;
import com.jaltazo.activity.ui.base.ViewDelegate;
import com.jaltazo.activity.ui.index.MessageActivity;
import com.jaltazo.activity.ui.index.MessageDetailActivity;
import com.jaltazo.activity.ui.index.adatper.MessageAdapter;
import com.jaltazo.activity.utils.PreferencesHelper;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MessageView extends ViewDelegate {

    RecyclerView recyclerMessage;
    RecyclerView recyclerOrder;
    MessageActivity instance;

    List<MessageVo.RowsBean> msgData = new ArrayList<>();
    List<MessageVo.RowsBean> orderData = new ArrayList<>();
    MessageAdapter messageAdapter;
    MessageAdapter orderAdapter;
    CustomSmartRefreshLayout srlRefresh;

    View vTipTab;
    View vOrderTab;

    /**
     * A single page counter for both tabs: a tab switch or refresh resets it to 1, and load-more
     * raises it before requesting.
     */
    int page = 1;
    /**
     * Kept as text because getNotificationList takes the page size as a string.
     */
    String pageSize = "20";
    String shopId;
    String token;
    String phone;
    /**
     * Routes results: "MessageNotification" fills the notification list, and any other value fills
     * the order list.
     */
    String type;

    @Override
    public void initData() {
        super.initData();
        instance = (MessageActivity) getActivity();

        PreferencesHelper helper = PreferencesHelper.getInstance().init(getActivity());
        LoginVo mVo = (LoginVo) helper.getValueObject("login");
        LoginVo.ShopListBean shopVo = (LoginVo.ShopListBean) helper.getValueObject("shop");

        token = helper.getValue("token");
        // For any other login mode phone stays null and is passed as null in every list request.
        if (helper.getValue("loginMode").equals("phone")) {
            phone = helper.getValue("account");
        }

        shopId = shopVo.getShopId();
        // The starting tab's type comes from the launching intent's "type" extra.
        type = getActivity().getIntent().getStringExtra("type");
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle(R.string.message_canter);
        srlRefresh = get(R.id.srl_refresh);
        recyclerMessage = get(R.id.rv_list);
        recyclerOrder = get(R.id.rv_order_list);
        vTipTab = get(R.id.v_tip_tab);
        vOrderTab = get(R.id.v_order_tab);

        srlRefresh.setEnableLoadMore(true);
        srlRefresh.setRefreshHeader(new MaterialHeader(getActivity()).setShowBezierWave(false));
        srlRefresh.setOnRefreshListener(onRefreshListener);
        srlRefresh.setOnLoadMoreListener(onLoadMoreListener);
        setOnClickListener(onClickListener, R.id.ll_message_tip, R.id.ll_order_tip);

        LinearLayoutManager messageLayoutManager = new LinearLayoutManager(getActivity());
        messageLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerMessage.setLayoutManager(messageLayoutManager);
        // After a first-page result, the adapter and msgData are both filled from
        // result.getRows(), so they hold the same row objects, and marking a row read through
        // msgData shows once the adapter is notified.
        messageAdapter = new MessageAdapter(R.layout.item_message, msgData, getActivity());
        recyclerMessage.setAdapter(messageAdapter);

        LinearLayoutManager orderLayoutManager = new LinearLayoutManager(getActivity());
        orderLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerOrder.setLayoutManager(orderLayoutManager);
        orderAdapter = new MessageAdapter(R.layout.item_message, orderData, getActivity());
        recyclerOrder.setAdapter(orderAdapter);

        messageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            // Each listener has its own timestamp, so the notification and order lists debounce
            // taps independently.
            private long lastClick = 0;
            private static final long INTERVAL = 800;

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // For example, a tap 500 ms after the last accepted one is dropped because 500 is
                // not above 800, while a tap at 900 ms opens the detail.
                if (System.currentTimeMillis() - lastClick > INTERVAL) { //过滤掉掉800毫秒内的连续点击
                    lastClick = System.currentTimeMillis();
                    Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
                    // The position indexes msgData, which finishLoad fills in the same order as
                    // the adapter rows, so both point at the same message.
                    intent.putExtra("id", msgData.get(position).getId());
                    intent.putExtra("message", msgData.get(position));
                    // The row is marked read locally and the list redrawn as the detail opens,
                    // without waiting on any server reply.
                    msgData.get(position).setReadFlag(1);
                    getActivity().startActivity(intent);
                    messageAdapter.notifyDataSetChanged();

                }
            }
        });

        orderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            private long lastClick = 0;
            private static final long INTERVAL = 800;

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                if (System.currentTimeMillis() - lastClick > INTERVAL) { //过滤掉掉800毫秒内的连续点击
                    lastClick = System.currentTimeMillis();
                    Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
                    intent.putExtra("id", orderData.get(position).getId());
                    intent.putExtra("message", orderData.get(position));
                    orderData.get(position).setReadFlag(1);
                    getActivity().startActivity(intent);
                    orderAdapter.notifyDataSetChanged();

                }
            }
        });

        // The title-bar back button and the system back both ask the activity for the unread count
        // with the token before leaving.
        setLeftViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                instance.getUnReadCount(token);
                getActivity().finish();
            }
        });

        // Fires onRefreshListener, which loads page 1 for the type taken from the intent.
        srlRefresh.autoRefresh();

    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {

                case R.id.ll_message_tip:

                    // type and page are set before autoRefresh so that the request and the later
                    // finishLoad both target the notification list.
                    type = "MessageNotification";
                    page = 1;
                    srlRefresh.autoRefresh();
                    recyclerOrder.setVisibility(View.GONE);
                    recyclerMessage.setVisibility(View.VISIBLE);
                    vTipTab.setVisibility(View.VISIBLE);
                    vOrderTab.setVisibility(View.INVISIBLE);

                    break;
                case R.id.ll_order_tip:

                    // Shows the order list and requests its page 1. The notification rows stay in
                    // their hidden list until that tab is refreshed again.
                    type = "OrderMessage";
                    page = 1;
                    recyclerOrder.setVisibility(View.VISIBLE);
                    recyclerMessage.setVisibility(View.GONE);
                    srlRefresh.autoRefresh();
                    vTipTab.setVisibility(View.INVISIBLE);
                    vOrderTab.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };


    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshlayout) {
            // The shown rows stay until the new first page replaces them in finishLoad, so a tap
            // meanwhile still finds its row.
            page = 1;
            instance.getNotificationList(shopId, token, phone, pageSize, page, type);
        }
    };

    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            // Raised before the request: starting from page 1, the first load-more asks for page 2
            // and the next for page 3.
            page++;
            instance.getNotificationList(shopId, token, phone, pageSize, page, type);

        }
    };

    /**
     * 刷新数据
     * @param result
     */
    public void finishLoad(MessageVo result) {

        // page decides between replacing and appending: 1 means a refresh result, and any higher
        // value means a load-more result.
        if(page == 1){
            srlRefresh.finishRefresh();
            if (type.equals("MessageNotification"))
            {

                // The adapter gets the new rows and msgData is rebuilt from the same list, so
                // later click positions match the shown rows.
                messageAdapter.setNewData(result.getRows());
                msgData.clear();
                msgData.addAll(result.getRows());

            }
            else
            {
                orderAdapter.setNewData(result.getRows());
                orderData.clear();
                orderData.addAll(result.getRows());
            }
        }else {
            // New rows go to both the adapter and the matching list to keep click positions
            // aligned.
            srlRefresh.finishLoadMore();
            if (type.equals("MessageNotification"))
            {
                messageAdapter.addData(result.getRows());
                msgData.addAll(result.getRows());
            }
            else
            {
                orderAdapter.addData(result.getRows());
                orderData.addAll(result.getRows());
            }
            // A missing or empty page only ends the load-more with a "no more data" toast. page
            // keeps its raised value, so the next load-more asks for the page after it.
            if( result.getRows() == null || result.getRows().size() == 0){
                toast("没有更多数据");
            }
        }
    }

    /**
     * 未读消息数量
     * @param result
     */
    public void unReadCount(Integer result) {

        // Only a non-null count sends the local "tip_message" broadcast. The count itself is not
        // put in the intent, so receivers learn only that it was fetched.
        if(result != null){
            Intent intent = new Intent(
                    "tip_message");
            LocalBroadcastManager.getInstance(
                    getActivity()).sendBroadcast(intent);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Asks the activity for a fresh unread count before the default back handling runs.
        instance.getUnReadCount(token);
        return super.onBackPressed();
    }

    @Override
    public int getContentLayoutId() {
        // The layout must contain the refresh layout, both recycler views, both tab views and the
        // two tab click targets looked up in initWidget.
        return R.layout.activity_message_canter;
    }
}
