/*
 * Tests MineModel calls against the backend. They cover paging score records, a shop-info
 * correction from submission through audit status to the corrected view, and an uploaded picture
 * used as the shop picture. Each Result is awaited before the next call that depends on it.
 */
package com.jaltazo.activity.ui.mine.model;

import static org.junit.Assert.assertEquals;

import com.jaltazo.activity.api.BackendTest;
import com.jaltazo.activity.bean.AuditStatusVo;
import com.jaltazo.activity.bean.LoginVo;
import com.jaltazo.activity.bean.RebateListVo;
import com.jaltazo.activity.bean.UpLoadVo;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.Test;

public class MineModelTest extends BackendTest {
    private final MineModel model = new MineModel();

    @Test
    public void scoreListPages() throws Exception {
        String token = login("13800138000", "123456").getToken();
        Result<RebateListVo> page = new Result<>();
        // The single row shows that "2" is the page size and 3 the page: (3 − 1) × 2 = 4 of the 5
        // records are skipped, leaving one, while total still counts all 5.
        model.getScoreList("S1", token, "2", 3, page, provider);
        assertEquals(5, await(page).value.getTotal());
        assertEquals("+20", page.value.getRows().get(0).getAmount());
        assertEquals(1, page.value.getRows().size());
    }

    @Test
    public void shopInfoApplyWaitsForAuditAndShowsTheNewValues() throws Exception {
        String token = login("13800138000", "123456").getToken();
        String apply = "[{\"updateField\":\"CHARGE_MAN\",\"updateLaterValue\":\"李明\"}]";
        Result<Object> saved = new Result<>();
        model.saveShopInfoApply("S2", token, apply, saved, provider);
        await(saved);
        Result<AuditStatusVo> status = new Result<>();
        model.getApplyStatus("S2", token, status, provider);
        // Status "0" is expected right after a submission. While it holds, a second submission of
        // the same correction is refused.
        assertEquals("0", await(status).value.getAuditStatus());
        Result<LoginVo.ShopListBean> after = new Result<>();
        model.getUpdateAfterShopInfoApplyInfo("S2", token, "13800138000", 2, after, provider);
        // The view after the correction carries the submitted value for CHARGE_MAN as chargeMan.
        assertEquals("李明", await(after).value.getChargeMan());
        Result<Object> again = new Result<>();
        model.saveShopInfoApply("S2", token, apply, again, provider);
        assertEquals("已有待审核的更正申请", await(again).error.message);
    }

    @Test
    public void uploadedPictureBecomesTheShopPicture() throws Exception {
        String token = login("JZ100001", "654321").getToken();
        RequestBody image = RequestBody.create(MediaType.parse("multipart/form-data"), new byte[]{1, 2, 3});
        Result<UpLoadVo> upload = new Result<>();
        // The id returned by the upload is saved as the shop picture for S1, then read back as
        // showPicPath.
        model.upLoad(MultipartBody.Part.createFormData("image", "head.jpg", image), token, null, null, upload, provider);
        Result<Object> saved = new Result<>();
        model.savePictureInfo("S1", token, await(upload).value.getId(), saved, provider);
        await(saved);
        Result<LoginVo.ShopListBean> shop = new Result<>();
        model.getShopInfoExtend("S1", token, "JZ100001", 3, shop, provider);
        assertEquals(upload.value.getId(), await(shop).value.getShowPicPath());
    }
}
