/*
 * Runs a goods screen for a promotional activity inside a MarketingFragment, which this view asks
 * for activity types, filter data, goods lists and order settlement. A pull-to-refresh reloads the
 * stored token and shop and requests activity types. finishActivityTypes picks an activity id and
 * title and asks for base data and goods. finishBaseData fills the three filter lists, and setList
 * fills the shared data list, starts an end-time countdown and presets quantities. Quantity taps
 * recompute count and price through getTatol. Submit serializes chosen goods to JSON for
 * settlement, and buyFinish opens order confirmation. Filter positions, ids, activity id and tyre
 * name are shared fields that popups and local broadcasts reset before refetching.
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
import com.jaltazo.activity.ui.main.MarketingFragment;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Its fields hold both the bound widgets and the screen state, so every response handler and click
 * path reads and writes the same values.
 */
public class MarketingView extends ViewDelegate {

    TextView tvTitle;
    TextView tvSubmit, tvSpecs, tvFigure, tvLength, tvNum;
    LinearLayout llEmpty;
    RecyclerView rvList;
    ConfigInfoVo configInfoVo;
    /**
     * The three positions index the chosen entry in specification, figureList and tyreSizeList.
     * Position 0 is the entry that finishBaseData prepends, and it is what every reset returns to.
     */
    int specsPos = 0, figurePos = 0, lengthPos = 0, total;

    /**
     * The adapter is built on this list, and every reload clears and refills it in place, so the
     * adapter, getTatol, submit and buyFinish all see the same rows.
     */
    List<GoodsDetailVo> data = new ArrayList<>();
    /**
     * specifications, figure and tyreSize hold the selected filter ids, kept in step with the
     * three positions. num and price are strings written only by getTatol and read by buyFinish.
     */
    String specifications = "", figure = "", tyreSize = "", title, id, tyreName = "", token = "", shopId = "", num = "", price = "";
    TextView tvTotal, tvDay, tvHour, tvMin, tvSecond;
    /**
     * Scratch list of labels for whichever filter popup is being opened; each tab handler clears
     * it before filling it.
     */
    List<String> optionNames = new ArrayList<>();
    List<GoodsBaseDataVo.SpecificationsBean> specification = new ArrayList<>();
    List<GoodsBaseDataVo.FiguresBean> figureList = new ArrayList<>();
    List<GoodsBaseDataVo.TyreSizesBean> tyreSizeList = new ArrayList<>();
    List<ActivityTypesVo.ActivityListBean.ActivityTypeCode1Bean> activityTypeList = new ArrayList<>();
    ActivityGoodsAdapter goodsNewAdapter;
    CustomSmartRefreshLayout srlRefresh;
    MarketingFragment instance;
    PreferencesHelper helper;
    LoginVo.ShopListBean shopListBean;
    CountDownTimer mCountDownTimer;
    LocalBroadcastManager broadcastManager;
    LocalBroadcastReceiver receiver;
    int activitySelect = -1;
    LinearLayout ll_custom_right;

    /**
     * Must run before the first refresh, because every request goes through instance. An empty
     * activityId from the bundle is later replaced by the first activity in finishActivityTypes.
     */
    public void setInstance(MarketingFragment instance, Bundle bundle) {
        this.instance = instance;
        this.title = bundle.getString("title");
        this.id = bundle.getString("activityId");
    }

    @Override
    public void initData() {
        super.initData();
        // Reads the config, token and shop saved in preferences; the refresh listener reads them
        // again, so later changes to the stored shop are picked up.
        helper = PreferencesHelper.getInstance().init(getActivity());
        configInfoVo = (ConfigInfoVo) helper.getValueObject("config_info");
        token = helper.getValue("token");
        shopListBean = (LoginVo.ShopListBean) helper.getValueObject("shop");
        if (shopListBean != null) {
            shopId = shopListBean.getShopId();
        }

        // isEmpty covers both a missing stored shop and a shop whose id is empty, and in either
        // case the user is sent to log in.
        if (TextUtils.isEmpty(shopId)) {
            goLogin();
            return;
        }

    }


