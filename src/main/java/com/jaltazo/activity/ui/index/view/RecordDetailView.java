/*
 * Backs a record-detail screen: it shows a refreshable list of RecordDetailVo rows, filtered by
 * three dropdown tabs, a date picker, a search box, a barcode scanner and a local "scanDetail"
 * broadcast. initData reads the token and shop id from preferences, and the year-month, barcode
 * and month count from the launching intent; initWidget then uses them together with the host
 * activity. Every query path calls the activity's getStorageNormalDetail with the current filter
 * fields. The activity answers through finishLoad with rows and through finishData with filter
 * options. The broadcast receiver is registered in initWidget and unregistered in onDestroy.
 */
package com.jaltazo.activity.ui.index.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bertsir.zbar.Qr.ScanResult;
import cn.bertsir.zbar.QrConfig;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.beltelix.widgetsdk.CustomSmartRefreshLayout;
import com.jaltazo.R;
import com.jaltazo.activity.bean.LoginVo;
import com.jaltazo.activity.bean.QueryConditionVo;
import com.jaltazo.activity.bean.RecordDetailVo;
import com.jaltazo.activity.bean.SpecificationsVo;
import com.jaltazo.activity.ui.base.ViewDelegate;
import com.jaltazo.activity.ui.index.RecordDetailActivity;
import com.jaltazo.activity.ui.index.adatper.RecordDetailAdapter;
import com.jaltazo.activity.utils.PreferencesHelper;
import com.jaltazo.activity.utils.ToolsUtil;
import com.jaltazo.activity.widgest.CustomTimePicker;
import com.jaltazo.activity.widgest.CustomTimePickerBulider;
import com.jaltazo.activity.widgest.GoodsPopuWindow;
import com.jaltazo.activity.zBarScan.QrManager;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RecordDetailView extends ViewDelegate {
    EditText etSearch;
    ImageButton back;
    ImageView imgScan;
    ImageView imgDate;
    CustomSmartRefreshLayout srlRefresh;
    RecyclerView rvList;
    TextView tvWidth;
    TextView tvInternal;
    TextView tvFlat;
    View vMask;
    RecordDetailAdapter adapter;
    /**
     * Parallel to widthList: widthList holds the display text of each entry at the same index, so
     * a popup position picks the matching id here.
     */
    List<SpecificationsVo> specificationsList = new ArrayList<>();   //数据源 规格
    List<String> widthList = new ArrayList<>();
    /**
     * Parallel to intrenalList in the same index-for-index way.
     */
    List<SpecificationsVo> figureList = new ArrayList<>(); // 花纹
    List<String> intrenalList = new ArrayList<>();
    /**
     * Parallel to flatList; each of the three pairs is filled together in finishData.
     */
    List<SpecificationsVo> promotionList = new ArrayList<>(); //促销尺码
    List<String> flatList = new ArrayList<>();
    /**
     * Replaced wholesale by finishLoad, so the adapter and this field always point at the latest
     * result list.
     */
    List<RecordDetailVo> dataList = new ArrayList<>(); //数据源
    RecordDetailActivity instance;
    /**
     * Current query arguments, passed unchanged by every query path; choosing the "全部" entry in a
     * popup sets its filter back to "".
     */
    String barcode = "", yearmonth = "", specs = "", figures = "", promotionSizes = "", monthNum = "";
    private String token, shopId;
    /**
     * Last chosen popup index per tab, handed back to the popup so the current choice is shown as
     * selected when it reopens.
     */
    int specsPos = 0, figurePos = 0, lengthPos = 0;                  //记录选择的位置
    LocalBroadcastReceiver receiver;
    LocalBroadcastManager broadcastManager;

    @Override
    public void initData() {
        super.initData();
        instance = ((RecordDetailActivity) getActivity());
        PreferencesHelper preferencesHelper = PreferencesHelper.getInstance().init(getActivity());
        token = preferencesHelper.getValue("token");
        shopId = ((LoginVo.ShopListBean) preferencesHelper.getValueObject("shop")).getShopId();
        yearmonth = getActivity().getIntent().getStringExtra("yearMonth");
        barcode = getActivity().getIntent().getStringExtra("barcode");
        monthNum = getActivity().getIntent().getStringExtra("monthNum");
        // Only barcode is turned from null into "", so the first query never sends a null barcode;
        // yearmonth is passed as read from the intent.
        if (TextUtils.isEmpty(barcode)) {
            barcode = "";
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTopViewVisible(View.GONE);
        back = get(R.id.base_i_btn_back);
        etSearch = get(R.id.et_search);
        imgScan = get(R.id.iv_scan);
        imgDate = get(R.id.img_date);
        srlRefresh = get(R.id.srl_refresh);
        rvList = get(R.id.rv_list);
        tvWidth = get(R.id.tv_width);
        tvInternal = get(R.id.tv_internal);
        tvFlat = get(R.id.tv_flat);
        vMask = get(R.id.v_mask);
        // Only pull-down refresh is enabled; all results come back in one call to finishLoad.
        srlRefresh.setEnableLoadMore(false);
        srlRefresh.setRefreshHeader(new MaterialHeader(getActivity()).setShowBezierWave(false));
        srlRefresh.setOnRefreshListener(onRefreshListener);
        initAdapter();
        // 注册本地广播接收者
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter filter = new IntentFilter();
        filter.addAction("scanDetail");    //只有持有相同的action的接受者才能接收此广播
        receiver = new LocalBroadcastReceiver();
        // Registered here and released in onDestroy; only intents with the "scanDetail" action
        // reach the receiver.
        broadcastManager.registerReceiver(receiver, filter);

        setOnClickListener(onClickListener, R.id.btn_back, R.id.iv_scan, R.id.img_date, R.id.tv_width, R.id.tv_internal, R.id.tv_flat);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed; any other action
                // returns false, so the default editor behaviour still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    barcode = v.getText().toString();
                    // Unlike the scan paths, a typed search keeps the current yearmonth and
                    // queries directly, without showing the refresh header.
                    instance.getStorageNormalDetail(shopId, token, yearmonth, barcode, figures, promotionSizes, specs);
                    ToolsUtil.getInstance().hideSoftInput(getActivity(), etSearch);
                    return true;
                }
                return false;
            }
        });
        // Starts the refresh animation, which fires onRefreshListener and issues the first detail
        // query.
        srlRefresh.autoRefresh();

        //获取下拉数据
        instance.getQueryConditionData(shopId, token);
    }

    private void initAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(manager);
        adapter = new RecordDetailAdapter(R.layout.item_record_detail, dataList);
        rvList.setAdapter(adapter);
        // The adapter already holds dataList from its constructor; this call hands it the same
        // list again.
        adapter.setNewData(dataList);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    instance.finishMyself();
                    break;
                case R.id.img_date:
                    CustomTimePicker timePicker;
                    Calendar startDate = Calendar.getInstance();
                    Calendar endDate = Calendar.getInstance();
                    // Selectable range runs from the start date set here up to the current moment,
                    // and the picker opens on the current date.
                    startDate.set(2000, 0, 1);
                    timePicker = new CustomTimePickerBulider(getActivity(), new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                            // The chosen day is stored as year-month-day text, and autoRefresh
                            // runs the query with it through onRefreshListener.
                            yearmonth = formatter.format(date);
                            srlRefresh.autoRefresh();
                        }
                    }).setSubmitColor(getActivity().getResources().getColor(R.color.orange))//确定按钮文字颜色
                            .setCancelColor(getActivity().getResources().getColor(R.color.text_gray))//取消按钮文字颜色
                            .setRangDate(startDate, endDate)//起始终止年月日设定
                            .setDate(endDate)
                            .setLabel("年", "月", "日", "", "", "")
                            .build();
                    // This listener clears yearmonth, so the next refresh queries with no date.
                    timePicker.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            yearmonth = "";
                            srlRefresh.autoRefresh();
                        }
                    });
                    timePicker.show();

                    break;
                case R.id.iv_scan:
                    QrConfig qrConfig = new QrConfig.Builder()
                            .setShowDes(false)    //是否显示扫码描述
                            .setShowLight(false)   //显示手电筒按钮
                            .setShowTitle(true)     //显示Title
                            .setShowAlbum(false)    //显示从相册选择按钮
                            .setNeedCrop(false)    //裁剪
                            .setCornerColor(Color.parseColor("#ff4713"))     //设置扫描框颜色
                            .setLineColor(Color.parseColor("#ff4713"))      //设置扫描线颜色
                            .setLineSpeed(2000)        //设置扫描线速度
                            .setScanType(2)    //设置扫码类型
                            .setScanViewType(1)    //设置扫描框类型
                            .setCustombarcodeformat(57)        //选择框内条形码也可扫
                            .setPlaySound(false)    //是否扫描成功后bi~的声音
                            .setIsOnlyCenter(true)
                            .setTitleText("扫一扫")        //设置Title文字
                            .setTitleBackgroudColor(Color.parseColor("#ff4713"))       //设置状态栏颜色
                            .setTitleTextColor(Color.WHITE)        //设置Title文字颜色
                            .setShowZoom(false)    //扫码缩放
                            .setAutoZoom(false)    //自动缩放
                            .setFingerZoom(false)      //双指缩放
                            .setDoubleEngine(true)     //开启双引擎 （识别速度会慢一些 但识别率会提高）
                            .setScreenOrientation(1)
                            .setOpenAlbumText("选择要识别的图片")    //设置扫描相册的图片提示语句
                            .setLooperScan(false)    //开启循环识别
                            .setLooperWaitTime(2 * 1000)
                            .setScanLineStyle(3)     //设置扫描线的样式
                            .setAutoLight(false)//自动开启闪光模式
                            .setShowVibrator(true)  //是否开启震动 默认开启
                            .create();
                    // The scanner is started on the host activity, and the result comes back
                    // through the callback below.
                    QrManager.getInstance().init(qrConfig).startScan(instance, new QrManager.OnScanResultCallback() {
                        @Override
                        public void onScanSuccess(ScanResult result) {
                            // A scan drops the date filter, writes the code into the search box so
                            // it stays visible, and queries at once with the other filters kept.
                            yearmonth = "";
                            String code = result.content;
                            barcode = code;
                            etSearch.setText(code);
                            instance.getStorageNormalDetail(shopId, token, yearmonth, barcode, figures, promotionSizes, specs);
                        }
                    });
                    break;
                case R.id.tv_width: //规格
                    tabTypeChange(true, tvWidth);
                    // Type 0 writes specs and specsPos; spec texts use 2 columns, while the other
                    // two tabs use 4.
                    showPopu(tvWidth, widthList, 2, specsPos, 0);
                    break;
                case R.id.tv_internal:
                    tabTypeChange(true, tvInternal);
                    showPopu(tvInternal, intrenalList, 4, figurePos, 1);
                    break;
                case R.id.tv_flat://尺码
                    tabTypeChange(true, tvFlat);
                    showPopu(tvFlat, flatList, 4, lengthPos, 2);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 出现窗口
     *
     * @param textView    textView
     * @param dataList    数据列表
     * @param spanCount   列数
     * @param selectedPos 已选中的位置
     * @param type        类型：0 规格 1 花纹 2 尺码
     */
    private void showPopu(final TextView textView, List<String> dataList, int spanCount, int selectedPos, final int type) {
        // The popup gets the text list and the remembered index; positions it reports index the
        // matching SpecificationsVo list.
        final GoodsPopuWindow shopPopuWindow = new GoodsPopuWindow(getActivity(), dataList, spanCount, selectedPos);
        shopPopuWindow.showAsDropDown(textView);
        // The mask stays visible while the popup is open; the dismiss listener hides it again and
        // turns the tab arrow back down.
        vMask.setVisibility(View.VISIBLE);
        shopPopuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                vMask.setVisibility(View.GONE);
                tabTypeChange(false, textView);
            }
        });
        shopPopuWindow.setOnItemClickListener(new GoodsPopuWindow.onItemClickListener() {
            @Override
            public void onClick(String value, int position) {
                // The mask and tab are reset here as well as in the dismiss listener, so the tab
                // shows its closed state right after a pick.
                shopPopuWindow.dismiss();
                vMask.setVisibility(View.GONE);
                tabTypeChange(false, textView);
                // Index 0 of every list is the shared "全部" entry with id "". For example, if the
                // server sends figures A and B, picking position 2 sets figures to B's id and
                // figurePos to 2.
                if (type == 0) {
                    specs = specificationsList.get(position).getId();
                    specsPos = position;
                } else if (type == 1) {
                    figures = figureList.get(position).getId();
                    figurePos = position;
                } else {
                    promotionSizes = promotionList.get(position).getId();
                    lengthPos = position;
                }

                // Empties the shown list before the reload, so rows from the old filter do not
                // stay on screen while the new query runs.
                RecordDetailView.this.dataList.clear();
                adapter.notifyDataSetChanged();
                //重新加载产品列表
                srlRefresh.autoRefresh();
            }
        });
    }

    /**
     * 切换状态
     *
     * @param isOpen 箭头是否朝上
     * @param tab    切换
     */
    private void tabTypeChange(boolean isOpen, TextView tab) {
        // Open tabs show an up arrow in orange text; closed tabs show a down arrow in gray text.
        if (isOpen) {
            Drawable drawable = getActivity().getResources().getDrawable(R.mipmap.ic_up);
            // Compound drawables need explicit bounds; here they are sized to the drawable's
            // minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tab.setCompoundDrawables(null, null, drawable, null);
            tab.setTextColor(getActivity().getResources().getColor(R.color.orange));
        } else {
            Drawable drawable = getActivity().getResources().getDrawable(R.mipmap.ic_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tab.setCompoundDrawables(null, null, drawable, null);
            tab.setTextColor(getActivity().getResources().getColor(R.color.text_gray));
        }
    }


    /**
     * 下拉刷新
     */
    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // Pull-to-refresh queries with whatever filter fields are current, so setting a field
            // and then calling autoRefresh applies it.
            instance.getStorageNormalDetail(shopId, token, yearmonth, barcode, figures, promotionSizes, specs);
        }
    };
    //上拉加载
    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // Ends any load-more state right away without fetching anything.
            srlRefresh.finishLoadMore();
        }
    };

    /**
     * 加载完数据
     */
    public void finishLoad(List<RecordDetailVo> dataList) {
        // Stops the refresh header started by autoRefresh or by a pull.
        srlRefresh.finishRefresh();
        // The passed list is kept by reference, so a later filter pick clears this same list
        // object.
        this.dataList = dataList;
        adapter.setNewData(this.dataList);
    }

    /**
     * 查询条件数据完成
     */
    public void finishData(QueryConditionVo queryConditionVo) {
        // A single "全部" object is put at index 0 of all three option lists, so popup position 0
        // always maps to id "".
        SpecificationsVo allVo = new SpecificationsVo();
        allVo.setId("");
        allVo.setText("全部");
        promotionList.add(allVo);
        figureList.add(allVo);
        specificationsList.add(allVo);
        // After the add above this list is never empty, so the server entries are always appended
        // after "全部".
        if (figureList != null && figureList.size() > 0) {
            figureList.addAll(queryConditionVo.getFigures());        //花纹
            // Rebuilds the display texts in the same order as figureList, which keeps popup
            // positions aligned with ids.
            for (SpecificationsVo specsBean : figureList) {
                intrenalList.add(specsBean.getText());
            }
        }
        // Tyre sizes from the server fill the size tab, whose choice is sent as promotionSizes.
        if (promotionList != null && promotionList.size() > 0) {
            promotionList.addAll(queryConditionVo.getTyreSizes());
            for (SpecificationsVo specsBean : promotionList) {
                flatList.add(specsBean.getText());
            }
        }
        // The option lists are never cleared, so each further call to finishData appends another
        // "全部" and another copy of the server entries.
        if (specificationsList != null && specificationsList.size() > 0) {
            specificationsList.addAll(queryConditionVo.getSpecifications()); //规格
            for (SpecificationsVo specsBean : specificationsList) {
                widthList.add(specsBean.getText());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initWidget, so the manager no longer delivers broadcasts
        // to this view after it is destroyed.
        broadcastManager.unregisterReceiver(receiver);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_record_detail;
    }

    //自定义广播接收者内部类
    class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction(); //获取action并判断自己所有持有的action 进行逻辑操作
            switch (action) {
                case "scanDetail":
                    yearmonth = "";
                    // The code is read from the "barCodeDetail" extra. As with a camera scan, the
                    // date filter is dropped, the code is shown in the search box, and the query
                    // runs at once.
                    String barCode = intent.getStringExtra("barCodeDetail");
                    barcode = barCode;
                    etSearch.setText(barCode);
                    instance.getStorageNormalDetail(shopId, token, yearmonth, barCode, figures, promotionSizes, specs);
                    break;
            }
        }
    }

}
