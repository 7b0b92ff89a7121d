/*
 * Runs a camera barcode-scanning screen that looks up each scanned code with the server, keeps the
 * results in a local table and lists them grouped by description, then uploads the whole batch for
 * storage. Scanner settings come from a QrConfig passed in the launching intent and are copied
 * into static Symbol fields before the layout is built. Each scan pauses the preview, goes through
 * getScanReult and resumes the preview 200 ms after the server answers. getShopInfo compares the
 * shop's position with the saved device position and sets isOutOfRange, which the submit button
 * checks before building the upload. The upload goes through submit, which can hand over to
 * getResult to poll with a server key until a final answer arrives.
 */
package com.jaltazo.activity.ui.index;

import android.app.AlertDialog;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.bertsir.zbar.CameraPreview;
import cn.bertsir.zbar.Qr.ScanResult;
import cn.bertsir.zbar.Qr.Symbol;
import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.ScanCallback;
import cn.bertsir.zbar.utils.QRUtils;
import cn.bertsir.zbar.view.VerticalSeekBar;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.beltelix.networksdk.compose.ComposeEntityData;
import com.beltelix.networksdk.compose.ComposeScanData;
import com.beltelix.networksdk.exception.ErrorThrowable;
import com.jaltazo.R;
import com.jaltazo.activity.api.ApiClient;
import com.jaltazo.activity.api.CommonObserver;
import com.jaltazo.activity.bean.ConfigInfoVo;
import com.jaltazo.activity.bean.LoginVo;
import com.jaltazo.activity.bean.ScanVo;
import com.jaltazo.activity.bean.SubmitVo;
import com.jaltazo.activity.database.ScanVoSqlTool;
import com.jaltazo.activity.ui.index.adatper.ScanAdapter;
import com.jaltazo.activity.utils.DateUtils;
import com.jaltazo.activity.utils.GetJsonDataUtil;
import com.jaltazo.activity.utils.LoadingUtil;
import com.jaltazo.activity.utils.LogUtil;
import com.jaltazo.activity.utils.PreferencesHelper;
import com.jaltazo.activity.utils.ToastUtil;
import com.jaltazo.activity.zBarScan.ScanView;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 封装qrs扫描码界面<br/>
 */
public class QRScanActivity extends AppCompatActivity implements View.OnClickListener, SensorEventListener {

    private CameraPreview cp;
    ScanAdapter adapter;

    //配置识别相关参数
    private QrConfig options;
    private TextView tv_des;

    private TextView tv_title;
    private FrameLayout fl_title;

    private ImageView mo_scanner_back;

    private TextView iv_flash;

    private VerticalSeekBar vsb_zoom;

    private ImageView btnAbnormal;//异常记录

    private ImageView btnRecord;//存放记录

    private TextView tvSubmit;//提交

    private TextView tvTip;

    private ScanView sv;//自定义取景框

    private SoundPool soundPool;//提示音
    static final int REQUEST_IMAGE_GET = 1;
    static final int REQUEST_PHOTO_CUT = 2;
    /**
     * Result code this screen sets when its back image closes it.
     */
    public final static int RESULT_CANCELED = 401;

    public final float AUTOLIGHTMIN = 10;//自动开灯识别阀值

    private Uri uricropFile;

    private String cropTempPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "cropQr.jpg";//裁剪二维码临时储存路径

    private SensorManager sensorManager;
    private Sensor sensor;
    private static final String TAG = "QRActivity";