    /**
     * Binds the views, sets up the refresh layout with load-more off, builds the adapter and wires
     * the click targets, then starts the load chain.
     */
    @Override
    public void initWidget() {
        super.initWidget();
        setTopViewVisible(View.GONE);
        tvTitle = get(R.id.tv_title);
        tvNum = get(R.id.tv_num);
        rvList = get(R.id.rv_list);
        tvTotal = get(R.id.tv_total);
        tvDay = get(R.id.tv_day);
        tvHour = get(R.id.tv_hour);
        tvMin = get(R.id.tv_min);
        tvSecond = get(R.id.tv_second);
        tvSpecs = get(R.id.tv_specs);
        tvFigure = get(R.id.tv_figure);
        tvLength = get(R.id.tv_length);
        llEmpty = get(R.id.ll_empty);
        ll_custom_right = get(R.id.ll_custom_right);
        tvSubmit = get(R.id.tv_sure);
        srlRefresh = get(R.id.srl_refresh);
        srlRefresh.setEnableLoadMore(false);
        srlRefresh.setRefreshHeader(new MaterialHeader(getActivity()).setShowBezierWave(false));
        srlRefresh.setOnRefreshListener(onRefreshListener);
        // The adapter has to exist before autoRefresh fires, because the responses that follow
        // write straight into it.
        initAdapter();
        setOnClickListener(onClickListener, R.id.ll_custom_right, R.id.tv_sure, R.id.tv_specs, R.id.tv_figure, R.id.tv_length, R.id.tv_title);
        srlRefresh.autoRefresh();
    }


    private void initAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setAutoMeasureEnabled(false);
        rvList.setLayoutManager(linearLayoutManager);

