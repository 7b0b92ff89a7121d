/*
 * Tests the scanning screen from scan to storage. open signs in as shop account JZ100001 and
 * fetches the config through LoginModel. It stores that config and the given lat and lon in
 * PreferencesHelper, launches the screen with a default QrConfig, and waits until the shop's
 * answer has set isOutOfRange. scan feeds a code to the camera preview and waits for the loading
 * dialog to close. The tests cover duplicates, unknown codes, empty uploads, uploads away from the
 * shop or before the shop answers, and an upload the server accepts at once through a proxied
 * ApiService.
 */
package com.jaltazo.activity.ui.index;

import com.jaltazo.activity.api.BackendTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beltelix.networksdk.model.Response;
import com.jaltazo.R;
import com.jaltazo.activity.api.ApiClient;
import com.jaltazo.activity.api.ApiService;
import com.jaltazo.activity.bean.ConfigInfoVo;
import com.jaltazo.activity.database.ScanVoSqlTool;
import com.jaltazo.activity.ui.login.model.LoginModel;
import com.jaltazo.activity.utils.LoadingUtil;
import com.jaltazo.activity.utils.PreferencesHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.bertsir.zbar.CameraPreview;
import cn.bertsir.zbar.QrConfig;
import io.reactivex.Observable;

import java.lang.reflect.Proxy;

public class QRScanActivityTest extends BackendTest {

    /** The scan screen for shop S1, with the device located at lat/lon ("" when unknown). */
    private QRScanActivity open(String lat, String lon) throws Exception {
        // Config, lat and lon are written before launch, so they are already in place when the
        // screen is created.
        signIn("JZ100001", "654321");
        PreferencesHelper helper = PreferencesHelper.getInstance().init(RuntimeEnvironment.getApplication());
        Result<ConfigInfoVo> config = new Result<>();
        new LoginModel().getConfigData(config, provider);
        // await blocks until the config callback arrives; its value is stored as an object under
        // "config_info".
        helper.setValueObject("config_info", await(config).value);
        helper.setValue("lat", lat);
        helper.setValue("lon", lon);
        QRScanActivity activity = launch();
        // Submit reads the range that the shop's answer sets.
        waitFor(() -> ReflectionHelpers.getField(activity, "isOutOfRange") != null);
        return activity;
    }

    private static QRScanActivity launch() {
        return Robolectric.buildActivity(QRScanActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                QRScanActivity.class).putExtra("extra_this_config", new QrConfig.Builder().create())).setup().get();
    }

    private static void scan(QRScanActivity activity, String code) throws InterruptedException {
        ((CameraPreview) activity.findViewById(R.id.cp)).feed(code);
        // Waiting for the loading dialog to close makes each scan's answer arrive before the next
        // step reads the list.
        waitFor(() -> !LoadingUtil.getInstance().isShowing());
    }

    private static void awaitToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void scansCodesRefusesADuplicateAndStoresThemAfterThePoll() throws Exception {
        QRScanActivity activity = open("30.2084", "120.2119");
        RecyclerView list = activity.findViewById(R.id.rv_list);
        scan(activity, "6901234500028");
        assertEquals(1, list.getAdapter().getItemCount());
        // The second identical scan is refused with the duplicate toast, so both the list and the
        // table keep a single entry.
        scan(activity, "6901234500028");
        awaitToast("条码已存在");
        assertEquals(1, ScanVoSqlTool.getInstance().loadAll().size());

        // Submit uploads the row, which the server answers with 298, and the screen then polls;
        // only after the poll succeeds are the table and list empty.
        activity.findViewById(R.id.tv_submit).performClick();
        awaitToast("入库成功");
        assertTrue(ScanVoSqlTool.getInstance().loadAll().isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());

        // btn_record opens RecordDetailActivity.
        activity.findViewById(R.id.btn_record).performClick();
        assertEquals(RecordDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusesUnknownCodesEmptyUploadsAndUploadsAwayFromTheShop() throws Exception {
        QRScanActivity activity = open("30.2084", "120.2119");
        // A code the server does not know produces a toast naming it and adds nothing, so the
        // submit that follows finds no rows.
        scan(activity, "123");
        awaitToast("条码123不存在");
        activity.findViewById(R.id.tv_submit).performClick();
        awaitToast("暂无条码数据");

        // Empty lat and lon mean an unknown location, so the screen shows the tv_tip warning and
        // refuses the upload with the location-mismatch toast.
        QRScanActivity away = open("", "");
        waitFor(() -> away.findViewById(R.id.tv_tip).getVisibility() == View.VISIBLE);
        away.findViewById(R.id.tv_submit).performClick();
        awaitToast("当前定位与门店位置不一致");
    }

    @Test
    public void refusesASubmitBeforeTheShopAnswers() throws Exception {
        open("30.2084", "120.2119");
        // the stand-in answers nothing while the test holds it
        synchronized (backend) {
            // Launched while the backend is held, this screen has no range yet, and its submit is
            // refused the same way as one away from the shop.
            launch().findViewById(R.id.tv_submit).performClick();
        }
        awaitToast("当前定位与门店位置不一致");
    }

    @Test
    public void aDirectlyAcceptedUploadClosesTheDialogAndEmptiesTheTable() throws Exception {
        QRScanActivity activity = open("30.2084", "120.2119");
        scan(activity, "6901234500028");
        // the server may accept an upload at once instead of answering 298
        ApiService real = ApiClient.getInstance().getApiService();
        Response<Object> accepted = new Response<>();
        accepted.code = 200;
        accepted.message = "成功";
        // The proxy answers only updatePutStorage, returning the accepted response, and forwards
        // every other call to the real service.
        ReflectionHelpers.setField(ApiClient.getInstance(), "apiService", Proxy.newProxyInstance(ApiService.class.getClassLoader(),
                new Class<?>[]{ApiService.class}, (proxy, method, args) -> "updatePutStorage".equals(method.getName())
                        ? Observable.just(accepted) : method.invoke(real, args)));
        try {
            activity.findViewById(R.id.tv_submit).performClick();
            awaitToast("入库成功");
        } finally {
            // The real service is restored in finally, so the replacement does not outlive this
            // test even if the toast never arrives.
            ReflectionHelpers.setField(ApiClient.getInstance(), "apiService", real);
        }
        // On this direct path too, the dialog opened by the submit must be closed and the table
        // emptied.
        assertFalse(LoadingUtil.getInstance().isShowing());
        assertTrue(ScanVoSqlTool.getInstance().loadAll().isEmpty());
    }
}
