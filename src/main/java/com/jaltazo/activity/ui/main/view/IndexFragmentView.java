/*
 * Runs the home tab screen. Pull-to-refresh reads the saved login, shop and token from preferences
 * and asks the owning IndexFragment, set through setInstance, to load shop targets and the unread
 * count. Results come back through setShopTarget, finishConfig, finishCarousel and unReadCount,
 * which fill the text views, the banner and the badge. Clicks either open activities or send local
 * "MAIN_TREASFOR" broadcasts that switch navigation tabs. A location client saves the first fix to
 * preferences, and a local receiver refreshes on shop changes and reloads the unread count on
 * message tips. setInstance must be called before any refresh or click, because instance is used
 * without a null check.
 */
package com.jaltazo.activity.ui.main.view;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bertsir.zbar.Qr.ScanResult;
import cn.bertsir.zbar.QrConfig;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.githang.statusbar.StatusBarCompat;
import com.beltelix.uisdk.view.ViewDelegateBase;
import com.jaltazo.R;
import com.jaltazo.activity.bean.ConfigInfoVo;
import com.jaltazo.activity.bean.LoginVo;
import com.jaltazo.activity.bean.ShopTargetInfoVo;
import com.jaltazo.activity.bean.SlideVo;
import com.jaltazo.activity.ui.index.MessageActivity;
import com.jaltazo.activity.ui.index.RecordDetailActivity;
import com.jaltazo.activity.ui.main.IndexFragment;
import com.jaltazo.activity.ui.mall.PromoteSalesActivity;
import com.jaltazo.activity.ui.mine.ExpectPointOrCoinActivity;
import com.jaltazo.activity.utils.DialogUtil;
import com.jaltazo.activity.utils.GlideUtil;
import com.jaltazo.activity.utils.LogUtil;
import com.jaltazo.activity.utils.PreferencesHelper;
import com.jaltazo.activity.zBarScan.QrManager;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.stx.xhb.xbanner.XBanner;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the fragment's view delegate and receives the EasyPermissions callbacks for the location
 * request.
 */
public class IndexFragmentView extends ViewDelegateBase implements EasyPermissions.PermissionCallbacks {

    /**
     * These six views show the monthly rebate, monthly coin, and the monthly and seasonal signed
     * and remaining counts; only setShopTarget writes them.
     */
    private TextView tvShopName;
    private ImageView imgMessage;
    private TextView tvMonthPoint;
    private TextView tvMonthCoin;
    private TextView tvMonthSigned;
    private TextView tvMonthUnsigned;
    private TextView tvSeasonSigned;
    private TextView tvSeasonUnsigned;
    private XBanner xbanner;
    /**
     * Replaced as a whole by finishCarousel; the banner adapter casts each model back to SlideVo.
     */
    private List<SlideVo> imageList = new ArrayList<>();
    private RelativeLayout relMesasge;
    /**
     * Set through setInstance; refresh, shop selection, scanning and the receiver all call into
     * it.
     */
    private IndexFragment instance;
    private View vMask;
    private TextView vNewMessage;
    SmartRefreshLayout srlRefresh;
    LocalBroadcastReceiver receiver;
    LocalBroadcastManager broadcastManager;
    /**
     * Both coarse and fine location must be held before location() runs directly.
     */
    String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Request code passed to EasyPermissions when location permission is asked for.
     */
    private int RC_LOCATION = 1001;
    LocationClient mLocationClient;
    public MyLocationListenner myListener;
    /**
     * Lets MyLocationListenner store only the first fix; nothing sets it back to true.
     */
    boolean isFirstLoc = true;
    /**
     * Taken from the saved "shop" on each refresh; it stays null if no shop was ever saved, and
     * that null is passed to shopTargetInfo and getAppCarousel.
     */
    String shopId;
    /**
     * Replaced by the saved login's shop list on refresh; the shop picker dialog indexes into it.
     */
    List<LoginVo.ShopListBean> shopList = new ArrayList<>();
    LoginVo.ShopListBean shopVo;
    List<ConfigInfoVo.ActivityListBean> activityList = new ArrayList<>();
    /**
     * True between onResume and onPause; the receiver checks it so a visible page is not refreshed
     * twice.
     */
    boolean isShow;
    /**
     * Compared with equals in initWidget and in the shop-name click handler, so initData must load
     * it first.
     */
    String loginWay;

