/*
 * Checks the index model's shop target and carousel requests using a fresh login token, along with
 * its errors. An unknown token comes back as code 302 with the network SDK's token-expired
 * message, and the token of the account that owns S1 is refused for shop S2.
 */
package com.jaltazo.activity.ui.main.model;

import static org.junit.Assert.assertEquals;

import com.beltelix.networksdk.constants.ErrorConstants;
import com.jaltazo.activity.api.BackendTest;
import com.jaltazo.activity.bean.ShopTargetInfoVo;
import com.jaltazo.activity.bean.SlideVo;

import java.util.List;

import org.junit.Test;

public class IndexModelTest extends BackendTest {
    private final IndexModel model = new IndexModel();

    @Test
    public void shopTargetAndCarouselForTheLoggedInShop() throws Exception {
        String token = login("JZ100001", "654321").getToken();
        Result<ShopTargetInfoVo> target = new Result<>();
        model.shopTargetInfo("S1", token, target, provider);
        assertEquals("120.5", await(target).value.getExpectRebate());
        Result<List<SlideVo>> slides = new Result<>();
        model.getAppCarousel("S1", token, slides, provider);
        // The carousel URL is expected to be backend.baseUrl followed by files/slide1.
        assertEquals(backend.baseUrl + "files/slide1", await(slides).value.get(0).getXBannerUrl());
    }

    @Test
    public void unknownTokenBecomesCode302AndOtherShopIsRefused() throws Exception {
        Result<ShopTargetInfoVo> expired = new Result<>();
        model.shopTargetInfo("S1", "no-such-token", expired, provider);
        // The unknown token is reported through the error's code and message rather than as a
        // value.
        assertEquals(302, await(expired).error.code);
        assertEquals(ErrorConstants.ERROR_TOKEN_EXPIRE, expired.error.message);
        Result<ShopTargetInfoVo> other = new Result<>();
        model.shopTargetInfo("S2", login("JZ100001", "654321").getToken(), other, provider);
        assertEquals("无权访问该门店", await(other).error.message);
    }
}