        // The adapter shares the data list, so clearing data and notifying is enough to empty the
        // screen; the inflated empty view shows whenever data has no rows.
        goodsNewAdapter = new ActivityGoodsAdapter(R.layout.item_shop, data, 2);
        View view = getActivity().getLayoutInflater().inflate(R.layout.activity_goods_empty, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        goodsNewAdapter.setEmptyView(view);
        rvList.setAdapter(goodsNewAdapter);

        goodsNewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The stored count is a string and must parse as an integer, or Integer.parseInt
                // throws before any button is handled.
                int num = Integer.parseInt(data.get(position)
                        .getNum());
                int shopQuantity = data.get(position).getShopRemainQuantity();
                int goodsQuantity = data.get(position).getGoodsRemainQuantity();
                // The row views are looked up by adapter position, so these calls rely on the
                // tapped row being laid out in rvList.
                EditText editText = (EditText) adapter.getViewByPosition(rvList, position, R.id.et_goods_num);
                ImageView ivReduce = (ImageView) adapter.getViewByPosition(rvList, position, R.id.iv_reduce);
                switch (view.getId()) {
                    case R.id.iv_add:
                        // Adding is capped by the smaller of the shop limit and the stock. With
                        // num 5, shop 5 and goods 8, the field shows 5 with a purchase-limit
                        // toast. With num 8, shop 10 and goods 8, it shows 8 with a stock toast.
                        // Both returns leave the stored count unchanged and skip getTatol.
                        if (num >= shopQuantity || num >= goodsQuantity) {
                            if (goodsQuantity > shopQuantity) {
                                editText.setText(shopQuantity + "");
                                editText.setSelection(editText.length());
                                ToastUtil.getInstance().showToast(getActivity(), "商品限购" + shopQuantity + data.get(position).getUnit());
                                return;
                            }
                            editText.setText(goodsQuantity + "");
                            ToastUtil.getInstance().showToast(getActivity(), "该商品库存不足");
                            return;

                        }

                        num++;

                        // After an increment num is at least 1, so the reduce icon always switches
                        // back to its active image here.
                        if (num > 0) {
                            ivReduce.setImageResource(R.mipmap.ic_reduce);
                        }
                        data.get(position)
                                .setNum(num + "");
                        editText.setText(num + "");
                        editText.setSelection(editText.length());
                        break;
                    case R.id.iv_reduce:
                        num--;
                        // Reducing is clamped at zero, and the grey icon marks that the count
                        // cannot go lower.
                        if (num <= 0) {
                            num = 0;
                            ivReduce.setImageResource(R.mipmap.ic_reduce_gray);
                        }
                        data.get(position)
                                .setNum(num + "");
                        editText.setText(num + "");
                        editText.setSelection(editText.length());
                        break;
                }
                // Recomputed after either button, so the summary bar always matches the stored
                // counts.
                getTatol();
            }
        });

        // The adapter calls back with a position, which is ignored; only the totals are
        // recomputed.
        goodsNewAdapter.setOnGoodsMoneyListener(new ActivityGoodsAdapter.onGoodsMoneyListener() {
            @Override
            public void onCallBack(int dataPosition) {
                getTatol();
            }
        });
    }


    /**
     * Sums promotion price times quantity over every row. For rows 12.5 × 2 and 3 × 1, total is
     * 28.0, num becomes "3" and price becomes "28.00". Every row's price and count must parse as
     * numbers, or the parse calls throw.
     */
    private void getTatol() {
        double total = 0;
        int totalNum = 0;

        for (int i = 0; i < data.size(); i++) {
            double p = Double.parseDouble(data.get(i)
                    .getPromotionPrice());
            int n = Integer.parseInt(data.get(i)
                    .getNum());
            totalNum = totalNum + n;
            total = total + p * n;
        }
        num = totalNum + "";
        // The pattern keeps at least one integer digit and exactly two decimals, so a zero total
        // formats as "0.00", the value the colour check compares against.
        price = new DecimalFormat("####0.00").format(total);
        tvNum.setText(getActivity().getString(R.string.car_num, totalNum));
        // A nonzero total turns the price orange and the submit background orange; zero greys
        // both.
        if (!TextUtils.isEmpty(price) && !price.equals("0.00")) {
            tvTotal.setTextColor(getActivity().getResources()
                    .getColor(R.color.orange));
            tvSubmit.setBackgroundResource(R.drawable.bg_r20_orange);
        } else {
            tvTotal.setTextColor(getActivity().getResources()
                    .getColor(R.color.text_gray));
            tvSubmit.setBackgroundResource(R.drawable.bg_r20_gray);
        }
        tvTotal.setText("¥" + price);

    }


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_custom_right:
                    // The explanation screen is opened only once a non-empty activity list has
                    // arrived, and it gets the current id and title.
                    if (activityTypeList != null && activityTypeList.size() > 0) {
                        Intent intent = new Intent(getActivity(), ExplainActivity.class);
                        intent.putExtra("activityTypeCode", id);
                        intent.putExtra("title", title);
                        getActivity().startActivity(intent);
                    } else {
                        toast("暂无活动");
                    }

                    break;
                case R.id.tv_sure:
                    // Only rows with a nonzero count become Goods entries. Gson writes each one as
                    // an object with serialNumber, goodsId and goodsNum, keyed by field name.
                    if (data == null || data.size() == 0) {
                        return;
                    }
                    List<Goods> goodsList = new ArrayList<>();
                    for (GoodsDetailVo item : data) {
                        if (!item.getNum()
                                .equals("0")) {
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
                    // The activity id is taken from the first row, so all rows are assumed to
                    // share one activity.
                    instance.orderSettlement(shopId, token, productDataListJson, data.get(0)
                            .getActivityId());
                    break;
                // Each filter tab highlights itself, fills optionNames from its list and opens a
                // popup. Specs uses 2 columns and the others use 4, and the last argument tells
                // showPopu which list a pick writes to: 0, 1 or 2.
                case R.id.tv_specs:
                    tabTypeChange(true, tvSpecs, specifications);
                    optionNames.clear();
                    for (int i = 0; i < specification.size(); i++) {
                        optionNames.add(specification.get(i)
                                .getText());
                    }
                    showPopu(tvSpecs, vDivider, optionNames, 2, specsPos, 0);
                    break;
                case R.id.tv_figure:
                    optionNames.clear();
                    for (int i = 0; i < figureList.size(); i++) {
                        optionNames.add(figureList.get(i)
                                .getText());
                    }
                    tabTypeChange(true, tvFigure, figure);
                    showPopu(tvFigure, vDivider, optionNames, 4, figurePos, 1);
                    break;
                case R.id.tv_length:
                    tabTypeChange(true, tvLength, tyreSize);
                    optionNames.clear();
                    for (int i = 0; i < tyreSizeList.size(); i++) {
                        optionNames.add(tyreSizeList.get(i)
                                .getText());
                    }
                    showPopu(tvLength, vDivider, optionNames, 4, lengthPos, 2);
                    break;
                case R.id.tv_title:
                    // With exactly one activity there is nothing to switch to, so a toast is shown
                    // instead of the popup.
                    if (activityTypeList.size() == 1) {
                        toast("当前仅有一个爆款活动");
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
                            // Switching activity keeps the tyre name, resets the filters, whose
                            // lists are rebuilt for the new id, and refetches base data and goods.
                            activitysDialog.dismiss();
                            // pos indexes activityTypeList for the name, while the new id arrives
                            // from the popup itself.
                            title = activityTypeList.get(pos)
                                    .getActivityName();
                            tvTitle.setText(title);
                            data.clear();
                            goodsNewAdapter.notifyDataSetChanged();
                            specsPos = 0;
                            figurePos = 0;
                            lengthPos = 0;
                            specifications = "";
                            figure = "";
                            tyreSize = "";
                            MarketingView.this.id = id;
                            instance.getGoodsBaseData(shopListBean.getShopId(), token, MarketingView.this.id);

                            instance.getGoodsList(shopListBean.getShopId(), specifications, figure, tyreSize, MarketingView.this.id, token, tyreName);
                        }
                    });
                    break;
            }
        }
    };

    /**
     * Shows a grid popup under the tab with the current position marked. Either dismissing it or
     * picking an item restores the tab's closed style.
     */
    private void showPopu(TextView tv, View view, List<String> list, int columns, int selected, int typeKey) {
        GoodsPopuWindow popuWindow = new GoodsPopuWindow(getActivity(), list, columns, selected);
        popuWindow.showAsDropDown(tv);
        popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tabTypeChange(false, tv, figure);
            }
        });
        popuWindow.setOnItemClickListener(new GoodsPopuWindow.onItemClickListener() {
            @Override
            public void onClick(String content, int position) {
                popuWindow.dismiss();
                tabTypeChange(false, tv, figure);
                // typeKey picks which position and id the choice updates. The other two keep their
                // earlier values, so filters combine.
                if (typeKey == 0) {
                    MarketingView.this.specsPos = position;
                    specifications = specification.get(MarketingView.this.specsPos)
                            .getId();
                } else if (typeKey == 1) {
                    figurePos = position;
                    figure = figureList.get(figurePos)
                            .getId();
                } else {
                    lengthPos = position;
                    tyreSize = tyreSizeList.get(lengthPos)
                            .getId();
                }

                data.clear();
                goodsNewAdapter.notifyDataSetChanged();

                // Ids are read from all three lists at their current positions. This relies on
                // finishBaseData having run, because it puts an entry at index 0 of each list.
                instance.getGoodsList(shopListBean.getShopId(), specification.get(MarketingView.this.specsPos)
                        .getId(), figureList.get(figurePos)
                        .getId(), tyreSizeList.get(lengthPos)
                                              .getId(), id, token, tyreName);
            }
        });
    }

    /**
     * An open tab gets the up arrow and orange text; a closed one gets the down arrow and grey
     * text.
     */
    private void tabTypeChange(boolean isOpen, TextView tv, String key) {
        Drawable arrow;
        if (isOpen) {
            arrow = getActivity().getResources()
                    .getDrawable(R.mipmap.ic_up);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first or the arrow would not show.
            arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
            tv.setCompoundDrawables(null, null, arrow, null);
            tv.setTextColor(getActivity().getResources()
                    .getColor(R.color.orange));
        } else {
            arrow = getActivity().getResources()
                    .getDrawable(R.mipmap.ic_down);
            arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
            tv.setCompoundDrawables(null, null, arrow, null);

            tv.setTextColor(getActivity().getResources()
                    .getColor(R.color.text_gray));
        }
    }


    /**
     * Uses only the ActivityTypeCode_2 list. A non-empty list chooses an id and title and requests
     * base data and goods. An empty list clears the filters and goods. A null response or list
     * only blanks the title.
     */
    public void finishActivityTypes(ActivityTypesVo response) {
        if (response != null) {
            ActivityTypesVo.ActivityListBean activityList = response.getActivityList();
            if (activityList != null) {
                List<ActivityTypesVo.ActivityListBean.ActivityTypeCode1Bean> activityTypeCode2 = activityList.getActivityTypeCode_2();
                if (activityTypeCode2 != null) {
                    this.activityTypeList = activityTypeCode2;
                    if (activityTypeList != null && !activityTypeList.isEmpty()) {
                        if (activityTypeList.size() > 0) {
                            // An id from the bundle, a broadcast or an earlier popup pick is kept;
                            // only an empty id falls back to the first activity.
                            if (TextUtils.isEmpty(id)) {
                                id = activityTypeList.get(0)
                                        .getActivityId();
                            }
                            // If no activity matches the id, title keeps its earlier value, and
                            // the fallback text covers an empty one.
                            for (ActivityTypesVo.ActivityListBean.ActivityTypeCode1Bean itembean : activityTypeList) {
                                if (itembean.getActivityId()
                                        .equals(id)) {
                                    title = itembean.getActivityName();
                                }
                            }

                            tvTitle.setText(TextUtils.isEmpty(title) ? "爆款活动" : title);
                            // Base data and goods are requested one after the other with the
                            // current filter ids and tyre name, so a refresh keeps any active
                            // filters.
                            instance.getGoodsBaseData(shopListBean.getShopId(), token, id);

                            instance.getGoodsList(shopListBean.getShopId(), specifications, figure, tyreSize, id, token, tyreName);
                        }
                    } else {
                        tvTitle.setText(TextUtils.isEmpty(title) ? "爆款活动" : title);
                        finishBaseData(null);
                        setList(null);
                    }
                }
            }

            // For an empty list this runs after the fallback text set above and overwrites it, so
            // the title ends up blank.
            if (activityList != null && activityList.getActivityTypeCode_2() != null) {
                if (activityList.getActivityTypeCode_2()
                        .size() == 0) {
                    tvTitle.setText("");
                }
            }
            if (activityList == null || activityList.getActivityTypeCode_2() == null) {
                tvTitle.setText("");
            }
        } else {
            tvTitle.setText("");
        }


    }


    /**
     * Empty or null input cancels the countdown, zeroes the labels and shows the empty view.
     * Otherwise the rows are stored, a countdown starts from the first row's times, and quantities
     * are preset.
     */
    public void setList(List<GoodsDetailVo> bean) {
        data.clear();
        if (bean == null || bean.size() == 0) {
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
        data.addAll(bean);
        // setNewData is given the same list the adapter already holds, which refreshes the whole
        // list.
        goodsNewAdapter.setNewData(data);

        long time = DateUtils.getStringToDate(data.get(0)
                .getEndTime());

        long serverTime = DateUtils.getStringToDate(data.get(0)
                .getServerTime());
        long systemTime = System.currentTimeMillis();
        // Time since the row arrived is added to the server time, so the countdown is measured
        // from an estimate of current server time rather than the device clock. With serverTime
        // 1,000,000 and a row created 5,000 ms ago, the reference is 1,005,000. createdTime must
        // be epoch milliseconds like currentTimeMillis.
        long sinceArrival = systemTime - data.get(0)
                .getCreatedTime();

        time = DateUtils.getTimeDistance(serverTime + sinceArrival, time);


        // Any earlier timer is cancelled so only one countdown writes to the labels.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        mCountDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The formatted list is read by index as day, hour, minute and second, one tick
                // per second.
                List<String> timeDown = DateUtils.timeDayToFormat(millisUntilFinished);
                tvDay.setText(timeDown.get(0));
                tvHour.setText(timeDown.get(1));
                tvMin.setText(timeDown.get(2));
                tvSecond.setText(timeDown.get(3));
            }


            @Override
            public void onFinish() {
                tvDay.setText("00");
                tvHour.setText("00");
                tvMin.setText("00");
                tvSecond.setText("00");
            }
        }.start();


        // Each row starts at the smaller of the shop limit and the stock; shop 3 with stock 5
        // presets 3. getTatol then runs so the summary reflects these presets.
        for (GoodsDetailVo item : data) {
            int shopQuantity = item.getShopRemainQuantity();
            int goodsQuantity = item.getGoodsRemainQuantity();
            if (shopQuantity > goodsQuantity) {
                item.setNum(goodsQuantity + "");
            } else {
                item.setNum(shopQuantity + "");
            }
        }

        getTatol();


    }


    /**
     * Rebuilds the three filter lists. Each gets a first entry whose empty id matches the initial
     * and reset filter values, then the server's entries. A null argument leaves only these first
     * entries.
     */
    public void finishBaseData(GoodsBaseDataVo data) {

        if (!specification.isEmpty()) {
            specification.clear();
        }
        if (!figureList.isEmpty()) {
            figureList.clear();
        }
        if (!tyreSizeList.isEmpty()) {
            tyreSizeList.clear();
        }

        GoodsBaseDataVo.SpecificationsBean bean = new GoodsBaseDataVo.SpecificationsBean();
        bean.setId("");
        bean.setText("全部");
        specification.add(0, bean);
        GoodsBaseDataVo.FiguresBean figureBean = new GoodsBaseDataVo.FiguresBean();
        figureBean.setId("");
        figureBean.setText("全部");
        figureList.add(0, figureBean);
        GoodsBaseDataVo.TyreSizesBean sizeesBean = new GoodsBaseDataVo.TyreSizesBean();
        sizeesBean.setId("");
        sizeesBean.setText("全部");
        tyreSizeList.add(0, sizeesBean);


        if (data != null) {
            // The three getters must return non-null lists, because addAll on null throws.
            specification.addAll(data.getSpecifications());
            figureList.addAll(data.getFigures());
            tyreSizeList.addAll(data.getTyreSizes());
        }
    }

    /**
     * The refresh spinner is closed at once instead of when data arrives. Stored credentials are
     * reread before activity types are requested.
     */
    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshlayout) {
            srlRefresh.finishRefresh();
            srlRefresh.setEnableLoadMore(true);
            PreferencesHelper preferencesHelper = PreferencesHelper.getInstance()
                    .init(getActivity());
            configInfoVo = (ConfigInfoVo) preferencesHelper.getValueObject("config_info");
            token = preferencesHelper.getValue("token");
            shopListBean = (LoginVo.ShopListBean) preferencesHelper.getValueObject("shop");
            // Without a stored shop nothing can be loaded.
            if (shopListBean == null) {
                return;
            }
            shopId = shopListBean.getShopId();
            instance.getActivityTypes(shopListBean.getShopId(), token);
        }
    };

    /**
     * Sends only rows with a nonzero count, together with the num and price last written by
     * getTatol and the given JSON string, to the confirmation screen.
     */
    public void buyFinish(String productDataListJson) {
        Intent intent = new Intent(getActivity(), ConfirmOrderNewActivity.class);
        GoodsVo goodsVo = new GoodsVo();
        List<GoodsDetailVo> rows = new ArrayList<>();
        for (GoodsDetailVo item : data) {
            if (!item.getNum()
                    .equals("0")) { // 只传递大于0的商品
                rows.add(item);
            }
        }

        goodsVo.setRows(rows);
        intent.putExtra("order_item", goodsVo);
        intent.putExtra("num", num);

        intent.putExtra("title", title);
        intent.putExtra("type", "爆款");
        intent.putExtra("productDataListJson", productDataListJson);
        intent.putExtra("total", price);
        getActivity().startActivity(intent);
        // new Handler() binds to the calling thread's looper, so this must run on a looper thread,
        // normally the main one. Loading is hidden 2 seconds later rather than immediately.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        }, 2000);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_popular;
    }

    /**
     * The per-item payload for settlement; Gson serializes these three fields by their names.
     */
    public class Goods {
        int serialNumber;
        String goodsId, goodsNum;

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

    /**
     * Each handled action changes shared filter state and then triggers autoRefresh, which runs
     * the full load chain again.
     */
    class LocalBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "placeOrderRefresh":
                    // A null search extra becomes an empty tyre name, so a search broadcast
                    // without text clears the name filter.
                    String tyreName = intent.getStringExtra("placeSearch");
                    MarketingView.this.tyreName = TextUtils.isEmpty(tyreName) ? "" : tyreName;
                    srlRefresh.autoRefresh();
                    break;
                // Resets all filters and the tyre name but keeps the current activity id.
                case "reSetChouse":
                    specsPos = 0;
                    figurePos = 0;
                    lengthPos = 0;
                    specifications = "";
                    figure = "";
                    tyreSize = "";
                    MarketingView.this.tyreName = "";
                    srlRefresh.autoRefresh();
                    break;
                case "marketingClick":
                    // A new activity id is applied only if the broadcast carries one; the filters
                    // are reset in either case.
                    String id = intent.getStringExtra("activityId");
                    if (!TextUtils.isEmpty(id)) {
                        MarketingView.this.id = id;
                    }

                    specsPos = 0;
                    figurePos = 0;
                    lengthPos = 0;
                    specifications = "";
                    figure = "";
                    tyreSize = "";
                    MarketingView.this.tyreName = "";
                    srlRefresh.autoRefresh();
                    break;
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // broadcastManager is assigned in onResume, so this relies on the view having been resumed
        // at least once.
        broadcastManager.unregisterReceiver(receiver);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());

        // placeOrder is registered alongside the other actions, but the receiver's switch has no
        // case for it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("placeOrder");
        intentFilter.addAction("reSetChouse");
        intentFilter.addAction("marketingClick");
        intentFilter.addAction("placeOrderRefresh");

        // Registered on the first resume only and kept until onDestroy, so one receiver is live
        // and an order confirmed on another screen still refreshes this one.
        if (receiver == null) {
            receiver = new LocalBroadcastReceiver();
            broadcastManager.registerReceiver(receiver, intentFilter);
        }
    }
}