    @Override
    public void initData() {
        super.initData();
        // Read once per view, so a login-way change needs the view to be rebuilt.
        loginWay = PreferencesHelper.getInstance().init(getActivity()).getValue("loginWay");

    }

    @Override
    public void initWidget() {
        // Widgets are bound before use; the refresh listener and the banner need srlRefresh and
        // xbanner to be set.
        super.initWidget();

        StatusBarCompat.setStatusBarColor(getActivity(), getActivity().getResources().getColor(R.color.orange));
        xbanner = get(R.id.xbanner);
        tvShopName = get(R.id.tv_shop_name);
        imgMessage = get(R.id.img_mesasge);
        tvMonthPoint = get(R.id.tv_month_point);
        tvMonthCoin = get(R.id.tv_month_coin);
        tvMonthSigned = get(R.id.tv_month_signed);
        tvMonthUnsigned = get(R.id.tv_month_unsigned);
        tvSeasonSigned = get(R.id.tv_season_signed);
        tvSeasonUnsigned = get(R.id.tv_season_unsigned);
        vMask = get(R.id.v_mask);
        vNewMessage = get(R.id.v_new_message);
        srlRefresh = get(R.id.srl_refresh);

        // With login way "3" the drop-down icon is removed, and the click handler also returns
        // early, so shop switching is off in that mode.
        if (loginWay.equals("3")) {
            tvShopName.setCompoundDrawables(null, null, null, null);
        }
        // Only pull-down refresh is used; there is no paged list to load more of.
        srlRefresh.setEnableLoadMore(false);//上拉加载
        srlRefresh.setRefreshHeader(new MaterialHeader(getActivity()).setShowBezierWave(false));
        srlRefresh.setOnRefreshListener(onRefreshListener);

        // A single listener serves every id and dispatches on the view id.
        setOnClickListener(onClickListener, R.id.tv_shop_name, R.id.img_mesasge, R.id.ll_mall, R.id.ll_mine_order
                , R.id.ll_scan__into_store, R.id.ll_store_record, R.id.ll_month_point, R.id.ll_month_coin
                , R.id.ll_month_signed, R.id.ll_season_signed);

        // The banner adapter and click handler are set before data arrives; finishCarousel later
        // supplies the images.
        startBanner();
        // If permission is already held, location starts now; otherwise onPermissionsGranted
        // starts it after the user accepts.
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {

            //已有定位权限则直接定位
            location();
        } else {
            EasyPermissions.requestPermissions(getActivity(), getActivity().getString(R.string.location)
                    , RC_LOCATION, perms);
        }
        // Fires onRefreshListener, which starts the first data load when the page opens.
        srlRefresh.autoRefresh();

        // Registered here and unregistered in onDestroy; "shop_change" is also sent by this same
        // view after a shop is picked.
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("shop_change");
        intentFilter.addAction("tip_message");
        receiver = new LocalBroadcastReceiver();
        broadcastManager.registerReceiver(receiver, intentFilter);//注册本地广播

    }

