/*
 * Runs the edit-shop-info form: initData reads the token, account and login way from
 * PreferencesHelper and the shop bean from the launching intent, and initWidget fills the form
 * from that bean, registers an "updateShop" local receiver and makes two requests through the host
 * UpdateShopActivity. setStatus switches the form between editable and read-only by audit status,
 * and setAddress refills every field from a new bean. The location tap opens LocationActivity, and
 * the picked place comes back as a broadcast that overwrites the address fields and lat/lon.
 * Submit validates the form, builds eight before/after field records, serialises them with Gson
 * and passes the JSON to saveShopInfoApply. initWidget relies on instance, shopId and token from
 * initData, so initData has to run first.
 */
package com.jaltazo.activity.ui.mine.view;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jaltazo.R;
import com.jaltazo.activity.bean.AuditStatusVo;
import com.jaltazo.activity.bean.LoginVo;
import com.jaltazo.activity.bean.UpdateShopVo;
import com.jaltazo.activity.ui.base.ViewDelegate;
import com.jaltazo.activity.ui.mine.LocationActivity;
import com.jaltazo.activity.ui.mine.UpdateShopActivity;
import com.jaltazo.activity.utils.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class UpdateShopView extends ViewDelegate {
    /**
     * Handles only the two views registered in initWidget. A location tap opens LocationActivity
     * only when both location permissions are already granted; otherwise it asks for them with
     * RC_LOCATION and opens nothing on that tap.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_location:
                    if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                        Intent intent = new Intent(getActivity(), LocationActivity.class);
                        // An empty or null stored latitude is sent as "0"; for example, a shop
                        // with no map point opens the picker with lat "0" and lon "0".
                        intent.putExtra("lat", TextUtils.isEmpty(shopListBean.getMapLatitude()) ? "0" : shopListBean.getMapLatitude());
                        intent.putExtra("lon", TextUtils.isEmpty(shopListBean.getMapLongitude()) ? "0" : shopListBean.getMapLongitude());
                        // auditStatus is null until setStatus has run, and it is forwarded as it stands.
                        intent.putExtra("type", auditStatus);
                        getActivity().startActivity(intent);
                    } else {
                        //请求定位权限
                        EasyPermissions.requestPermissions(getActivity(),
                                getActivity().getString(R.string.location),
                                RC_LOCATION, perms);
                    }
                    break;
                case R.id.tv_submit:
                    // Submission always goes through checkInfo, which calls submit only when every
                    // field passes.
                    checkInfo();
                    break;
            }
        }
    };

    /**
     * province, city and county start from the bean in initWidget or setAddress and are
     * overwritten by each "updateShop" broadcast.
     */
    String province;
    String city;
    String county;
    String address;
    /**
     * lat and lon are written only by the broadcast receiver, so they stay null until a location
     * has been picked.
     */
    String lat;
    String lon;
    EditText etShoperName;
    EditText etShopName;
    EditText etAddressProvice;
    EditText etAddressCity;
    EditText etAddressArea;
    EditText etAddressDetail;
    LocalBroadcastManager broadcastManager;
    /**
     * Raw status string from setStatus; showAuditState compares it with "2" and "0".
     */
    String auditStatus;
    LocalBroadcastReceiver receiver;
    ImageView ivAuditState;
    LinearLayout llAuditState;
    TextView tvHintInfo;
    TextView tvShopNumber;
    TextView tvSubmit;
    TextView tvAddress;
    TextView tvLocation;
    /**
     * EasyPermissions.hasPermissions is true only when every permission in this array is granted,
     * so both coarse and fine location are needed.
     */
    String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    // 定位权限
    private int RC_LOCATION = 1001;

    String shopId;
    String token;
    UpdateShopActivity instance;
    LoginVo.ShopListBean shopListBean;
    String account;
    String loginWay;
    String id;
    /**
     * Reused between submits and cleared at the start of each one, so a second tap does not send
     * duplicate records.
     */
    List<UpdateShopVo> list = new ArrayList<>();

    @Override
    public void initData() {
        super.initData();
        // The cast throws ClassCastException if this view is hosted by any other activity.
        instance = (UpdateShopActivity) getActivity();
        PreferencesHelper helper = PreferencesHelper.getInstance().init(getActivity());
        token = helper.getValue("token");
        // The "shop" extra must be present: a null bean makes the next line throw.
        shopListBean = (LoginVo.ShopListBean) getActivity().getIntent().getSerializableExtra("shop");
        shopId = shopListBean.getShopId();
        account = helper.getValue("account");
        // loginWay must hold a decimal integer string, because initWidget passes it to
        // Integer.parseInt, which throws NumberFormatException otherwise.
        loginWay = helper.getValue("loginWay");
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle(R.string.update_shop_info);
        tvShopNumber = get(R.id.tv_shop_number);
        etShoperName = get(R.id.et_shoper_name);
        etShopName = get(R.id.et_shop_name);
        etAddressProvice = get(R.id.et_address_provice);
        etAddressCity = get(R.id.et_address_city);
        etAddressArea = get(R.id.et_address_area);
        etAddressDetail = get(R.id.et_address_detail);
        tvAddress = get(R.id.tv_address);
        tvLocation = get(R.id.tv_location);
        tvSubmit = get(R.id.tv_submit);
        tvHintInfo = get(R.id.tv_hint_info);
        llAuditState = get(R.id.ll_audit_state);
        ivAuditState = get(R.id.iv_audit_state);

        setOnClickListener(onClickListener, R.id.tv_location, R.id.tv_submit);

        // The audit status reaches the form later through setStatus, which sets the editable
        // state.
        instance.getApplyStatus(shopId, token);

        tvShopNumber.setText(TextUtils.isEmpty(shopListBean.getShopFlowNumber()) ? "" : shopListBean.getShopFlowNumber());
        etShoperName.setText(TextUtils.isEmpty(shopListBean.getChargeMan()) ? "" : shopListBean.getChargeMan());
        // Puts the cursor after the prefilled name rather than at position 0.
        etShoperName.setSelection(etShoperName.getText().toString().length());
        etShopName.setText(TextUtils.isEmpty(shopListBean.getShopName()) ? "" : shopListBean.getShopName());
        // Null or empty bean values become "", so these fields and the EditTexts never hold null.
        province = TextUtils.isEmpty(shopListBean.getAddressProvince()) ? "" : shopListBean.getAddressProvince();
        city = TextUtils.isEmpty(shopListBean.getAddressCity()) ? "" : shopListBean.getAddressCity();
        county = TextUtils.isEmpty(shopListBean.getAddressCounty()) ? "" : shopListBean.getAddressCounty();
        etAddressProvice.setText(province);
        etAddressCity.setText(city);
        etAddressArea.setText(county);
        etAddressDetail.setText(TextUtils.isEmpty(shopListBean.getAddressDetail()) ? "" : shopListBean.getAddressDetail());
        // 广播
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("updateShop");
        receiver = new LocalBroadcastReceiver();
        // Registered with LocalBroadcastManager, so only in-process broadcasts reach it; onDestroy
        // unregisters it.
        broadcastManager.registerReceiver(receiver, intentFilter);

        // A second host request, using the account and the login way parsed to int.
        instance.getUpdateAfterShopInfoApplyInfo(shopId, token, account, Integer.parseInt(loginWay));

    }

    private void showAuditState() {
        // auditStatus must be non-null here. "2" means rejected, so the form is editable again. "0" means
        // pending, so the form is read-only. Any other value hides the audit banner and allows
        // editing.
        if (auditStatus.equals("2")) {
            // 审核未通过
            llAuditState.setVisibility(View.VISIBLE);
            tvHintInfo.setText(R.string.hint_update_shop_again);
            ivAuditState.setImageResource(R.mipmap.ic_audit_failure);
            tvSubmit.setVisibility(View.VISIBLE);
            changeEdit(true);
        } else if (auditStatus.equals("0")) {
            // 待审核
            llAuditState.setVisibility(View.VISIBLE);
            tvHintInfo.setText(R.string.hint_update_shop_wait);
            ivAuditState.setImageResource(R.mipmap.ic_audit);
            tvSubmit.setVisibility(View.GONE);
            // Only this branch hides the detail EditText and shows the read-only tvAddress
            // instead.
            etAddressDetail.setVisibility(View.GONE);
            tvAddress.setVisibility(View.VISIBLE);
            changeEdit(false);
        } else {
            // 默认
            llAuditState.setVisibility(View.GONE);
            tvSubmit.setVisibility(View.VISIBLE);
            changeEdit(true);
        }
    }

    /**
     * Turning off focus and click stops keyboard input on the six EditTexts. tv_location is not
     * touched, so a location pick can still overwrite the address fields while the form is
     * read-only.
     */
    private void changeEdit(boolean enable) {
        etShoperName.setFocusable(enable);
        etShoperName.setClickable(enable);
        etShopName.setFocusable(enable);
        etShopName.setClickable(enable);
        etAddressProvice.setFocusable(enable);
        etAddressProvice.setClickable(enable);
        etAddressCity.setFocusable(enable);
        etAddressCity.setClickable(enable);
        etAddressArea.setFocusable(enable);
        etAddressArea.setClickable(enable);
        etAddressDetail.setFocusable(enable);
        etAddressDetail.setClickable(enable);
    }

    /**
     * Checks run in screen order and stop at the first empty field with its toast. Only the owner
     * name is trimmed: "   " fails here, but a shop name of "   " passes.
     */
    private void checkInfo() {
        if (TextUtils.isEmpty(etShoperName.getText().toString().trim())){
            toast(R.string.shoper_name);
            return;
        }

        if (TextUtils.isEmpty(etShopName.getText().toString())) {
            toast("请输入门店名称");
            return;
        }

        if (TextUtils.isEmpty(etAddressProvice.getText().toString())) {
            toast("请输入省份");
            return;
        }
        if (TextUtils.isEmpty(etAddressCity.getText().toString())) {
            toast("请输入城市");
            return;
        }
        if (TextUtils.isEmpty(etAddressArea.getText().toString())) {
            toast("请输入地区");
            return;
        }
        if (TextUtils.isEmpty(etAddressDetail.getText().toString())) {
            toast("请输入详细地址");
            return;
        }
        submit();
    }

    /**
     * Reached only from checkInfo, so on that path these repeated checks all pass before the
     * records are built.
     */
    private void submit() {
        if (TextUtils.isEmpty(etShoperName.getText().toString())) {
            toast("请输入店长名字");
            return;
        }
        if (TextUtils.isEmpty(etShopName.getText().toString())) {
            toast("请输入店铺名称");
            return;
        }

        if (TextUtils.isEmpty(etAddressProvice.getText().toString())) {
            toast("请输入省份");
            return;
        }
        if (TextUtils.isEmpty(etAddressCity.getText().toString())) {
            toast("请输入城市");
            return;
        }
        if (TextUtils.isEmpty(etAddressArea.getText().toString())) {
            toast("请输入地区");
            return;
        }
        if (TextUtils.isEmpty(etAddressDetail.getText().toString())) {
            toast("请输入详细地址");
            return;
        }

        list.clear();

        // Each record pairs a field code, a display label, the bean's stored value and the form's
        // current value. All eight are sent even when a value is unchanged.
        UpdateShopVo chargeManUpdate = new UpdateShopVo();
        chargeManUpdate.setUpdateField("CHARGE_MAN");
        chargeManUpdate.setUpdateFieldName("店主");
        // Unlike the province, city and county values, this before value is passed without ""
        // substitution. Gson leaves out null fields by default, so a null owner name drops that
        // key from its JSON object.
        chargeManUpdate.setUpdateBeforeValue(shopListBean.getChargeMan());
        chargeManUpdate.setUpdateLaterValue(etShoperName.getText().toString());
        list.add(chargeManUpdate);

        UpdateShopVo nameUpdate = new UpdateShopVo();
        nameUpdate.setUpdateField("NAME");
        nameUpdate.setUpdateFieldName("门店名称");
        nameUpdate.setUpdateBeforeValue(shopListBean.getShopName());
        nameUpdate.setUpdateLaterValue(etShopName.getText().toString());
        list.add(nameUpdate);

        UpdateShopVo provinceUpdate = new UpdateShopVo();
        provinceUpdate.setUpdateField("ADDRESS_PROVINCE");
        provinceUpdate.setUpdateFieldName("省");
        provinceUpdate.setUpdateBeforeValue(TextUtils.isEmpty(shopListBean.getAddressProvince()) ? "" : shopListBean.getAddressProvince());
        provinceUpdate.setUpdateLaterValue(etAddressProvice.getText().toString());
        list.add(provinceUpdate);

        UpdateShopVo cityUpdate = new UpdateShopVo();
        cityUpdate.setUpdateField("ADDRESS_CITY");
        cityUpdate.setUpdateFieldName("市");
        cityUpdate.setUpdateBeforeValue(TextUtils.isEmpty(shopListBean.getAddressCity()) ? "" : shopListBean.getAddressCity());
        cityUpdate.setUpdateLaterValue(etAddressCity.getText().toString());
        list.add(cityUpdate);

        UpdateShopVo countyUpdate = new UpdateShopVo();
        countyUpdate.setUpdateField("ADDRESS_COUNTY");
        countyUpdate.setUpdateFieldName("地区");
        countyUpdate.setUpdateBeforeValue(TextUtils.isEmpty(shopListBean.getAddressCounty()) ? "" : shopListBean.getAddressCounty());
        countyUpdate.setUpdateLaterValue(etAddressArea.getText().toString());
        list.add(countyUpdate);

        UpdateShopVo detailUpdate = new UpdateShopVo();
        detailUpdate.setUpdateField("ADDRESS_DETAIL");
        detailUpdate.setUpdateFieldName("详细地址");
        // The stored detail is also passed raw, so a null value is left out of the JSON like the
        // owner name.
        detailUpdate.setUpdateBeforeValue(shopListBean.getAddressDetail());
        detailUpdate.setUpdateLaterValue(etAddressDetail.getText().toString());
        list.add(detailUpdate);

        UpdateShopVo longitudeUpdate = new UpdateShopVo();
        longitudeUpdate.setUpdateField("MAP_LONGITUDE");
        longitudeUpdate.setUpdateFieldName("地图定位-经度");
        longitudeUpdate.setUpdateBeforeValue(TextUtils.isEmpty(shopListBean.getMapLongitude()) ? "" : shopListBean.getMapLongitude());
        // lon and lat stay null until an "updateShop" broadcast arrives. Without a new pick, the
        // later value sent is the shop's stored coordinate, the same as the before value.
        longitudeUpdate.setUpdateLaterValue(!TextUtils.isEmpty(lon) ? lon :
                TextUtils.isEmpty(shopListBean.getMapLongitude()) ? "" : shopListBean.getMapLongitude());
        list.add(longitudeUpdate);

        UpdateShopVo latitudeUpdate = new UpdateShopVo();
        latitudeUpdate.setUpdateField("MAP_LATITUDE");
        latitudeUpdate.setUpdateFieldName("地图定位-纬度");
        latitudeUpdate.setUpdateBeforeValue(TextUtils.isEmpty(shopListBean.getMapLatitude()) ? "" : shopListBean.getMapLatitude());
        latitudeUpdate.setUpdateLaterValue(!TextUtils.isEmpty(lat) ? lat :
                TextUtils.isEmpty(shopListBean.getMapLatitude()) ? "" : shopListBean.getMapLatitude());
        list.add(latitudeUpdate);

        // Produces a JSON array of eight objects in the order they were added: owner, name,
        // province, city, county, detail, longitude, latitude.
        String json = new Gson().toJson(list);

        // The JSON goes out together with the shop id and token read in initData.
        instance.saveShopInfoApply(shopId, token, json);
    }

    /**
     * Replaces the bean, so later before values and the coordinates given to LocationActivity come
     * from the new bean. Unlike initWidget it also fills tvAddress. lat and lon picked earlier are
     * kept.
     */
    public void setAddress(LoginVo.ShopListBean shopListBean) {
        this.shopListBean = shopListBean;
        tvShopNumber.setText(TextUtils.isEmpty(shopListBean.getShopFlowNumber()) ? "" : shopListBean.getShopFlowNumber());
        etShoperName.setText(TextUtils.isEmpty(shopListBean.getChargeMan()) ? "" : shopListBean.getChargeMan());
        etShoperName.setSelection(etShoperName.getText().toString().length());
        etShopName.setText(TextUtils.isEmpty(shopListBean.getShopName()) ? "" : shopListBean.getShopName());
        province = TextUtils.isEmpty(shopListBean.getAddressProvince()) ? "" : shopListBean.getAddressProvince();
        city = TextUtils.isEmpty(shopListBean.getAddressCity()) ? "" : shopListBean.getAddressCity();
        county = TextUtils.isEmpty(shopListBean.getAddressCounty()) ? "" : shopListBean.getAddressCounty();
        etAddressProvice.setText(province);
        etAddressCity.setText(city);
        etAddressArea.setText(county);
        etAddressDetail.setText(TextUtils.isEmpty(shopListBean.getAddressDetail()) ? "" : shopListBean.getAddressDetail());
        tvAddress.setText(TextUtils.isEmpty(shopListBean.getAddressDetail()) ? "" : shopListBean.getAddressDetail());
    }

    /**
     * auditStatusVo must be non-null; the new status is applied to the form at once.
     */
    public void setStatus(AuditStatusVo auditStatusVo) {
        auditStatus = auditStatusVo.getAuditStatus();
        showAuditState();
    }

    /**
     * An inner class, so it writes the view's fields directly and needs the widgets bound by
     * initWidget.
     */
    class LocalBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A switch on a null String would throw, but the filter admits only "updateShop", so
            // the action is never null here.
            switch (intent.getAction()) {
                case "updateShop":
                    //刷新界面的具体逻辑
                    province = intent.getStringExtra("province");
                    city = intent.getStringExtra("city");
                    county = intent.getStringExtra("area");
                    address = intent.getStringExtra("details");
                    lat = intent.getStringExtra("lat");
                    lon = intent.getStringExtra("lon");

                    etAddressProvice.setText(TextUtils.isEmpty(province) ? "" : province);
                    etAddressCity.setText(TextUtils.isEmpty(city) ? "" : city);
                    etAddressArea.setText(TextUtils.isEmpty(county) ? "" : county);
                    etAddressDetail.setText(TextUtils.isEmpty(address) ? "" : address);
                    tvAddress.setText(TextUtils.isEmpty(address) ? "" : address);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // receiver is set only in initWidget, so this depends on initWidget having run.
        broadcastManager.unregisterReceiver(receiver);
    }

    @Override
    public int getContentLayoutId() {
        // Every id passed to get() in initWidget must exist in this layout.
        return R.layout.activity_update_shop;
    }
}
