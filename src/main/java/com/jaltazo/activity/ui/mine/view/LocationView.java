/*
 * Lets the user pick a point on a Baidu map and sends its address back as a local broadcast.
 * initData reads a mode and a start point from the launching intent, and initWidget wires the map,
 * a location client and a reverse geocoder. The first location fix, or the passed point, sets
 * currentPt and centers the map; later taps on the map or on a POI move currentPt, and
 * updateMapState redraws the pick marker there. The confirm button reverse-geocodes currentPt, and
 * the result is broadcast as "updateShop" before the screen finishes. In mode "0" the confirm
 * button is hidden, so the screen only shows the passed point.
 */
package com.jaltazo.activity.ui.mine.view;

import android.content.Intent;
import android.graphics.Point;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.jaltazo.R;
import com.jaltazo.activity.ui.base.ViewDelegate;
import com.jaltazo.activity.ui.mine.LocationActivity;
import com.jaltazo.activity.utils.LogUtil;

public class LocationView extends ViewDelegate implements OnGetGeoCoderResultListener {
    MapView mMapView;
    BaiduMap mBaiduMap;
    LocationClient mLocClient;
    /**
     * Fixes arrive every second (scan span 1000 ms); this flag lets only the first one set
     * currentPt and move the camera, so later fixes never undo the user's pick.
     */
    boolean isFirstLoc = true; // 是否首次定位
    String lat, lon;//商家圈之前的点
    public MyLocationListenner myListener = new MyLocationListenner();
    BitmapDescriptor pickIcon = BitmapDescriptorFactory.fromResource(R.mipmap.ic_location);
    BitmapDescriptor arrowIcon = BitmapDescriptorFactory.fromResource(R.mipmap.ic_arrow);
    MarkerOptions pickMarker;
    GeoCoder mSearch = null;
    String type;
    ImageView ivReset;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    private Marker mMarkerA;
    private LatLng currentPt;
    private Point mScreenCenterPoint;
    LocationActivity instance;
    /**
     * Each location fix refreshes the first three, but onGetReverseGeoCodeResult overwrites all
     * four before they are broadcast.
     */
    String province, city, district, detail;