    /**
     * Binds each SlideVo's image into the banner and routes banner taps by link type.
     */
    private void startBanner() {
        xbanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                //加载广告图片

                GlideUtil.getInstance().showBannerImage(getActivity(), ((SlideVo) model).getXBannerUrl(), (ImageView) view);
            }
        });

        xbanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                //轮播图点击事件
                SlideVo slideVo = (SlideVo) model;
                // Link type 2 opens the slide's URL in PromoteSalesActivity, with the slide name
                // as the title.
                if (slideVo.getLinkType() == 2) {
                    Intent intent = new Intent(getActivity(), PromoteSalesActivity.class);
                    intent.putExtra("webUrl", slideVo.getUrl());
                    intent.putExtra("title", slideVo.getName());
                    getActivity().startActivity(intent);
                } else if (slideVo.getLinkType() == 1) {

                    // The activity list is reloaded from preferences on every tap, under the key
                    // "ActivityList".
                    activityList = (List<ConfigInfoVo.ActivityListBean>) PreferencesHelper
                            .getInstance().init(getActivity()).getValueObject("ActivityList");

                    // The position of the matching entry picks the tab: a match at index 0 goes to
                    // nav_fl_two, at index 1 to nav_fl_three, and a match at a later position
                    // sends nothing.
                    for (int i = 0; i < activityList.size(); i++) {

                        // An empty activity type returns from the whole handler, not only from
                        // this loop pass, so nothing is sent.
                        if (TextUtils.isEmpty(slideVo.getActivityType())) {
                            return;
                        }
                        if (slideVo.getActivityType().equals(activityList.get(i).getDicCode())) {
                            if (i == 0) {
                                Intent intent = new Intent("MAIN_TREASFOR");
                                intent.putExtra("index", R.id.nav_fl_two);
                                intent.putExtra("activityId", slideVo.getPromotionActivityId());
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                            } else if (i == 1) {
                                Intent intent = new Intent("MAIN_TREASFOR");
                                intent.putExtra("index", R.id.nav_fl_three);
                                intent.putExtra("activityId", slideVo.getPromotionActivityId());
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * A null, zero or negative count hides the badge, while 3 shows "3". INVISIBLE keeps the
     * badge's space in the layout.
     */
    public void unReadCount(Integer unReadCount) {
        if (unReadCount != null && unReadCount > 0) {
            vNewMessage.setText(unReadCount + "");
            vNewMessage.setVisibility(View.VISIBLE);
        } else {
            vNewMessage.setVisibility(View.INVISIBLE);
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Most branches share the lastClick throttle; the shop-name branch has no throttle.
            switch (v.getId()) {
                case R.id.tv_shop_name:
                    //选择门店
                    if (loginWay.equals("3")) {
                        return;
                    }
                    // With exactly one shop there is nothing to switch to, so a toast is shown
                    // instead of the picker.
                    if (shopList.size() == 1) {
                        toast("您当前仅有一个门店");
                        return;
                    }
                    DialogUtil.getInstance().showGetShopDialog(getActivity(), shopList, new DialogUtil.OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int index) {
                            String shopName;
                            // Names longer than 10 characters are cut. A 12-character name shows
                            // its first 10 characters plus "...", and a name of exactly 10 shows
                            // whole.
                            if (shopList.get(index).getShopName() != null && shopList.get(index).getShopName().length() > 10) {
                                shopName = shopList.get(index).getShopName().substring(0, 10) + "...";
                            } else if (TextUtils.isEmpty(shopList.get(index).getShopName())) {
                                shopName = "";
                            } else {
                                shopName = shopList.get(index).getShopName();
                            }
                            tvShopName.setText(shopName);
                            String token = PreferencesHelper.getInstance().init(getActivity()).getValue("token");
                            // The choice is sent to the fragment and saved as "shop", so the
                            // refresh below reads the new shopId.
                            instance.selectShop(shopList.get(index).getShopId(), token);

                            PreferencesHelper.getInstance().init(getActivity()).setValueObject("shop", shopList.get(index));
                            // Refreshes this page directly. The "shop_change" broadcast then
                            // reaches this view's receiver too, but isShow is true while visible,
                            // so no second refresh runs.
                            srlRefresh.autoRefresh();
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("shop_change"));
                        }
                    });

                    break;
                case R.id.img_mesasge:
                    //消息点击事件
                    if (System.currentTimeMillis() - lastClick > INTERVAL) {
                        Intent intent = new Intent(getActivity(), MessageActivity.class);
                        intent.putExtra("type", "MessageNotification");
                        getActivity().startActivity(intent);
                        lastClick = System.currentTimeMillis();
                    }
                    break;
                // The tab switch goes out as a local broadcast with the target navigation id in
                // "index".
                case R.id.ll_mall://切换到第二个导航页
                    if (System.currentTimeMillis() - lastClick > INTERVAL) {
                        Intent intent = new Intent("MAIN_TREASFOR");
                        intent.putExtra("index", R.id.nav_fl_two);
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                        lastClick = System.currentTimeMillis();
                    }
                    break;
                case R.id.ll_mine_order://切换到第三个导航页
                    if (System.currentTimeMillis() - lastClick > INTERVAL) {
                        Intent intent = new Intent("MAIN_TREASFOR");
                        intent.putExtra("index", R.id.nav_fl_three);
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                        lastClick = System.currentTimeMillis();
                    }
                    break;
                case R.id.ll_scan__into_store:
                    if (System.currentTimeMillis() - lastClick > INTERVAL) {


                        // Builds the scanner config: portrait, center-only recognition, flashlight
                        // button and vibration on, with no album, crop, zoom, sound or continuous
                        // scan.
                        QrConfig qrConfig = new QrConfig.Builder()
                                .setShowDes(false)//是否显示描述文字
                                .setShowLight(true)//显示手电筒按钮
                                .setShowTitle(true)//显示Title
                                .setShowAlbum(false)//显示从相册选择按钮
                                .setNeedCrop(false)//是否裁剪
                                .setLineSpeed(2 * 1000)//设置扫描线速度，2000以内
                                .setScanType(2)//设置扫码类型
                                .setScanViewType(1)//设置扫描框类型（0--卡片) 1--窗口）
                                .setCustombarcodeformat(57)//此項只有在扫码类型为TYPE_CUSTOM时才有效
                                .setPlaySound(false)//是否扫描成功后bi~的声音
                                .setIsOnlyCenter(true)//是否只识别框中内容(默认为全屏识别)
                                .setTitleText("扫码入库")//设置Tilte文字
                                .setTitleBackgroudColor(R.color.orange)//设置状态栏颜色
                                .setTitleTextColor(Color.WHITE)//设置Title文字颜色
                                .setShowZoom(false)//是否开放可缩放布局
                                .setAutoZoom(false)//是否自动缩放
                                .setFingerZoom(false)//是否开始双指缩放
                                .setDoubleEngine(true)//是否开启双引擎识别(仅对识别二维码有效，并且开启后只识别二维码)
                                .setScreenOrientation(Configuration.ORIENTATION_PORTRAIT)//设置屏幕方向
                                .setOpenAlbumText("选择要识别的图片")//选取按钮文字
                                .setLooperScan(false)//是否开始连扫
                                .setLooperWaitTime(1000)//连扫间隔时间
                                .setScanLineStyle(3)//设置扫描线的形状是方还是圆(0--圆形) 1--方形)针对主题2
                                .setAutoLight(false)//自动开启关闭手电筒
                                .setShowVibrator(true)//开启震动
                                .create();

                        QrManager.getInstance()
                                .init(qrConfig)
                                .startRecordScan(instance.getActivity(), new QrManager.OnScanResultCallback() {
                                    @Override
                                    public void onScanSuccess(ScanResult scanResult) {
                                    }
                                });

                        // The throttle timestamp is updated after the scan screen is launched, the
                        // same as in the other branches.
                        lastClick = System.currentTimeMillis();
                    }
                    break;
                case R.id.ll_store_record://门店签约点击事件
                    if (System.currentTimeMillis() - lastClick > INTERVAL) {
                        Intent intent = new Intent(getActivity(), RecordDetailActivity.class);
                        intent.putExtra("type", 0);
                        getActivity().startActivity(intent);
                        lastClick = System.currentTimeMillis();
                    }
                    break;
                case R.id.ll_month_point:
                    if (System.currentTimeMillis() - lastClick > INTERVAL) {
                        Intent intent = new Intent(getActivity(), ExpectPointOrCoinActivity.class);
                        intent.putExtra("type", "2");
                        getActivity().startActivity(intent);
                        lastClick = System.currentTimeMillis();
                    }
                    break;
                case R.id.ll_month_coin:
                    if (System.currentTimeMillis() - lastClick > INTERVAL) {
                        Intent intent = new Intent(getActivity(), ExpectPointOrCoinActivity.class);
                        intent.putExtra("type", "1");
                        getActivity().startActivity(intent);
                        lastClick = System.currentTimeMillis();
                    }
                    break;
                case R.id.ll_month_signed:
                    if (System.currentTimeMillis() - lastClick > INTERVAL) {
                        Intent intent = new Intent(getActivity(), RecordDetailActivity.class);
                        intent.putExtra("type", 0);
                        // The current month is formatted as four-digit year, dash, two-digit
                        // month, so the record list is filtered to this month.
                        intent.putExtra("yearMonth", new SimpleDateFormat("yyyy-MM").format(new Date()));
                        getActivity().startActivity(intent);
                        lastClick = System.currentTimeMillis();
                    }
                    break;
                case R.id.ll_season_signed:
                    if (System.currentTimeMillis() - lastClick > INTERVAL) {
                        Intent intent = new Intent(getActivity(), RecordDetailActivity.class);
                        intent.putExtra("type", 0);
                        intent.putExtra("monthNum", "2");
                        getActivity().startActivity(intent);
                        lastClick = System.currentTimeMillis();
                    }
                    break;
            }
        }
    };

    /**
     * 防止快速点击
     */
    private static final long INTERVAL = 800;
    private long lastClick = 0;


    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // Each refresh rebuilds state from preferences instead of trusting fields from earlier
            // refreshes.
            PreferencesHelper pre = PreferencesHelper.getInstance().init(getActivity());
            String token = pre.getValue("token");
            LoginVo loginVo = (LoginVo) pre.getValueObject("login");
            shopVo = (LoginVo.ShopListBean) pre.getValueObject("shop");
            // Without a saved login, shopList keeps its previous contents, or the empty initial
            // list.
            if (loginVo != null) {
                shopList = loginVo.getShopList();
            }

            // Without a saved shop, shopId keeps its earlier value and the shop name text is left
            // unchanged.
            if (shopVo != null) {
                shopId = shopVo.getShopId();
                String shopName;
                // Uses the same 10-character cut as the shop picker, so a name looks the same
                // after picking and after refresh.
                if (shopVo.getShopName() != null && shopVo.getShopName().length() > 10) {
                    shopName = shopVo.getShopName().substring(0, 10) + "...";
                } else if (TextUtils.isEmpty(shopVo.getShopName())) {
                    shopName = "";
                } else {
                    shopName = shopVo.getShopName();
                }
                tvShopName.setText(shopName);
            }
            // A single shop cannot be switched, so the drop-down icon is removed; the click
            // handler shows a toast for the same case.
            if (shopList.size() == 1) {
                tvShopName.setCompoundDrawables(null, null, null, null);
            }
            // Results come back asynchronously through setShopTarget and unReadCount.
            instance.shopTargetInfo(shopId);
            instance.getUnReadCount(token);

            // The spinner closes right away and does not wait for those requests to finish.
            srlRefresh.finishRefresh();
        }
    };

    @Override
    public int getRootLayoutId() {
        // Provides the layout whose ids initWidget binds.
        return R.layout.fragment_index;
    }

    /**
     * Must be called before the first refresh, which initWidget triggers through autoRefresh.
     */
    public void setInstance(IndexFragment indexFragment) {
        this.instance = indexFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Assumes initWidget ran, because broadcastManager and receiver are created there.
        broadcastManager.unregisterReceiver(receiver);
        // The client exists only once location() has run; it keeps delivering fixes until stopped.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-play starts on resume but stops only in onStop, so it keeps running while the page
        // is paused and still visible.
        xbanner.startAutoPlay();
        // Marks the page as visible, so the receiver skips its own refresh on "shop_change".
        isShow = true;

    }

    @Override
    public void onPause() {
        super.onPause();
        isShow = false;

    }

    @Override
    public void onStop() {
        super.onStop();
        xbanner.stopAutoPlay();

    }

    /**
     * Hands the system result to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied on this object.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // EasyPermissions 处理请求权限结果
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    /**
     * Location starts only after the grant; before then, no coordinates are saved.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

        // 已授予新权限
        location();
    }

    /**
     * Each call builds a new client that requests a fix every 1000 ms, using GPS and "bd09ll"
     * coordinates. The field holds only the newest client, and onDestroy stops that one.
     */
    private void location() {
        mLocationClient = new LocationClient(getActivity());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);//位置更新频率
        mLocationClient.setLocOption(option);
        myListener = new MyLocationListenner();
        mLocationClient.registerLocationListener(myListener);
        mLocationClient.start();
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner extends BDAbstractLocationListener {

        /**
         * Null results are skipped. The first non-null fix is saved as decimal strings under "lat"
         * and "lon", and later fixes change nothing but keep arriving until the client stops.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {

                return;
            }
            //此处的BDLocation为定位结果信息类，通过它的各种get方法可获取定位相关的全部结果
            // 只保存第一次定位的经纬度
            if (isFirstLoc) {
                isFirstLoc = false;
                double lat = location.getLatitude();
                double lon = location.getLongitude();
                String strlat = lat + "";
                String strlon = lon + "";

                LogUtil.e("location", "onReceiveLocation: lat=" + strlat + ", log = " + strlon);
                PreferencesHelper.getInstance().init(getActivity()).setValue("lat", strlat);
                PreferencesHelper.getInstance().init(getActivity()).setValue("lon", strlon);
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    //权限被拒绝
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Each branch shows the toast that points the user to the app settings. Location is not
        // started, so "lat" and "lon" stay unset.
        boolean coarseRationale = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean fineRationale = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        if (!coarseRationale) {
            toast("拒绝权限，请前往APP应用设置中打开此权限");
        } else if (fineRationale) {
            toast("拒绝权限，请前往APP应用设置中打开此权限");
        } else {
            toast("拒绝权限，请前往APP应用设置中打开此权限");
        }

    }

    public void setShopTarget(ShopTargetInfoVo infoVo) {

        // The pattern forces two decimals with at least one integer digit: "12.3" becomes "12.30"
        // and "0.5" becomes "0.50".
        DecimalFormat df = new DecimalFormat("####0.00");
        // parseDouble throws if either expected value is null or not numeric, and the views below
        // are then left unchanged.
        double dRebate = Double.parseDouble(infoVo.getExpectRebate());
        double dScore = Double.parseDouble(infoVo.getExpectScore());

        String strRebate = df.format(dRebate);
        String strScore = df.format(dScore);

        tvMonthPoint.setText(TextUtils.isEmpty(strRebate) ? "0.00" : strRebate);//本月预计返点
        tvMonthCoin.setText(TextUtils.isEmpty(strScore) ? "0.00" : strScore);//本月预计喵币
        // Count fields are shown as received, and an empty value shows "0".
        tvMonthSigned.setText(TextUtils.isEmpty(infoVo.getFinishNum()) ? "0" : infoVo.getFinishNum());//本月签约次数
        tvMonthUnsigned.setText(TextUtils.isEmpty(infoVo.getUnFinishNum()) ? "0" : infoVo.getUnFinishNum());//剩余本月签约次数
        tvSeasonSigned.setText(TextUtils.isEmpty(infoVo.getSeasonFinishNum()) ? "0" : infoVo.getSeasonFinishNum());//季度已签约次数
        tvSeasonUnsigned.setText(TextUtils.isEmpty(infoVo.getSeasonUnFinishNum()) ? "0" : infoVo.getSeasonUnFinishNum());//剩余季度签约次数

    }

    /**
     * The carousel loads only after the config has loaded, and it uses the shopId from the latest
     * refresh.
     */
    public void finishConfig() {
        //配置数据获取完成后加载轮播图
        instance.getAppCarousel(shopId);
    }

    //轮播图数据已获取
    public void finishCarousel(List<SlideVo> slideVoList) {
        // The list reference is kept as given and handed to the banner. The unread count is then
        // requested again once the carousel has arrived.
        this.imageList = slideVoList;
        xbanner.setBannerData(imageList);
        String token = PreferencesHelper.getInstance().init(getActivity()).getValue("token");
        instance.getUnReadCount(token);
    }

    /**
     * Listens for the two actions registered in initWidget.
     */
    class LocalBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A null action would throw in this string switch. Actions other than the two cases
            // fall through untouched.
            switch (action) {
                case "shop_change":
                    // A shop change made while the page was not in front refreshes it here; when
                    // visible, the picker has already refreshed.
                    if (!isShow) {
                        srlRefresh.autoRefresh();
                    }
                    break;
                case "tip_message":
                    // A message tip reloads the badge count with the saved token; the result comes
                    // back through unReadCount.
                    String token = PreferencesHelper.getInstance().init(getActivity()).getValue("token");
                    instance.getUnReadCount(token);
                    break;
            }
        }
    }

}
