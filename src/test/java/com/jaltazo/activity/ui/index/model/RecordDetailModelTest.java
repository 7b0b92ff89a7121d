/*
 * Walks the storage calls that QRScanActivity makes, straight through ApiService with the network
 * SDK's compose transformers. It then reads the stored record back through RecordDetailModel. A
 * scan of 6901234500011 returns its specification. The upload answers with error code 298, whose
 * data goes to putStorageResult, and that poll succeeds. A second scan of the same barcode is
 * refused as already stored, and the month's normal-record listing starts with that barcode.
 */
package com.jaltazo.activity.ui.index.model;

import static org.junit.Assert.assertEquals;

import com.beltelix.networksdk.compose.ComposeEntityData;
import com.beltelix.networksdk.compose.ComposeScanData;
import com.jaltazo.activity.api.ApiClient;
import com.jaltazo.activity.api.ApiService;
import com.jaltazo.activity.api.BackendTest;
import com.jaltazo.activity.bean.RecordDetailVo;
import com.jaltazo.activity.bean.ScanVo;

import java.util.List;

import org.junit.Test;

/** The scan-to-storage calls QRScanActivity makes, then the records RecordDetailModel lists. */
public class RecordDetailModelTest extends BackendTest {

    @Test
    public void storageUploadAnswers298ThenThePollSucceeds() throws Exception {
        String token = login("JZ100001", "654321").getToken();
        ApiService api = ApiClient.getInstance().getApiService();
        Result<ScanVo> scan = new Result<>();
        new ComposeEntityData<ScanVo>().apply(api.scanBarcode("S1", token, "6901234500011")).subscribe(scan);
        assertEquals("205/55R16", await(scan).value.getSpecifications());
        Result<Object> upload = new Result<>();
        new ComposeScanData<Object>().apply(api.updatePutStorage("S1", token,
                "[{\"barcode\":\"6901234500011\",\"scanTime\":\"2024-06-01 08:00:00\",\"isOutOfRange\":\"0\"}]")).subscribe(upload);
        // ComposeScanData delivers 298 as an error, and that error's data is the key passed to the
        // poll below.
        assertEquals(298, await(upload).error.code);
        Result<Object> poll = new Result<>();
        new ComposeScanData<Object>().apply(api.putStorageResult("S1", token, upload.error.data)).subscribe(poll);
        assertEquals("成功", await(poll).value);
        Result<ScanVo> again = new Result<>();
        new ComposeEntityData<ScanVo>().apply(api.scanBarcode("S1", token, "6901234500011")).subscribe(again);
        assertEquals("条码6901234500011已入库", await(again).error.message);
        Result<List<RecordDetailVo>> records = new Result<>();
        // The month "2024-06" matches the upload's scan time, so the stored row falls in this
        // listing.
        new RecordDetailModel().getStorageNormalDetail("S1", token, "2024-06", "", "", "T16", "SP1", records, provider);
        assertEquals("6901234500011", await(records).value.get(0).getBarcode());
    }
}