    @Override
    public void initData() {
        super.initData();
        instance = (LocationActivity) getActivity();
        // type "0" hides the confirm button in initWidget and makes the first fix start from the
        // passed point; lat and lon are kept as raw strings and parsed later, on the first fix and
        // on reset.
        type = getActivity().getIntent().getStringExtra("type");
        lat = getActivity().getIntent().getStringExtra("lat");
        lon = getActivity().getIntent().getStringExtra("lon");
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setRightViewVisible(View.VISIBLE);
        setRightTitle("确定");
        // With the button gone, mode "0" has no path to the reverse geocode, so no broadcast can
        // start from this screen.
        if ("0".equals(type)) {
            setRightViewVisible(View.GONE);
        } else {
            setRightViewVisible(View.VISIBLE);
        }
        mMapView = bindView(R.id.bmapView);
        ivReset = bindView(R.id.iv_reset);
        mBaiduMap = mMapView.getMap();
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocClient = new LocationClient(getActivity());
        mLocClient.registerLocationListener(myListener);
        // 反地理编码初始化
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        // The option is applied just after start(): GPS on, address fields in each fix, bd09ll
        // coordinates to match the map, and a request every 1000 ms.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setIsNeedAddress(true);
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(1000);
        mLocClient.start();
        mLocClient.setLocOption(option);
        initListener();

        setRightViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result arrives in onGetReverseGeoCodeResult, which reads currentPt again
                // when it builds the broadcast. Before a fix or a tap there is no point to send.
                if (currentPt == null) {
                    toast("请先选择位置");
                    return;
                }
                ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption()
                        .location(currentPt)
                        .newVersion(1)
                        .radius(500);
                mSearch.reverseGeoCode(reverseGeoCodeOption);
            }
        });
        ivReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset returns to the point passed in the intent, not to the device fix, at zoom
                // 18, and redraws the marker there so the confirm button sends that point.
                currentPt = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(currentPt).zoom(18.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                updateMapState();
            }
        });
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_location;
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // A failed search (no network, say) carries no address: the screen stays for another try.
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.getAddressDetail() == null) {
            toast("抱歉，未能找到结果");
            return;
        }
        ReverseGeoCodeResult.AddressComponent addressDetail = reverseGeoCodeResult.getAddressDetail();
        province = addressDetail.province;
        city = addressDetail.city;
        district = addressDetail.district;
        detail = reverseGeoCodeResult.getSematicDescription();
        // Receivers must use these keys: the district travels as "area" and the semantic
        // description as "details". Coordinates go as decimal strings, so a latitude of 30.25 is
        // sent as "30.25".
        Intent intent = new Intent("updateShop");
        intent.putExtra("province", province);
        intent.putExtra("city", city);
        intent.putExtra("details", detail);
        intent.putExtra("area", district);
        intent.putExtra("lat", currentPt.latitude + "");
        intent.putExtra("lon", currentPt.longitude + "");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        // The screen closes only once a reverse-geocode result with an address arrives.
        getActivity().finish();
    }


    /**
     * 监听页面的各事件,并进行相应操作
     */
    private void initListener() {
        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {

            }
        });
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                //点击地图,拿到坐标,对地图的操作状态
                currentPt = latLng;
                updateMapState();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                //点击地图上的Poi兴趣点,拿到坐标,对地图的操作状态
                currentPt = mapPoi.getPosition();
                updateMapState();
                return false;
            }
        });
        mBaiduMap.setOnMapDoubleClickListener(new BaiduMap.OnMapDoubleClickListener() {
            @Override
            public void onMapDoubleClick(LatLng latLng) {
                //双击地图,拿到坐标,对地图的操作状态
                currentPt = latLng;
                updateMapState();
            }
        });
        // These callbacks fire while the user pans or zooms. They redraw the marker at currentPt,
        // which does not move, so the pick follows taps and not the map center.
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                //地图操作的中心点开始变化
                updateMapState();
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                //地图操作的中心点改变完成
                updateMapState();
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                //地图操作的中心点正在改变
                updateMapState();
            }
        });
    }

    /**
     * 根据当前坐标更新标记
     */
    private void updateMapState() {
        // Nothing is drawn before the first fix or tap, while currentPt is still null.
        if (currentPt != null) {
            // clear() removes every overlay, including the arrow marker from the first fix, so at
            // most one pickIcon marker remains.
            pickMarker = new MarkerOptions().position(currentPt).icon(pickIcon);
            mBaiduMap.clear();
            mBaiduMap.addOverlay(pickMarker);
        }
    }


    @Override
    public void onResume() {
        // MapView needs the host's lifecycle calls forwarded so it can pause and resume its
        // rendering.
        mMapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Location updates stop before the map view is destroyed. mMapView is then set to null,
        // and onReceiveLocation checks it, so a fix that arrives late is dropped instead of
        // touching a dead map.
        mLocClient.unRegisterLocationListener(myListener);
        mLocClient.stop();
        mSearch.destroy();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location is ignored, and the fix stays pending, so isFirstLoc remains true
            // until a real fix arrives.
            if (location == null || mMapView == null) {
                return;
            }
            province = location.getProvince();
            city = location.getCity();
            district = location.getDistrict();
            LogUtil.e("定位", "leixing:" + location.getLocType());
            if (isFirstLoc) {
                isFirstLoc = false;
                // The device fix is the default. Example: type "0" with lat "22.5" and lon "114.0"
                // uses the passed point. Type "0" with lat "0" and lon "0" falls back to the
                // device fix. Any other type always keeps the device fix.
                currentPt = new LatLng(location.getLatitude(), location.getLongitude());
                LogUtil.e("定位", "getLatitude:" + location.getLatitude() + "---getLongitude:" + location.getLongitude());
                //用来获取初始地点
                if ("0".equals(type)) {
                    currentPt = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
                }
                if (Double.parseDouble(lat) == 0 && Double.parseDouble(lon) == 0) {
                    currentPt = new LatLng(location.getLatitude(), location.getLongitude());
                }
                // updateMapState below clears all overlays, so this arrow is replaced at once by
                // the pickIcon marker at the same point.
                MarkerOptions options = new MarkerOptions().position(currentPt).icon(arrowIcon);
                mBaiduMap.addOverlay(options);
                //将视角移动到定位后的中心位置
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(currentPt).zoom(18.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                updateMapState();
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }
}
