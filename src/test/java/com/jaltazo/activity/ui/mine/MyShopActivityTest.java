/*
 * Covers the shop screens under Robolectric: MyShopActivity, which shows the shop and starts a
 * correction; UpdateShopActivity, the correction form; and LocationActivity, the map picker. The
 * picker's location fix comes from the baidu.location system property, which the tests set or
 * clear. Permissions are granted or denied through the shadow application. Screen state is read
 * from each activity's viewDelegate by reflection through the view helper. Several tests use
 * waitFor on asynchronous answers before clicking, because a late answer can overwrite what a
 * click set. One test checks that destroyed screens leave no receiver registered with
 * LocalBroadcastManager.
 */
package com.jaltazo.activity.ui.mine;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.jaltazo.R;
import com.jaltazo.activity.bean.LoginVo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

public class MyShopActivityTest extends MineScreenTest {
    /**
     * Coarse comes first, then fine; every onRequestPermissionsResult call below passes its grant
     * results in this same order.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    @Test
    public void correctionFormTakesThePickedLocation() throws Exception {
        // A fix given as comma-separated latitude and longitude followed by three region names.
        // The form is expected to put the pair into the detail field and the first and last names
        // into the province and area fields.
        System.setProperty("baidu.location", "30.25,120.17,浙江省,杭州市,上城区");
        LoginVo.ShopListBean shop = signIn("JZ100001", "654321");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        UpdateShopActivity form = Robolectric.buildActivity(UpdateShopActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UpdateShopActivity.class).putExtra("shop", shop)).setup().get();
        // An open form ("1") shows nothing new: wait until the view holds the status it forwards,
        // and for the shop's values, which would overwrite a pick that came first.
        waitFor(() -> "1".equals(ReflectionHelpers.getField(ReflectionHelpers.getField(form, "viewDelegate"), "auditStatus"))
                && !text(form, R.id.tv_address).isEmpty());
        form.findViewById(R.id.tv_location).performClick();
        LocationActivity picker = Robolectric.buildActivity(LocationActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        // Idles the main looper so the picker receives its fix before confirm is pressed. Without
        // a fix, confirming is refused, as confirmingBeforeAnyPointKeepsThePicker shows.
        shadowOf(Looper.getMainLooper()).idle();
        picker.findViewById(R.id.btn_right).performClick();
        waitFor(() -> text(form, R.id.et_address_area).equals("上城区"));
        assertEquals("浙江省", text(form, R.id.et_address_provice));
        assertEquals("30.25,120.17", text(form, R.id.et_address_detail));
        assertTrue(picker.isFinishing());
        System.clearProperty("baidu.location");
    }

    @Test
    public void locationPermissionResultsReachTheShopScreen() throws Exception {
        LoginVo.ShopListBean shop = signIn("JZ100001", "654321");
        MyShopActivity myShop = Robolectric.buildActivity(MyShopActivity.class).setup().get();
        myShop.findViewById(R.id.tv_location).performClick();
        // 1001 is the request code the screen asks with; the results fed back below must carry the
        // same code to reach its handler.
        assertEquals(1001, shadowOf(myShop).getLastRequestedPermission().requestCode);
        myShop.onRequestPermissionsResult(1001, LOCATION, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        assertEquals("拒绝权限，请前往APP应用设置中打开此权限", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        // Once both are granted, the screen starts the picker and passes the shop's coordinates as
        // the "lat" and "lon" extras.
        myShop.onRequestPermissionsResult(1001, LOCATION, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        Intent pick = shadowOf(myShop).getNextStartedActivity();
        assertEquals(shop.getMapLatitude(), pick.getStringExtra("lat"));
        // "0": the shop's point is only shown, with no confirm button.
        LocationActivity picker = Robolectric.buildActivity(LocationActivity.class, pick).setup().get();
        assertEquals(View.GONE, picker.findViewById(R.id.btn_right).getVisibility());

        // Only the approximate location granted: the screen does not ask again on its own.
        PermissionsRequest asked = shadowOf(myShop).getLastRequestedPermission();
        // The fine permission is denied in the shadow too, so any re-check agrees with the partial
        // result. The last request staying the same object shows that no new request was made.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(LOCATION[1]);
        myShop.onRequestPermissionsResult(1001, LOCATION, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        assertSame(asked, shadowOf(myShop).getLastRequestedPermission());
    }

    @Test
    public void confirmingBeforeAnyPointKeepsThePicker() {
        System.clearProperty("baidu.location"); // no fix comes
        // Type "1" is the picking mode, with the confirm button shown, unlike the view-only "0"
        // mode checked above. Both coordinates are "0".
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), LocationActivity.class)
                .putExtra("type", "1").putExtra("lat", "0").putExtra("lon", "0");
        LocationActivity picker = Robolectric.buildActivity(LocationActivity.class, pick).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        picker.findViewById(R.id.btn_right).performClick();
        assertEquals("请先选择位置", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
    }

    @Test
    public void aPickerHandedNoTypeIsAPicker() {
        // The correction form hands on its audit status as the type: none before that answer.
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), LocationActivity.class).putExtra("lat", "0").putExtra("lon", "0");
        // Without a type extra, the confirm button must stay visible, just as with type "1".
        LocationActivity picker = Robolectric.buildActivity(LocationActivity.class, pick).setup().get();
        assertEquals(View.VISIBLE, picker.findViewById(R.id.btn_right).getVisibility());
    }

    @Test
    public void closedShopScreensStopListening() throws Exception {
        LoginVo.ShopListBean shop = signIn("JZ100001", "654321");
        ActivityController<MyShopActivity> myShop = Robolectric.buildActivity(MyShopActivity.class).setup();
        ActivityController<UpdateShopActivity> form = Robolectric.buildActivity(UpdateShopActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UpdateShopActivity.class).putExtra("shop", shop)).setup();
        // Each screen's viewDelegate holds its broadcast receiver in a field named receiver. The
        // receivers are read before destroy so they can be looked up afterwards.
        Object refresh = view(myShop.get(), "receiver"), update = view(form.get(), "receiver");
        myShop.destroy();
        form.destroy();
        // The manager's map of registered receivers, read by reflection. Neither destroyed
        // screen's receiver may remain a key.
        Map<?, ?> receivers = ReflectionHelpers.getField(LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()), "mReceivers");
        assertFalse(receivers.containsKey(refresh));
        assertFalse(receivers.containsKey(update));
    }

    @Test
    public void correctionWithoutAPickKeepsTheShopsPoint() throws Exception {
        LoginVo.ShopListBean shop = signIn("JZ100001", "654321");
        UpdateShopActivity form = Robolectric.buildActivity(UpdateShopActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UpdateShopActivity.class).putExtra("shop", shop)).setup().get();
        // Waits for both the forwarded status "1" and the shop's values before submitting, for the
        // same reason given in correctionFormTakesThePickedLocation.
        waitFor(() -> "1".equals(view(form, "auditStatus")) && !text(form, R.id.tv_address).isEmpty());
        form.findViewById(R.id.tv_submit).performClick();
        waitFor(form::isFinishing);
        // The form's list field holds the correction it submitted. Because nothing was picked,
        // entries 6 and 7 must carry the shop's own longitude and latitude.
        JsonArray sent = new Gson().toJsonTree(view(form, "list")).getAsJsonArray();
        assertEquals(shop.getMapLongitude(), sent.get(6).getAsJsonObject().get("updateLaterValue").getAsString());
        assertEquals(shop.getMapLatitude(), sent.get(7).getAsJsonObject().get("updateLaterValue").getAsString());
    }

    /**
     * Reads a viewDelegate field by reflection. T is fixed by the caller's context, so a wrong
     * type only fails where the value is used as T.
     */
    private static <T> T view(Activity activity, String field) {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "viewDelegate"), field);
    }

    @Test
    public void myShopShowsTheShop() throws Exception {
        signIn("JZ100001", "654321");
        MyShopActivity myShop = Robolectric.buildActivity(MyShopActivity.class).setup().get();
        waitFor(() -> !text(myShop, R.id.tv_name).isEmpty());
        assertEquals("门店信息", text(myShop, R.id.base_tv_title));
        assertEquals("佳途汽车服务（滨江店）", text(myShop, R.id.tv_name));
        assertEquals("门店编号：JZ100001", text(myShop, R.id.tv_shop_number));
        assertEquals("浙江省 杭州市 滨江区", text(myShop, R.id.tv_address));
        assertEquals("金牌门店", text(myShop, R.id.tv_type));
        // A shop-number account is not the shopkeeper.
        assertEquals(View.GONE, myShop.findViewById(R.id.tv_change_shoper).getVisibility());
    }

    @Test
    public void submittedCorrectionAwaitsAuditAndASecondIsRefused() throws Exception {
        signIn("JZ100001", "654321");
        MyShopActivity myShop = Robolectric.buildActivity(MyShopActivity.class).setup().get();
        waitFor(() -> !text(myShop, R.id.tv_name).isEmpty());
        myShop.findViewById(R.id.btn_right).performClick();
        Intent correct = shadowOf(myShop).getNextStartedActivity();
        UpdateShopActivity form = Robolectric.buildActivity(UpdateShopActivity.class, correct).setup().get();
        // Both forms open from the same intent before either submits, so the second can still try
        // to submit after the first is pending, and then be refused.
        UpdateShopActivity second = Robolectric.buildActivity(UpdateShopActivity.class, correct).setup().get();
        waitFor(() -> !text(form, R.id.tv_address).isEmpty() && !text(second, R.id.tv_address).isEmpty());
        EditText name = form.findViewById(R.id.et_shop_name);
        name.setText("");
        form.findViewById(R.id.tv_submit).performClick();
        // Checked straight after the click, with no waitFor, so the empty-name check runs at once
        // on the form.
        assertEquals("请输入门店名称", ShadowToast.getTextOfLatestToast());
        name.setText("佳途汽车服务（高新店）");
        form.findViewById(R.id.tv_submit).performClick();
        waitFor(form::isFinishing);
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        // The open shop screen is expected to relabel its right button as pending audit after the
        // submission, without being reopened.
        waitFor(() -> text(myShop, R.id.btn_right).equals("待审核"));

        second.findViewById(R.id.tv_submit).performClick();
        // This refusal comes as an asynchronous answer, so the test waits for the toast; the form
        // must stay open.
        waitFor(() -> "已有待审核的更正申请".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(second.isFinishing());
        UpdateShopActivity reopened = Robolectric.buildActivity(UpdateShopActivity.class, correct).setup().get();
        // Status and applied values come in two answers: wait for both.
        waitFor(() -> reopened.findViewById(R.id.tv_submit).getVisibility() == View.GONE && !text(reopened, R.id.tv_address).isEmpty());
        // The reopened form shows the submitted name in place of the shop's stored one.
        assertEquals("佳途汽车服务（高新店）", text(reopened, R.id.et_shop_name));
    }
}
