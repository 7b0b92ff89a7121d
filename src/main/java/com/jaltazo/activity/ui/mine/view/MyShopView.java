/*
 * Shows a shop's stored details and lets the user correct them, change the person in charge, or
 * open a map for the shop's position. initData reads the token, the stored shop bean, account,
 * login way, user type and image prefix from preferences. initWidget binds the views, wires the
 * clicks, asks the hosting MyShopActivity for extended shop info and registers a local receiver
 * that repeats that request. initWidget relies on userType, shopId and loginWay, so initData must
 * have run first. setAddress fills the views from a bean and replaces shopListBean, so later taps
 * use the newest data.
 */
package com.jaltazo.activity.ui.mine.view;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltazo.R;
import com.jaltazo.activity.bean.LoginVo;
import com.jaltazo.activity.ui.base.ViewDelegate;
import com.jaltazo.activity.ui.mine.CancelShoperActivity;
import com.jaltazo.activity.ui.mine.LocationActivity;
import com.jaltazo.activity.ui.mine.MyShopActivity;
import com.jaltazo.activity.ui.mine.UpdateShopActivity;
import com.jaltazo.activity.utils.GlideUtil;
import com.jaltazo.activity.utils.PreferencesHelper;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class MyShopView extends ViewDelegate implements EasyPermissions.PermissionCallbacks {
    ImageView ivHead;
    TextView tvName;
    TextView tvShopNumber;
    TextView tvType;
    TextView tvPhone;
    TextView tvAddress;
    TextView tvAddressDetail;
    TextView tvOPenTime;
    TextView tvShoper;
    TextView tvLocation;
    MyShopActivity instance;
    TextView tvChangeShoper;
    String token;
    String shopId;
    String account;
    String loginWay;
    String userType;
    LoginVo.ShopListBean shopListBean;
    String lat;
    String lon;
    String imgHead;
    /**
     * Request code handed to EasyPermissions.requestPermissions; the library passes it back to the
     * callbacks below, which do not branch on it.
     */
    private int RC_LOCATION = 1001;
    LocalBroadcastManager broadcastManager;
    LocalBroadcastReceiver receiver;
    String id;
    /**
     * hasPermissions needs every entry here, so the map opens only when both coarse and fine
     * location are granted.
     */
    String[] perms = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    @Override
    public void initData() {
        super.initData();
        // Casts the host, so this delegate works only inside MyShopActivity; any other host throws
        // ClassCastException here.
        instance = (MyShopActivity) getActivity();
        PreferencesHelper helper = PreferencesHelper.getInstance().init(getActivity());
        token = helper.getValue("token");
        // If no shop object was stored and null comes back, the next line throws
        // NullPointerException.
        shopListBean = (LoginVo.ShopListBean) helper.getValueObject("shop");
        shopId = shopListBean.getShopId();
        account = helper.getValue("account");
        loginWay = helper.getValue("loginWay");
        userType = helper.getValue("user_type");
        // Prefix for the shop picture; setAddress appends the bean's picture path to it.
        imgHead = helper.getValue("image_head");

    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle("门店信息");
        ivHead = get(R.id.iv_head);
        tvName = get(R.id.tv_name);
        tvShopNumber = get(R.id.tv_shop_number);
        tvType = get(R.id.tv_type);
        tvPhone = get(R.id.tv_phone);
        tvAddress = get(R.id.tv_address);
        tvAddressDetail = get(R.id.tv_address_detail);
        tvOPenTime = get(R.id.tv_open_time);
        tvShoper = get(R.id.tv_shoper);
        tvLocation = get(R.id.tv_location);
        tvChangeShoper = get(R.id.tv_change_shoper);
        setRightViewVisible(View.VISIBLE);
        setRightTitle("更正");
        setRightViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UpdateShopActivity.class);
                // Sends the current shopListBean, which is the latest one handed to setAddress, or
                // the stored login copy if none has arrived yet.
                intent.putExtra("shop", shopListBean);
                getActivity().startActivity(intent);
            }
        });
        // Only user type "0" sees the change-person entry; every other value hides it.
        if (userType.equals("0")) {
            tvChangeShoper.setVisibility(View.VISIBLE);
        } else {
            tvChangeShoper.setVisibility(View.GONE);
        }
        setOnClickListener(onClickListener, R.id.tv_location, R.id.tv_change_shoper);
        // loginWay is stored as text and parsed here; a non-numeric value throws
        // NumberFormatException before the receiver is registered.
        instance.getShopInfoExtend(shopId, token, account, Integer.parseInt(loginWay));
        // The receiver lives for the whole screen and is removed in onDestroy; without that call
        // it would stay registered after the screen is gone.
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("shopReflish");
        receiver = new LocalBroadcastReceiver();
        broadcastManager.registerReceiver(receiver, intentFilter);
    }

    class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only "shopReflish", so this is the only case reached; it repeats
            // the same request made in initWidget.
            switch (intent.getAction()) {
                case "shopReflish":
                    instance.getShopInfoExtend(shopId, token, account, Integer.parseInt(loginWay));
                    break;
            }

        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_change_shoper:
                    Intent intent = new Intent(getActivity(), CancelShoperActivity.class);
                    getActivity().startActivity(intent);
                    break;
                case R.id.tv_location:
                    if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                        // Already have permission, do the thing
                        Intent location = new Intent(getActivity(), LocationActivity.class);
                        location.putExtra("type", "0");
                        // An empty latitude or longitude is sent as "0", so LocationActivity
                        // always receives numeric-looking text.
                        location.putExtra("lat", TextUtils.isEmpty(shopListBean.getMapLatitude()) ? "0" :
                                shopListBean.getMapLatitude());
                        location.putExtra("lon", TextUtils.isEmpty(shopListBean.getMapLongitude()) ? "0" :
                                shopListBean.getMapLongitude());
                        getActivity().startActivity(location);
                    } else {
                        // Do not have permissions, request them now
                        EasyPermissions.requestPermissions(getActivity(), getActivity().getString(R.string.location),
                                RC_LOCATION, perms);
                    }
                    break;
            }
        }
    };

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_my_shop;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        broadcastManager.unregisterReceiver(receiver);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        //权限允许后跳转到指定页面
        // Only once both are granted: with one still missing, the tap would ask again at each answer.
        if (EasyPermissions.hasPermissions(getActivity(), this.perms)) {
            // Replays the tap on tvLocation; with permission now held, the first branch opens
            // LocationActivity.
            onClickListener.onClick(tvLocation);
        }
    }

    /**
     * shouldShowRequestPermissionRationale returns false once the user has chosen not to be asked
     * again, when only the app settings can grant the permission.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Check whether the user denied the location permissions and point them to the app settings.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION)) {
            //用户选择了拒绝，提醒前往设置页面
            toast("拒绝权限，请前往APP应用设置中打开此权限");
        }
        if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            //用户选择了拒绝，提醒前往设置页面
            toast("拒绝权限，请前往APP应用设置中打开此权限");
        } else {
            toast("拒绝权限，请前往APP应用设置中打开此权限");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // EasyPermissions learns of the result only through this forwarding; without it neither
        // callback above runs.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Each field falls back to an empty string when the bean's value is null or empty, so no
     * "null" text is shown.
     */
    public void setAddress(LoginVo.ShopListBean bean) {
        this.shopListBean = bean;
        tvName.setText(TextUtils.isEmpty(bean.getShopName()) ? "" : bean.getShopName());
        tvShopNumber.setText("门店编号：" + (TextUtils.isEmpty(bean.getShopFlowNumber()) ? "" :
                bean.getShopFlowNumber()));
        tvShoper.setText(TextUtils.isEmpty(bean.getChargeMan()) ? "" : bean.getChargeMan());
        String province = TextUtils.isEmpty(bean.getAddressProvince()) ? "" : bean.getAddressProvince();
        String addressCity = TextUtils.isEmpty(bean.getAddressCity()) ? "" : bean.getAddressCity();
        String addressCounty = TextUtils.isEmpty(bean.getAddressCounty()) ? "" : bean.getAddressCounty();
        // Parts are joined with single spaces even when empty: province "A", empty city and county
        // "C" give "A  C".
        tvAddress.setText(province + " " + addressCity + " " + addressCounty);
        tvAddressDetail.setText(TextUtils.isEmpty(bean.getAddressDetail()) ? "" : bean.getAddressDetail());
        tvPhone.setText(TextUtils.isEmpty(bean.getPhone()) ? "" : bean.getPhone());
        tvOPenTime.setText(TextUtils.isEmpty(bean.getShopCreateTime()) ? "" : bean.getShopCreateTime());
        tvType.setText(TextUtils.isEmpty(bean.getShopGradeName()) ? "" :
                bean.getShopGradeName());
        // Status "0" sets the pending label, "2" the rejected label and any other value the
        // correction label; an empty status leaves the title as it was.
        if (!TextUtils.isEmpty(shopListBean.getAuditStatus())) {
            if (shopListBean.getAuditStatus().equals("0")) {
                setRightTitle("待审核");
            } else if (shopListBean.getAuditStatus().equals("2")) {
                setRightTitle("不通过");
            } else {
                setRightTitle("更正");
            }
        }

        //展示头像
        GlideUtil.getInstance().showReactImageNoPlace(getActivity(), imgHead + bean.getShowPicPath(), ivHead);
    }

}