    private RecyclerView rvList;
    private Context context;
    private AlertDialog progressDialog;
    private TextView textDialog;
    /**
     * Groups of scanned rows shown by the list, one inner list per run of equal descriptions;
     * getScanReult replaces the whole list after each new barcode.
     */
    List<List<ScanVo>> data = new ArrayList<>();
    PreferencesHelper helper;
    /**
     * isOutOfRange is null until getShopInfo answers, then "1" when the device is beyond the
     * shop's distance limit and "0" otherwise.
     */
    String token, shopId, isOutOfRange, account, loginWay;
    /**
     * Server key taken from a 298 answer in submit and reused by every getResult poll.
     */
    private String key;
    /**
     * Read from preferences in initView; getShopInfo and saveLog both read its distance limit, so
     * it must be stored before this screen opens.
     */
    ConfigInfoVo configInfoVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0以上使用原生方法
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        Log.i("zBarLibary", "version: 1.4.2");
        Bundle bundle = getIntent().getExtras();
        // The intent extras must hold a QrConfig under "extra_this_config"; initParm and initView
        // read options without a null check.
        options = (QrConfig) bundle.get("extra_this_config");
        // Runs before setContentView, so the requested orientation and the static scan settings
        // are in place before the layout and its preview view are created.
        initParm();
        setContentView(R.layout.activity_qr_scan);
        initView();
    }

    private void initParm() {

        // Any value other than 2 or 3, including 0, falls back to portrait.
        switch (options.getSCREEN_ORIENTATION()) {
            case 1:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case 2:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case 3:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                break;
            default:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
        }


        //设置识别参数--------
        Symbol.scanType = options.getScan_type();
        // Symbol's fields are static, so these settings apply to every user of Symbol in the app
        // until some screen assigns them again.
        Symbol.scanFormat = options.getCustombarcodeformat();
        Symbol.is_only_scan_center = options.isOnly_center();
        Symbol.is_auto_zoom = options.isAuto_zoom();
        Symbol.doubleEngine = options.isDouble_engine();
        Symbol.looperScan = options.isLoop_scan();
        Symbol.looperWaitTime = options.getLoop_wait_time();
        // Screen size is stored in pixels for the scanner to use alongside the center-only and
        // auto-zoom settings.
        Symbol.screenWidth = QRUtils.getInstance().getScreenWidth(this);
        Symbol.screenHeight = QRUtils.getInstance().getScreenHeight(this);

        //是否自动开启闪光灯
        if (options.isAuto_light()) {
            // Only with auto light on does sensorManager get set; onResume, onPause and
            // onSensorChanged all depend on that.
            getSensorManager();
        }

    }

    private void initView() {
        context = this;
        //清除数据库
        ScanVoSqlTool.getInstance().deleteAll();
        // The local scan table has just been emptied, so each opening of this screen starts with
        // no scanned rows.
        cp = findViewById(R.id.cp);
        cp.setOffset(50);
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        // Loads the single prompt sound; onScanResult plays it by sample id 1.
        soundPool.load(this, QrConfig.getDing_path(), 1);

        //自定义取景框
        sv = findViewById(R.id.sv);
        sv.setType(options.getScan_view_type());

        mo_scanner_back = findViewById(R.id.mo_scanner_back);
        mo_scanner_back.setOnClickListener(this);
        mo_scanner_back.setImageResource(options.getBackImgRes());

        iv_flash = findViewById(R.id.iv_flash);
        iv_flash.setOnClickListener(this);
        tvTip = findViewById(R.id.tv_tip);

        tv_title = findViewById(R.id.tv_title);
        fl_title = findViewById(R.id.fl_title);
        tv_des = findViewById(R.id.tv_des);
        rvList = findViewById(R.id.rv_list);
        tvSubmit = findViewById(R.id.tv_submit);
        btnRecord = findViewById(R.id.btn_record);
        btnAbnormal = findViewById(R.id.btn_abnormal);


        fl_title.setVisibility(options.isShow_title() ? View.VISIBLE : View.GONE);
        iv_flash.setVisibility(options.isShow_light() ? View.VISIBLE : View.GONE);
        tv_des.setVisibility(options.isShow_des() ? View.VISIBLE : View.GONE);
        tv_des.setText(options.getDes_text());
        tv_title.setText(options.getTitle_text());
        tv_title.setTextColor(options.getTITLE_TEXT_COLOR());
        sv.setCornerColor(options.getCORNER_COLOR());

        sv.setLineSpeed(options.getLine_speed());
        sv.setLineColor(options.getLINE_COLOR());
        sv.setScanLineStyle(options.getLine_style());
        helper = PreferencesHelper.getInstance().init(context);
        token = helper.getValue("token");
        // The stored "shop" object must exist and be a LoginVo.ShopListBean, or the cast or
        // getShopId call fails here.
        shopId = ((LoginVo.ShopListBean) helper.getValueObject("shop")).getShopId();
        account = helper.getValue("account");
        loginWay = helper.getValue("loginWay");

        configInfoVo = (ConfigInfoVo) helper.getValueObject("config_info");
        // getShopInfo runs after token, shopId, account, loginWay and configInfoVo are read above,
        // since its request and its answer use all of them.
        getShopInfo();
        initAdapter();
        btnRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen with type 0; the abnormal-record button below opens its
                // own screen with type 1.
                Intent intent = new Intent(context, RecordDetailActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
            }
        });
        btnAbnormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, InvailRecordCompainActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
        // This listener replaces the one set on iv_flash above, so flash taps are handled here.
        iv_flash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cp != null)
                    cp.setFlash(flashLigth);
                // flashLigth starts true: the first tap turns the flash on, then the flag flips so
                // the next tap passes false.
                flashLigth = !flashLigth;
            }
        });
        // One list reused by every submit tap and cleared before it is refilled.
        List<SubmitVo> datas = new ArrayList<>();
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The operation log is sent on every tap, before and regardless of the range check
                // below.
                saveLog();
                // isOutOfRange is set only by getShopInfo; anything but "0" (also no answer yet)
                // blocks the upload and shows the out-of-range toast.
                if (!"0".equals(isOutOfRange))
                    ToastUtil.getInstance().showToast(context, "当前定位与门店位置不一致");
                else {
                    List<ScanVo> list = ScanVoSqlTool.getInstance().loadAll();
                    if (list != null && list.size() <= 0)
                        ToastUtil.getInstance().showToast(context, "暂无条码数据");
                    else {
                        datas.clear();
                        for (ScanVo vo : list) {
                            // Each row is stamped with the time of this tap, formatted year to
                            // second, not the time it was scanned.
                            String scanTime = DateUtils.formatYMDHMS(new Date(System.currentTimeMillis()));
                            SubmitVo submitVo = new SubmitVo();
                            submitVo.setBarcode(vo.getBarcode());
                            submitVo.setScanTime(scanTime);
                            submitVo.setIsOutOfRange(isOutOfRange);
                            submitVo.setFactoryType(vo.getFactoryType());
                            datas.add(submitVo);
                        }
                        // The rows go to the server as one JSON string; submit shows the loading
                        // dialog and handles the reply.
                        submit(GetJsonDataUtil.baenToJson(datas));
                    }
                }
            }
        });
    }

    /**
     * 得到设备里面的传感器对象
     */
    public void getSensorManager() {
        //得到系统的传感器服务
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // getDefaultSensor returns null on a device without a light sensor, so sensor can stay
        // null here.
        if (sensorManager != null) { //获取光线传感器
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        }
    }


    /**
     * Tints both the thumb and the progress drawable with the same color using SRC_ATOP, which
     * keeps each drawable's shape and replaces its colors.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setSeekBarColor(SeekBar v, int color) {
        //滑块颜色设置
        v.getThumb().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        //已划过和未划过颜色设置
        v.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Value passed to the next flash tap; see the iv_flash listener in initView.
     */
    boolean flashLigth = true;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_flash) {
            if (cp != null)
                cp.setFlash();
        } else if (view.getId() == R.id.mo_scanner_back) {
            // Returns RESULT_CANCELED (401) to the caller before closing.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The callback is attached again on every resume, before the preview starts, so scan
        // results reach resultCallback.
        if (cp != null) {
            cp.setScanCallback(resultCallback);
            cp.start();
        }
        // sensorManager is null when auto light is off or after onSensorChanged has already turned
        // the flash on, so no listener is registered again.
        if (sensorManager != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the preview while the screen is hidden; onResume starts it again.
        if (cp != null) {
            cp.stop();
        }
        if (sensorManager != null) {
            //取消监听
            sensorManager.unregisterListener(this, sensor);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Turns the flash off before stopping the camera so the light does not stay on after the
        // screen closes.
        if (cp != null) {
            cp.setFlash(false);
            cp.stop();
        }
        //需要释放资源
        soundPool.release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Finger spacing at the last pinch step; it starts at 1 and is reset when a second finger
     * touches down.
     */
    private float oldDist = 1f;

    /**
     * 双指缩放
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Pinch zoom works only when the config allows finger zoom; the event is always passed on
        // to the superclass.
        if (options.isFinger_zoom()) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Records the spacing when a second finger lands, so the first move compares
                    // against it.
                    oldDist = QRUtils.getInstance().getFingerSpacing(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (event.getPointerCount() == 2) {
                        float newDist = QRUtils.getInstance().getFingerSpacing(event);
                        // Each move zooms one step in the direction of change: spacing 200 to 215
                        // zooms in, 215 to 190 zooms out, and equal spacing does nothing.
                        if (newDist > oldDist) {
                            cp.handleZoom(true);
                        } else if (newDist < oldDist) {
                            cp.handleZoom(false);
                        }
                        oldDist = newDist;
                    }
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // A reading below 10 (lux for a light sensor), such as 4, turns the flash on once the
        // preview runs; 25 does nothing.
        if (event.values[0] < AUTOLIGHTMIN && cp.isPreviewStart()) {
            cp.setFlash(true);
            // After the first switch-on the listener is removed and both fields set to null, so
            // automatic lighting fires at most once per screen.
            sensorManager.unregisterListener(this, sensor);
            sensor = null;
            sensorManager = null;
        }
    }

    /**
     * Called by the preview with each decoded result.
     */
    private ScanCallback resultCallback = new ScanCallback() {
        @Override
        public void onScanResult(ScanResult result) {
            if (options.isPlay_sound()) {
                // Plays sample id 1 at full volume on both channels, once, at normal rate.
                soundPool.play(1, 1, 1, 0, 0, 1);
            }
            if (options.isShow_vibrator()) {
                QRUtils.getInstance().getVibrator(getApplicationContext());
            }
            LoadingUtil.getInstance().showLoadingDialog(context);
            // Pausing the preview stops further results until getScanReult resumes it after the
            // server replies.
            cp.pause();
            getScanReult(result.content);
        }
    };


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    private void getShopInfo() {
        // loginWay must be a stored integer string; Integer.parseInt throws on null or non-numeric
        // text.
        getShop(shopId, token, account, Integer.parseInt(loginWay), new CommonObserver<LoginVo.ShopListBean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                super.onSubscribe(disposable);
            }

            @Override
            public void onNext(LoginVo.ShopListBean response) {
                super.onNext(response);
                // Missing shop coordinates become 0, so a shop without a position is measured from
                // latitude 0, longitude 0.
                LatLng point = new LatLng(Double.parseDouble(TextUtils.isEmpty(response.getMapLatitude()) ? "0" : response.getMapLatitude()), Double.parseDouble(TextUtils.isEmpty(response.getMapLongitude()) ? "0" : response.getMapLongitude()));

                String distanceLimit = configInfoVo.getDistanceLimit();
                String lat = helper.getValue("lat");
                String lon = helper.getValue("lon");
                // The device position comes from the "lat" and "lon" preferences, with 0 for
                // either value when it is empty.
                LatLng localPoint = new LatLng(Double.parseDouble(TextUtils.isEmpty(lat) ? "0" : lat), Double.parseDouble(TextUtils.isEmpty(lon) ? "0" : lon));
                // DistanceUtil returns the distance between the two points in metres.
                double distance = DistanceUtil.getDistance(point, localPoint);
                //设置的距离要乘以1000，两边单位要一致，都是m
                if (!TextUtils.isEmpty(distanceLimit) && distance > Double.parseDouble(distanceLimit) * 1000) {
                    // Example: limit "0.5" gives 500 m; a distance of 620 m sets "1" and shows the
                    // tip.
                    isOutOfRange = "1";
                    tvTip.setVisibility(View.VISIBLE);

                } else {
                    // An empty limit always lands here, so no limit means in range.
                    isOutOfRange = "0";
                    tvTip.setVisibility(View.GONE);

                }

            }

            @Override
            public void onError(Throwable e) {
                // On error isOutOfRange stays null, so the submit button keeps showing the
                // out-of-range toast.
                super.onError(e);
            }
        });
    }

    private void initAdapter() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        // The adapter starts with the empty group list; getScanReult hands it new groups.
        adapter = new ScanAdapter(R.layout.item_scan, data);
        rvList.setAdapter(adapter);

    }

    /**
     * Looks up one scanned barcode, stores it if new and rebuilds the grouped list; every outcome
     * closes the loading dialog and resumes the preview after 200 ms.
     */
    public void getScanReult(String barcode) {
        scanBarcode(shopId, token, barcode, new CommonObserver<ScanVo>() {
            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onNext(ScanVo response) {
                super.onNext(response);
                // The description used for grouping is specifications and figure joined by one
                // space.
                response.setChDescription(response.getSpecifications() + " " + response.getFigure());
                // The duplicate check uses the barcode as scanned, before the response is stored.
                if (ScanVoSqlTool.getInstance().getScanVo(barcode) == null) {
                    ScanVoSqlTool.getInstance().insertOrReplaceScanVo(response);
                    List<List<ScanVo>> groups = new ArrayList<>();
                    List<ScanVo> group = new ArrayList<>();
                    // All stored rows are reloaded and regrouped each time, in the order loadAll
                    // returns them.
                    List<ScanVo> list = ScanVoSqlTool.getInstance().loadAll();
                    //按描述分组，同组内相同条码只保留一个
                    for (ScanVo scanVo : list) {
                        LogUtil.e("ScanVo", "ScanVo: " + scanVo.getChDescription());
                        // Starts the first group with the first row.
                        if (group.size() <= 0) {
                            group.add(scanVo);
                            groups.add(group);
                        } else {
                            // Each row is compared only with the first row of the current group.
                            ScanVo existVo = group.get(0);
                            LogUtil.e("ScanVo", "existVo: " + existVo.getChDescription());
                            // Groups are runs of consecutive rows: rows with descriptions X, X, Y,
                            // X become [X, X], [Y], [X].
                            if (existVo.getChDescription().equals(scanVo.getChDescription())) {
                                // A row whose barcode equals the group's first row is left out;
                                // equal barcodes later in the group are not checked.
                                if (!existVo.getBarcode().equals(scanVo.getBarcode()))
                                    group.add(scanVo);
                            } else {
                                group = new ArrayList<>();
                                group.add(scanVo);
                                groups.add(group);
                            }
                        }
                    }

                    // The field now points at the new groups, and the adapter is given the same
                    // list.
                    data = groups;
                    adapter.setNewData(data);
                    // A main-looper handler; the 200 ms delay gives the list update time to show
                    // before scanning resumes.
                    Handler handler = new Handler(getMainLooper());
                    //延迟后执行
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            LoadingUtil.getInstance().closeLoadingDialog();
                            cp.resumeCameraPreview();
                        }
                    }, 200);
                } else {
                    // Known barcodes are not stored again and the list stays as it is.
                    ToastUtil.getInstance().showToast(context, "条码已存在");
                    Handler handler = new Handler(getMainLooper());
                    //延迟后执行
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            LoadingUtil.getInstance().closeLoadingDialog();
                            cp.resumeCameraPreview();
                        }
                    }, 200);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed lookup also reopens the preview, so scanning can go on.
                Handler handler = new Handler(getMainLooper());
                //延迟后执行
                handler.postDelayed(new Runnable() {
                    public void run() {
                        LoadingUtil.getInstance().closeLoadingDialog();
                        cp.resumeCameraPreview();
                    }
                }, 200);
            }
        });
    }

    /**
     * 扫码
     *
     * @param shopId
     * @param token
     * @param barcode
     * @param observer
     */
    public void scanBarcode(String shopId, String token, String barcode, CommonObserver<ScanVo> observer) {
        // The request runs on the IO scheduler, delivers to the observer on the main thread, so
        // callbacks may touch views, and is disposed when the activity reaches ON_DESTROY.
        new ComposeEntityData<ScanVo>().apply(ApiClient.getInstance().getApiService().scanBarcode(shopId, token, barcode))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .compose(AndroidLifecycle.createLifecycleProvider(this).bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(observer);
    }

    /**
     * 获取门店信息
     *
     * @param shopId
     * @param token
     * @param account
     * @param loginWay
     * @param observer
     */
    public void getShop(String shopId, String token, String account, int loginWay, CommonObserver<LoginVo.ShopListBean> observer) {

        // Same threading and ON_DESTROY binding as scanBarcode; only the endpoint and the answer
        // type differ.
        new ComposeEntityData<LoginVo.ShopListBean>().apply(ApiClient.getInstance().getApiService().getShopInfoExtend(shopId, token, account, loginWay))
                .subscribeOn(Schedulers.io())//在IO线程进行网络请求,
                .observeOn(AndroidSchedulers.mainThread())

                .compose(AndroidLifecycle.createLifecycleProvider(this).bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(observer);
    }

    /**
     * 条码储存
     *
     * @param shopId
     * @param token
     * @param barcodeList
     * @param observer
     */
    public void updatePutStorage(String shopId, String token, String barcodeList, CommonObserver<Object> observer) {

        // Wrapped with ComposeScanData rather than ComposeEntityData; submit reads its errors as
        // ErrorThrowable with a code and data.
        new ComposeScanData<Object>().apply(ApiClient.getInstance().getApiService().updatePutStorage(shopId, token, barcodeList))
                .subscribeOn(Schedulers.io())//在IO线程进行网络请求,
                .observeOn(AndroidSchedulers.mainThread())

                .compose(AndroidLifecycle.createLifecycleProvider(this).bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(observer);
    }

    /**
     * 入库检验结果查询
     *
     * @param shopId
     * @param token
     * @param key
     * @param observer
     */
    public void getPutStorageResult(String shopId, String token, String key, CommonObserver<Object> observer) {

        // Polls the storage result for one key; getResult calls it, and calls it again after each
        // 298.
        new ComposeScanData<Object>().apply(ApiClient.getInstance().getApiService().putStorageResult(shopId, token, key))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .compose(AndroidLifecycle.createLifecycleProvider(this).bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(observer);
    }

    /**
     * 入库记录
     *
     * @param shopId
     * @param token
     * @param forwardingBarcodeList
     * @param observer
     */
    public void saveUserPutStorageOperateLog(String shopId, String token, String forwardingBarcodeList, CommonObserver<Object> observer) {
        // Sends the operation log with the same threading and ON_DESTROY binding as the other
        // requests.
        new ComposeEntityData<Object>().apply(ApiClient.getInstance().getApiService().saveUserPutStorageOperateLog(shopId, token, forwardingBarcodeList))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .compose(AndroidLifecycle.createLifecycleProvider(this).bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(observer);
    }

    private void saveLog() {
        // The distance limit from the stored config is what goes out as the log parameter.
        String distanceLimit = configInfoVo.getDistanceLimit();
        // A null limit is turned into "" before sending.
        if (TextUtils.isEmpty(distanceLimit))
            distanceLimit = "";
        // Callbacks only forward to CommonObserver, so a failed log does not stop the submit.
        saveUserPutStorageOperateLog(shopId, token, distanceLimit, new CommonObserver<Object>() {
            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onNext(Object response) {
                super.onNext(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    private void submit(String param) {
        // The dialog stays open through the 298 polling and is closed on a direct success, on
        // success in getResult or on any other error.
        LoadingUtil.getInstance().showLoadingDialog(context);
        updatePutStorage(shopId, token, param, new CommonObserver<Object>() {
            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onNext(Object response) {
                super.onNext(response);
                // Empties the displayed groups and the local table after a direct success.
                LoadingUtil.getInstance().closeLoadingDialog();
                data.clear();
                adapter.notifyDataSetChanged();
                ScanVoSqlTool.getInstance().deleteAll();
                ToastUtil.getInstance().showToast(context, "入库成功");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Expects every error here to be an ErrorThrowable; any other type fails at this
                // cast.
                ErrorThrowable errorThrowable = (ErrorThrowable) e;
                //298 表示结果需要继续查询
                if (errorThrowable.code == 298) {
                    // The key for the pending result comes in the error's data field.
                    key = errorThrowable.data;
                    getResult();
                }
                else
                    LoadingUtil.getInstance().closeLoadingDialog();
            }
        });
    }

    private void getResult() {
        // Polls with the saved key; each 298 starts the next poll right away with the same key,
        // with no delay and no limit on tries.
        getPutStorageResult(shopId, token, key, new CommonObserver<Object>() {
            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onNext(Object response) {
                super.onNext(response);
                // On a final success this clears the shown groups and the local table, like a
                // direct success in submit.
                LoadingUtil.getInstance().closeLoadingDialog();
                data.clear();
                adapter.notifyDataSetChanged();
                ScanVoSqlTool.getInstance().deleteAll();
                ToastUtil.getInstance().showToast(context, "入库成功");

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ErrorThrowable errorThrowable = (ErrorThrowable) e;
                // 298 means the result is still pending, so polling goes on.
                if (errorThrowable.code == 298) {
                    getResult();
                }else
                {
                    // Any other error ends polling and closes the dialog; the scanned rows stay
                    // stored, so the batch can be submitted again.
                    LoadingUtil.getInstance().closeLoadingDialog();
                }
            }
        });
    }
}
