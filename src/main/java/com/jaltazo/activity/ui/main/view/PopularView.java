/*
 * Shows the goods of one marketing activity for the shop stored in preferences, with per-item
 * quantity steppers, three filter dropdowns, a countdown to the activity's end and checkout. A
 * pull-to-refresh, started once after setup and again by local broadcasts, rereads the token and
 * shop and asks the PopularFragment for activity types. finishActivityTypes then settles on an
 * activity id and requests filter base data and the goods list, whose results come back through
 * finishBaseData and setList. The shared list data backs the adapter and carries each item's
 * chosen quantity as a string; getTatol sums it, and the confirm button serializes it with Gson
 * for the fragment's settlement request. setInstance must run before any refresh, because every
 * request goes through instance.
 */
package com.jaltazo.activity.ui.main.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.beltelix.widgetsdk.CustomSmartRefreshLayout;
import com.jaltazo.R;
import com.jaltazo.activity.bean.ActivityTypesVo;
import com.jaltazo.activity.bean.ConfigInfoVo;
import com.jaltazo.activity.bean.GoodsBaseDataVo;
import com.jaltazo.activity.bean.GoodsDetailVo;
import com.jaltazo.activity.bean.GoodsVo;
import com.jaltazo.activity.bean.LoginVo;
import com.jaltazo.activity.ui.base.ViewDelegate;
import com.jaltazo.activity.ui.main.PopularFragment;
import com.jaltazo.activity.ui.main.adapter.ActivityGoodsAdapter;
import com.jaltazo.activity.ui.mall.ConfirmOrderNewActivity;
import com.jaltazo.activity.ui.mall.ExplainActivity;
import com.jaltazo.activity.utils.DateUtils;
import com.jaltazo.activity.utils.PreferencesHelper;
import com.jaltazo.activity.utils.ToastUtil;
import com.jaltazo.activity.widgest.ActivitysPopuWindow;
import com.jaltazo.activity.widgest.GoodsPopuWindow;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class PopularView extends ViewDelegate {

    /**
     * Bound in initWidget; tv and tvTotal are hidden there, so only the item count and the
     * countdown fields are shown.
     */
    TextView tvTitle, tvNum, tvTotal,tv, tvSpecs, tvFigure, tvLength, tvDay, tvHour, tvMin, tvSecond;
    RecyclerView rvList;
    LinearLayout llEmpty;
    LinearLayout ll_custom_right;
    ActivityGoodsAdapter goodsNewAdapter;
    PopularFragment instance;
    int pos;
    CustomSmartRefreshLayout srlRefresh;
    LinearLayout llFigure, llLength;
    ConfigInfoVo configInfoVo;
    PreferencesHelper helper;
    LoginVo.ShopListBean shopListBean;
    /**
     * Indexes of the current choice in specification, figureList and tyreSizeList; 0 is the "all"
     * entry that finishBaseData puts first, so resetting to 0 means no filter.
     */
    int specsPos = 0, figurePos = 0, lengthPos = 0;
    List<GoodsDetailVo> data = new ArrayList<>();
    /**
     * Filter ids sent with each goods request; an empty string matches the id of the "all"
     * entries. tyreName is set only by the "placeOrderRefresh" broadcast extra and is cleared by
     * the two reset broadcasts.
     */
    String specifications = "", figure = "", tyreSize = "", tyreName = "";
    /**
     * num is the summed quantity as a string, written by getTatol and passed to the order screen;
     * title and id name the activity currently shown.
     */
    String token = "", shopId = "", num = "", price = "", title, id;
    CountDownTimer mCountDownTimer;
    /**
     * Scratch list of popup labels, cleared and refilled each time a filter tab opens.
     */
    List<String> optionNames = new ArrayList<>();
    List<GoodsBaseDataVo.SpecificationsBean> specification = new ArrayList<>();
    List<GoodsBaseDataVo.FiguresBean> figureList = new ArrayList<>();
    List<GoodsBaseDataVo.TyreSizesBean> tyreSizeList = new ArrayList<>();
    List<ActivityTypesVo.ActivityListBean.ActivityTypeCode1Bean> activityTypeList = new ArrayList<>();
    /**
     * Passed to ActivitysPopuWindow as its selection and not reassigned anywhere in this class.
     */
    int activitySelect = -1;
    int total;
    LinearLayout llCustomRight;

    /**
     * Keeps the fragment that performs every request. An "activityId" given here survives
     * finishActivityTypes, which falls back to the first activity only when id is empty.
     */
    public void setInstance(PopularFragment instance, Bundle bundle) {
        this.instance = instance;
        title = bundle.getString("title");
        id = bundle.getString("activityId");
    }

    @Override
    public void initData() {
        super.initData();
        helper = PreferencesHelper.getInstance().init(getActivity());
        configInfoVo = (ConfigInfoVo) helper.getValueObject("config_info");
        token = helper.getValue("token");
        shopListBean = (LoginVo.ShopListBean) helper.getValueObject("shop");
        if (shopListBean != null) {
            shopId = shopListBean.getShopId();
        }
        if (TextUtils.isEmpty(shopId)) {
            goLogin();
            return;
        }

    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTopViewVisible(View.GONE);
        tvTitle = get(R.id.tv_title);
        tvNum = get(R.id.tv_num);
        rvList = get(R.id.rv_list);
        tvTotal = get(R.id.tv_total);
        tv = get(R.id.tv);
        tvDay = get(R.id.tv_day);
        tvHour = get(R.id.tv_hour);
        tvMin = get(R.id.tv_min);
        tvSecond = get(R.id.tv_second);
        tvSpecs = get(R.id.tv_specs);
        tvFigure = get(R.id.tv_figure);
        tvLength = get(R.id.tv_length);
        llEmpty = get(R.id.ll_empty);
        ll_custom_right = get(R.id.ll_custom_right);
        srlRefresh = get(R.id.srl_refresh);

        srlRefresh.setEnableLoadMore(true);
        srlRefresh.setRefreshHeader(new MaterialHeader(getActivity()).setShowBezierWave(false));
        srlRefresh.setOnRefreshListener(onRefreshListener);

        setOnClickListener(onClickListener, R.id.ll_custom_right,R.id.tv_sure, R.id.tv_specs, R.id.tv_figure, R.id.tv_length, R.id.tv_title);
        
        //隐藏数量跟总价信息
        tv.setVisibility(View.GONE);
        tvTotal.setVisibility(View.GONE);

        initAdapter();
        // Fires onRefreshListener, which starts the activity types → base data → goods list
        // request chain.
        srlRefresh.autoRefresh();
    }

    /**
     * The adapter is built on the same data list object, so clearing or filling data and then
     * notifying is enough to update the rows.
     */
    private void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        goodsNewAdapter = new ActivityGoodsAdapter(R.layout.item_shop, data, 1);
        // Inflated without a parent, so the fill-parent layout params have to be set by hand for
        // the empty view to cover the list.
        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.activity_goods_empty, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        goodsNewAdapter.setEmptyView(emptyView);
        rvList.setAdapter(goodsNewAdapter);
        goodsNewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Current quantity plus the two caps: what the shop may still buy and what stock
                // remains.
                int num = Integer.parseInt(data.get(position).getNum());
                int shopNum = data.get(position).getShopRemainQuantity();
                int goodsNum = data.get(position).getGoodsRemainQuantity();

                EditText etGoodsNum = (EditText) adapter.getViewByPosition(rvList, position, R.id.et_goods_num);
                ImageView reduce = (ImageView) adapter.getViewByPosition(rvList, position, R.id.iv_reduce);

                switch (view.getId()) {
                    case R.id.iv_add:
                        // At a cap the text field is set to the smaller cap and a toast explains
                        // which one applies. Example: shopNum 5, goodsNum 3, num 3 gives field 3
                        // with the stock toast; shopNum 5, goodsNum 8, num 5 gives field 5 with
                        // the purchase-limit toast showing 5 and the item's unit. The stored num
                        // is left as it was in this branch.
                        if (num >= shopNum || num >= goodsNum) {
                            if (goodsNum <= shopNum) {
                                etGoodsNum.setText(goodsNum +"");
                                ToastUtil.getInstance().showToast(getActivity(), "该商品库存不足");
                            }else{
                                etGoodsNum.setText(shopNum +"");
                                ToastUtil.getInstance().showToast(getActivity(), "商品限购" + shopNum + data.get(position).getUnit());
                            }
                            return;
                        }
                        // Below both caps the quantity goes up by one, the minus icon becomes
                        // active, and the model and the field are updated together.
                        num += 1;
                        if (num > 0) {
                            reduce.setImageResource(R.mipmap.ic_reduce);
                        }
                        data.get(position).setNum(num + "");
                        etGoodsNum.setText(num + "");
                        etGoodsNum.setSelection(etGoodsNum.length());
                        break;
                    case R.id.iv_reduce:
                        // Decrement floors at 0 and greys the minus icon there, so repeated taps
                        // at 0 keep "0" in the model.
                        num -= 1;
                        if (num <= 0) {
                            num = 0;
                            reduce.setImageResource(R.mipmap.ic_reduce_gray);
                        }
                        data.get(position).setNum(num + "");
                        etGoodsNum.setText(num + "");
                        etGoodsNum.setSelection(etGoodsNum.length());
                        break;
                }
                // Runs after either button so the displayed count follows the new quantities.
                getTatol();
            }
        });
        // A quantity change reported by the adapter itself also recomputes the count.
        goodsNewAdapter.setOnGoodsMoneyListener(new ActivityGoodsAdapter.onGoodsMoneyListener() {
            @Override
            public void onCallBack(int pos) {
                getTatol();
            }
        });
    }


    /**
     * Sums every item's num string; a value that is not an integer makes parseInt throw
     * NumberFormatException. Example: "2", "0" and "3" give 5, stored as "5" and shown through the
     * car_num string.
     */
    private void getTatol() {
        int num = 0;
        for (int j = 0; j < data.size(); j++) {
            num += Integer.parseInt(data.get(j).getNum());
        }
        this.num = num + "";
        tvNum.setText(getActivity().getString(R.string.car_num, num));
    }


    /**
     * Copies only items whose quantity is not "0" into the order rows and opens the confirm screen
     * with those rows, the count, the title, the product JSON and price. The loading indicator is
     * hidden 1.5 s later through a Handler on the calling thread's looper, after the new screen
     * has had time to appear.
     */
    public void buyFinish(String productDataStr) {
        Intent intent = new Intent(getActivity(), ConfirmOrderNewActivity.class);
        GoodsVo goodsVo = new GoodsVo();
        List<GoodsDetailVo> rows = new ArrayList<>();
        for (GoodsDetailVo goodsDetailVo : data) {
            if (!goodsDetailVo.getNum().equals("0")) {
                rows.add(goodsDetailVo);
            }
        }
        goodsVo.setRows(rows);
        intent.putExtra("order_item", goodsVo);
        intent.putExtra("num", num);
        intent.putExtra("title", title);
        intent.putExtra("type", "营销");
        intent.putExtra("productDataListJson", productDataStr);
        intent.putExtra("total", price);

        getActivity().startActivity(intent);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        }, 1500);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Each filter tab turns its arrow up, fills optionNames from its list and opens a
                // grid popup. The last argument (0 specs, 1 figure, 2 length) tells showPopu which
                // index and id to update; the specs popup gets 2 columns, the others 4.
                case R.id.tv_specs:
                    tabTypeChange(true, tvSpecs, specifications);
                    optionNames.clear();
                    for (int j = 0; j < specification.size(); j++) {
                        optionNames.add(specification.get(j).getText());
                    }
                    showPopu(tvSpecs, vDivider, optionNames, 2, specsPos, 0);
                    break;
                case R.id.tv_figure:
                    optionNames.clear();
                    for (int j = 0; j < figureList.size(); j++) {
                        optionNames.add(figureList.get(j).getText());
                    }
                    tabTypeChange(true, tvFigure, figure);
                    showPopu(tvFigure, vDivider, optionNames, 4, figurePos, 1);
                    break;
                case R.id.tv_length:
                    tabTypeChange(true, tvLength, tyreSize);
                    optionNames.clear();
                    for (int j = 0; j < tyreSizeList.size(); j++) {
                        optionNames.add(tyreSizeList.get(j).getText());
                    }
                    showPopu(tvLength, vDivider, optionNames, 4, lengthPos, 2);
                    break;
                // The explanation screen opens only when activities are loaded; it receives the
                // current activity id under "activityTypeCode".
                case R.id.ll_custom_right:
                    if(activityTypeList !=null && activityTypeList.size()>0){
                        Intent intent = new Intent(getActivity(), ExplainActivity.class);
                        intent.putExtra("activityTypeCode",id);
                        intent.putExtra("title",title);
                        getActivity().startActivity(intent);
                    }else{
                        toast("暂无活动");
                    }
                    break;
                case R.id.tv_title:
                    // A single activity only shows a toast; an empty list still opens the popup.
                    if (activityTypeList.size() == 1) {
                        toast("当前仅有一个营销活动");
                        return;
                    }
                    ActivitysPopuWindow activitysDialog = new ActivitysPopuWindow(getActivity(), activityTypeList, 0, activitySelect);
                    activitysDialog.showAsDropDown(tvTitle);
                    activitysDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                        }
                    });
                    activitysDialog.setOnItemClickListener(new ActivitysPopuWindow.onItemClickListener() {
                        @Override
                        public void onClick(String id, int pos) {
                            activitysDialog.dismiss();
                            // pos indexes activityTypeList, and the id comes from the popup
                            // callback. Goods and filter data are re-requested for the newly
                            // chosen activity with the filters reset, as their lists are rebuilt.
                            title = activityTypeList.get(pos).getActivityName();
                            tvTitle.setText(title);
                            data.clear();
                            goodsNewAdapter.notifyDataSetChanged();
                            specsPos = 0;
                            figurePos = 0;
                            lengthPos = 0;
                            specifications = "";
                            figure = "";
                            tyreSize = "";
                            PopularView.this.id = id;
                            // Base data and goods are requested with the reset filters and the
                            // current tyreName.
                            instance.getGoodsBaseData(shopListBean.getShopId(), token, PopularView.this.id);
                            instance.getGoodsList(shopListBean.getShopId(), specifications, figure, tyreSize, PopularView.this.id, token, tyreName);
                        }
                    });
                    break;
                case R.id.tv_sure:
                    // Builds one Goods entry per item whose quantity is not "0" and sends the JSON
                    // plus the first item's activity id to the fragment for settlement. If no item
                    // has a quantity, a toast is shown and nothing is sent.
                    if (data == null || data.size() == 0) {
                        return;
                    }
                    List<Goods> goodsList = new ArrayList<>();
                    for (GoodsDetailVo item : data) {
                        if (!item.getNum().equals("0")) {
                            Goods goods = new Goods();
                            goods.setGoodsId(item.getActivityGoodsId());
                            goods.setGoodsNum(item.getNum());
                            goods.setSerialNumber(item.getSerialNumber());
                            goodsList.add(goods);
                        }
                    }
                    if (goodsList.size() == 0) {
                        toast("请至少选择一件商品");
                        return;
                    }
                    String productDataListJson = new Gson().toJson(goodsList);
                    Log.d("goodsLisr", productDataListJson);
                    instance.orderSettlement(shopId, token, productDataListJson, data.get(0).getActivityId());
                    break;
            }
        }
    };

    /**
     * 商品相关列表刷新
     */
    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // The spinner is stopped at once; results arrive later through finishActivityTypes,
            // finishBaseData and setList.
            srlRefresh.finishRefresh();
            srlRefresh.setEnableLoadMore(true);
            // Token and shop are reread on each refresh so a login or shop change made elsewhere
            // is used by the next request.
            PreferencesHelper helper = PreferencesHelper.getInstance().init(getActivity());
            configInfoVo = (ConfigInfoVo) helper.getValueObject("config_info");
            token = helper.getValue("token");
            shopListBean = (LoginVo.ShopListBean) helper.getValueObject("shop");
            // Without a stored shop nothing can be loaded.
            if (shopListBean == null) {
                return;
            }
            shopId = shopListBean.getShopId();
            instance.getActivityTypes(shopId, token);
        }
    };

    /**
     * Opens a grid popup for one filter, with select marking the current index. Picking an option
     * stores its index and id for the filter given by type, empties the list, and requests goods
     * using the ids at all three current indexes. Example: type 1, pos 2 sets figurePos 2 and
     * figure to figureList[2]'s id; the request pairs it with specification[specsPos] and
     * tyreSizeList[lengthPos].
     */
    private void showPopu(TextView tv, View vDivider, List<String> contents, int
            columns, int select, int type) {
        GoodsPopuWindow popuWindow = new GoodsPopuWindow(getActivity(), contents, columns, select);
        popuWindow.showAsDropDown(tv);
        popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissing the popup, with or without a choice, turns the tab back to its closed
                // look.
                tabTypeChange(false, tv, figure);
            }
        });
        popuWindow.setOnItemClickListener(new GoodsPopuWindow.onItemClickListener() {
            @Override
            public void onClick(String name, int pos) {
                popuWindow.dismiss();
                tabTypeChange(false, tv, figure);
                if (type == 0) {
                    specsPos = pos;
                    specifications = specification.get(specsPos).getId();
                } else if (type == 1) {
                    figurePos = pos;
                    figure = figureList.get(figurePos).getId();
                } else {
                    lengthPos = pos;
                    tyreSize = tyreSizeList.get(lengthPos).getId();
                }
                data.clear();
                goodsNewAdapter.notifyDataSetChanged();
                instance.getGoodsList(shopListBean.getShopId(), specification.get(specsPos).getId(),
                        figureList.get(figurePos).getId(), tyreSizeList.get(lengthPos).getId(), id, token, tyreName);
            }
        });
    }


    /**
     * Open shows an up arrow in orange, closed a down arrow in gray. Bounds are set first because
     * setCompoundDrawables draws a drawable at its existing bounds.
     */
    private void tabTypeChange(boolean isOpen, TextView tv, String type) {
        if (isOpen) {
            Drawable arrow = getActivity().getResources().getDrawable(R.mipmap.ic_up);
            arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
            tv.setCompoundDrawables(null, null, arrow, null);
            tv.setTextColor(getActivity().getResources().getColor(R.color.orange));
        } else {
            Drawable arrow = getActivity().getResources().getDrawable(R.mipmap.ic_down);
            arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
            tv.setCompoundDrawables(null, null, arrow, null);
            tv.setTextColor(getActivity().getResources().getColor(R.color.text_gray));
        }
    }

    /**
     * Replaces the shown goods. A null or empty list stops the countdown, zeroes the count, price
     * and timer labels and shows the empty view.
     */
    public void setList(List<GoodsDetailVo> list) {
        data.clear();
        if (list == null || list.size() == 0) {
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }

            tvNum.setText("共计0条");
            tvTotal.setText("¥0.00");
            tvDay.setText("00");
            tvHour.setText("00");
            tvMin.setText("00");
            tvSecond.setText("00");
            goodsNewAdapter.notifyDataSetChanged();
            return;
        }
        data.addAll(list);
        goodsNewAdapter.setNewData(data);


        //倒计时开始
        long end = DateUtils.getStringToDate(data.get(0).getEndTime());
        // Current time is the server time plus the local time elapsed since the item's
        // createdTime, so the countdown follows the server clock. Example: server time 10:00:00
        // and creation 2 s ago give 10:00:02; an end of 12:00:00 leaves about 1 h 59 min 58 s.
        long current = DateUtils.getStringToDate(data.get(0).getServerTime()) + (System.currentTimeMillis() - data.get(0).getCreatedTime());

        long time = DateUtils.getTimeDistance(current, end);

        // The previous timer is cancelled first so only one timer writes the labels.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        mCountDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick (every 1000 ms) splits the remaining millis into day, hour, minute and
                // second strings, in that order.
                List<String> list = DateUtils.timeDayToFormat(millisUntilFinished);
                tvDay.setText(list.get(0));
                tvHour.setText(list.get(1));
                tvMin.setText(list.get(2));
                tvSecond.setText(list.get(3));
            }

            @Override
            public void onFinish() {
                tvDay.setText("00");
                tvHour.setText("00");
                tvMin.setText("00");
                tvSecond.setText("00");
            }
        }.start();


        //倒计时结束
        //取库存最小的值
        for (GoodsDetailVo goodsDetailVo : data) {
            // Each item starts at the smaller of its two caps, with ties taking shopNum: shop 4
            // and stock 10 give "4". The total is then recomputed from these starting quantities.
            int shopNum = goodsDetailVo.getShopRemainQuantity();
            int goodsNum = goodsDetailVo.getGoodsRemainQuantity();
            if (shopNum > goodsNum) {
                goodsDetailVo.setNum(goodsNum + "");
            }else{
                goodsDetailVo.setNum(shopNum + "");
            }
        }
        getTatol();
    }

    /**
     * Created and registered on the first onResume and unregistered in onDestroy.
     */
    LocalBroadcastReceiver receiver;



    /**
     * Rebuilds the three filter lists, each starting with an "all" entry whose id is empty, so
     * index 0 is the same as no filter. With null input only those "all" entries remain.
     */
    public void finishBaseData(GoodsBaseDataVo goodsBaseDataVo) {
        if (!specification.isEmpty()) {
            specification.clear();
        }
        if (!figureList.isEmpty()) {
            figureList.clear();
        }
        if (!tyreSizeList.isEmpty()) {
            tyreSizeList.clear();
        }

        GoodsBaseDataVo.SpecificationsBean specificationsBean = new GoodsBaseDataVo.SpecificationsBean();
        specificationsBean.setId("");
        specificationsBean.setText("全部");
        specification.add(0, specificationsBean);
        GoodsBaseDataVo.FiguresBean figuresBean = new GoodsBaseDataVo.FiguresBean();
        figuresBean.setId("");
        figuresBean.setText("全部");
        figureList.add(0, figuresBean);
        GoodsBaseDataVo.TyreSizesBean tyreSizesBean = new GoodsBaseDataVo.TyreSizesBean();
        tyreSizesBean.setId("");
        tyreSizesBean.setText("全部");
        tyreSizeList.add(0, tyreSizesBean);
        if (null != goodsBaseDataVo) {
            specification.addAll(goodsBaseDataVo.getSpecifications());
            figureList.addAll(goodsBaseDataVo.getFigures());
            tyreSizeList.addAll(goodsBaseDataVo.getTyreSizes());
        }
    }

    /**
     * A null result at any level blanks the title and stops. An empty activity list loads
     * "all"-only filters, clears the goods and ends with a blank title. Otherwise id defaults to
     * the first activity, the title comes from the entry whose id matches (the last match if there
     * are several), and base data and goods are requested for that id with the current filters.
     */
    public void finishActivityTypes(ActivityTypesVo activityTypesVo) {
        if (activityTypesVo == null) {
            tvTitle.setText("");
            return;
        }
        ActivityTypesVo.ActivityListBean activityList = activityTypesVo.getActivityList();
        if (activityList == null) {
            tvTitle.setText("");
            return;
        }
        List<ActivityTypesVo.ActivityListBean.ActivityTypeCode1Bean> typesCode_1 = activityList.getActivityTypeCode_1();
        if (typesCode_1 == null) {
            tvTitle.setText("");
            return;
        }
        activityTypeList = typesCode_1;
        if (activityTypeList.isEmpty()) {
            tvTitle.setText(TextUtils.isEmpty(title) ? "营销活动" : title);
            finishBaseData(null);
            setList(null);
            tvTitle.setText("");
            return;
        }
        if (TextUtils.isEmpty(id)) {
            id = activityTypeList.get(0).getActivityId();
        }
        for (ActivityTypesVo.ActivityListBean.ActivityTypeCode1Bean typeCode1Bean : activityTypeList) {
            if (typeCode1Bean.getActivityId().equals(id)) {
                title = typeCode1Bean.getActivityName();
            }
        }
        tvTitle.setText(TextUtils.isEmpty(title) ? "营销活动" : title);
        // Uses the shop read by the refresh that led here.
        instance.getGoodsBaseData(shopListBean.getShopId(), token, id);
        instance.getGoodsList(shopListBean.getShopId(),
                specifications, figure, tyreSize, id, token, tyreName);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the timer here keeps its ticks from writing to views after the screen is
        // destroyed.
        broadcastManager.unregisterReceiver(receiver);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listens for the four actions handled by LocalBroadcastReceiver.
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("placeOrder");
        intentFilter.addAction("reSetChouse");
        intentFilter.addAction("popularClick");
        intentFilter.addAction("placeOrderRefresh");
        // Registered on the first resume only and kept until onDestroy, so one receiver is live
        // and an order confirmed on another screen still refreshes this one.
        if (receiver == null) {
            receiver = new LocalBroadcastReceiver();
            broadcastManager.registerReceiver(receiver, intentFilter);
        }
    }

    LocalBroadcastManager broadcastManager;

    /**
     * "placeOrderRefresh" keeps the filters and sets tyreName from "placeSearch" ("" when empty);
     * "reSetChouse" clears every filter and tyreName; "popularClick" does the same and also
     * switches to a non-empty "activityId". Each then triggers a full refresh.
     */
    class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "placeOrderRefresh":
                    String placeSearch = intent.getStringExtra("placeSearch");
                    tyreName = TextUtils.isEmpty(placeSearch) ? "" : placeSearch;
                    srlRefresh.autoRefresh();
                    break;
                case "reSetChouse":
                    specsPos = 0;
                    figurePos = 0;
                    lengthPos = 0;
                    specifications = "";
                    figure = "";
                    tyreSize = "";
                    tyreName = "";
                    srlRefresh.autoRefresh();
                    break;
                case "popularClick":
                    String changeId = intent.getStringExtra("activityId");
                    if (!TextUtils.isEmpty(changeId)) {
                        id = changeId;
                    }
                    specsPos = 0;
                    figurePos = 0;
                    lengthPos = 0;
                    specifications = "";
                    figure = "";
                    tyreSize = "";
                    tyreName = "";
                    srlRefresh.autoRefresh();
                    break;
            }
        }
    }

    @Override
    public int getContentLayoutId() {
        // Layout holding the views bound in initWidget.
        return R.layout.fragment_popular;
    }

    /**
     * One selected item in the settlement JSON; Gson uses the field names goodsId, goodsNum and
     * serialNumber as keys.
     */
    public class Goods {
        String goodsId;
        String goodsNum;
        int serialNumber;

        public int getSerialNumber() {
            return serialNumber;
        }

        public void setSerialNumber(int serialNumber) {
            this.serialNumber = serialNumber;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsNum() {
            return goodsNum;
        }

        public void setGoodsNum(String goodsNum) {
            this.goodsNum = goodsNum;
        }
    }


}
