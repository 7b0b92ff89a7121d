/*
 * Declares the backend calls as Retrofit methods. Each Observable is cold: a request is sent on
 * subscription and sent again for every further subscriber, and callers judge success from the
 * envelope's code. Each parameter's annotation decides where it goes: @Field in the form body,
 * @Query in the URL and @Header in the token header, so the order of parameters does not matter.
 */
package com.jaltazo.activity.api;

import com.beltelix.networksdk.model.Response;
import com.jaltazo.activity.bean.ActivityTypeVo;
import com.jaltazo.activity.bean.ActivityTypesVo;
import com.jaltazo.activity.bean.AuditStatusVo;
import com.jaltazo.activity.bean.CartVo;
import com.jaltazo.activity.bean.CheckVersionVo;
import com.jaltazo.activity.bean.ConfigInfoVo;
import com.jaltazo.activity.bean.GoodsBaseDataVo;
import com.jaltazo.activity.bean.GoodsDetailVo;
import com.jaltazo.activity.bean.LoginVo;
import com.jaltazo.activity.bean.MessageVo;
import com.jaltazo.activity.bean.ProtocolVo;
import com.jaltazo.activity.bean.QueryConditionVo;
import com.jaltazo.activity.bean.RebateListVo;
import com.jaltazo.activity.bean.RecordDetailVo;
import com.jaltazo.activity.bean.ScanVo;
import com.jaltazo.activity.bean.ShopTargetInfoVo;
import com.jaltazo.activity.bean.SlideVo;
import com.jaltazo.activity.bean.SmsCodeVo;
import com.jaltazo.activity.bean.UpLoadVo;
import com.jaltazo.activity.bean.ValidateTokenVo;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 功能描述：后台接口。路径相对于ApiClient的基地址；需要登录的接口在请求头token中带登录返回的token，
 * 没有或无效时后台回HTTP 401。
 */
public interface ApiService {

    /**
     * loginWay：1短信验证码，2手机号密码，3门店号密码
     */
    @FormUrlEncoded
    @POST("login")
    Observable<Response<LoginVo>> login(@Field("account") String account, @Field("password") String password,
                                        @Field("checkCode") String checkCode, @Field("loginWay") String loginWay);

    /**
     * type：0登录，1注册，2找回密码，3注册门店号
     */
    @FormUrlEncoded
    @POST("sms/send")
    Observable<Response<SmsCodeVo>> smsCode(@Field("phoneNo") String phoneNo, @Field("type") String type);

    /**
     * data is typed as Object, so Gson produces maps, lists or primitives; callers of such methods
     * read only code and message.
     */
    @FormUrlEncoded
    @POST("register")
    Observable<Response<Object>> register(@Field("phoneNo") String phoneNo, @Field("checkCode") String checkCode,
                                          @Field("password") String password);

    /**
     * password comes before checkCode here but after it in register, so positional callers must
     * follow this exact signature.
     */
    @FormUrlEncoded
    @POST("register/shop")
    Observable<Response<Object>> registerShopNumber(@Field("phoneNo") String phoneNo, @Field("shopNumber") String shopNumber,
                                                    @Field("password") String password, @Field("checkCode") String checkCode,
                                                    @Field("phone") String phone);

    /**
     * Same three fields as register, but checkCode is the last parameter here.
     */
    @FormUrlEncoded
    @POST("password/reset")
    Observable<Response<Object>> changePassword(@Field("phoneNo") String phoneNo, @Field("password") String password,
                                                @Field("checkCode") String checkCode);

    /**
     * Sends no token header and no parameters.
     */
    @GET("agreement")
    Observable<Response<ProtocolVo>> agreement();

    /**
     * Like agreement, sends no token header.
     */
    @GET("config")
    Observable<Response<ConfigInfoVo>> getConfigData();

    /**
     * The token goes in the header while account and loginWay go in the query, and data is a JSON
     * array.
     */
    @GET("token/validate")
    Observable<Response<List<ValidateTokenVo>>> validateToken(@Header("token") String token, @Query("account") String account,
                                                              @Query("loginWay") String loginWay);

    /**
     * The token header follows the form field here; because of the annotations, the order has no
     * effect on the request.
     */
    @FormUrlEncoded
    @POST("shop/select")
    Observable<Response<Object>> selectShop(@Field("shopId") String shopId, @Header("token") String token);

    /**
     * loginWay is an int here but a String in login and validateToken; both give the same query
     * text, for example 2 becomes "2".
     */
    @GET("shop/info")
    Observable<Response<LoginVo.ShopListBean>> getShopInfoExtend(@Query("shopId") String shopId, @Header("token") String token,
                                                                 @Query("account") String account, @Query("loginWay") int loginWay);

    /**
     * Takes areaCode, and unlike shop/info it sends no token header.
     */
    @GET("shop/address")
    Observable<Response<LoginVo.ShopListBean>> getShopInfo(@Query("shopId") String shopId, @Query("areaCode") String areaCode);

    /**
     * Needs both the shop id and the login token.
     */
    @GET("shop/target")
    Observable<Response<ShopTargetInfoVo>> shopTargetInfo(@Query("shopId") String shopId, @Header("token") String token);

    /**
     * data is a JSON array mapped to a list of SlideVo.
     */
    @GET("slides")
    Observable<Response<List<SlideVo>>> getAppCarousel(@Query("shopId") String shopId, @Header("token") String token);

    /**
     * Unlike most methods, the header comes first. data is a boxed Integer, so it is null when the
     * JSON gives null or omits it.
     */
    @GET("message/unread")
    Observable<Response<Integer>> getUnReadCount(@Header("token") String token, @Query("shopId") String shopId);

    /**
     * 列出一页消息；列出的消息随即记为已读
     */
    @GET("messages")
    Observable<Response<MessageVo>> getNotificationList(@Query("shopId") String shopId, @Header("token") String token,
                                                        @Query("phone") String phone, @Query("pageSize") String pageSize,
                                                        @Query("page") int page, @Query("type") String type);

    /**
     * 筛选条件为空串时不筛选；page为空串时返回全部
     */
    @GET("goods/list")
    Observable<Response<List<GoodsDetailVo>>> getGoodsList(@Query("shopId") String shopId, @Query("specifications") String specifications,
                                                           @Query("figure") String figure, @Query("tyreSize") String tyreSize,
                                                           @Query("page") String page, @Header("token") String token,
                                                           @Query("tyreName") String tyreName, @Query("activityId") String activityId);

    @GET("goods/baseData")
    Observable<Response<GoodsBaseDataVo>> getGoodsBaseData(@Query("shopId") String shopId, @Header("token") String token,
                                                           @Query("keyword") String keyword, @Query("activityId") String activityId);

    /**
     * ActivityTypesVo here and ActivityTypeVo on goods/activityTypes are different result types,
     * so the two endpoints are not interchangeable.
     */
    @GET("activity/types")
    Observable<Response<ActivityTypesVo>> getActivityTypes(@Query("shopId") String shopId, @Header("token") String token);

    /**
     * Returns ActivityTypeVo, the single-type variant of the activity/types result.
     */
    @GET("goods/activityTypes")
    Observable<Response<ActivityTypeVo>> getGoodsActivityTypes(@Query("shopId") String shopId, @Header("token") String token);

    /**
     * Looks up by goodsId alone, with no shopId.
     */
    @GET("goods/detail")
    Observable<Response<GoodsDetailVo>> getGoodsDetail(@Query("goodsId") String goodsId, @Header("token") String token);

    /**
     * productList：[{"goodsId","goodsNum","serialNumber"}]的JSON，记为门店待确认的结算
     */
    @FormUrlEncoded
    @POST("order/settlement")
    Observable<Response<Object>> ordersSettlement(@Field("shopId") String shopId, @Header("token") String token,
                                                  @Field("productList") String productList, @Field("activityId") String activityId);

    /**
     * 把门店待确认的结算下单；goodsId为逗号分隔的活动商品id，只下其中的商品，为空串时全下
     */
    @FormUrlEncoded
    @POST("order/confirm")
    Observable<Response<Object>> confirmPlaceBuy(@Header("token") String token, @Field("shopId") String shopId,
                                                 @Field("addrId") String addrId, @Field("goodsId") String goodsId,
                                                 @Field("strSpeIds") String strSpeIds);

    /**
     * num and the ids are sent as strings, so callers format numbers themselves, for example 2 as
     * "2".
     */
    @FormUrlEncoded
    @POST("cart/add")
    Observable<Response<Object>> shoppingCartAdd(@Header("token") String token, @Field("shopId") String shopId,
                                                 @Field("goodsId") String goodsId, @Field("specId") String specId,
                                                 @Field("num") String num);

    /**
     * 购物车按活动类型分组
     */
    @GET("cart/list")
    Observable<Response<List<List<CartVo>>>> getShoppingCartList(@Query("shopId") String shopId, @Header("token") String token);

    /**
     * isTempUpload为"true"时新图替换attachmentId那张
     */
    @Multipart
    @POST("picture/upload")
    Observable<Response<UpLoadVo>> upLoad(@Part MultipartBody.Part image, @Header("token") String token,
                                          @Query("attachmentId") String attachmentId, @Query("isTempUpload") String isTempUpload);

    /**
     * Takes the attachmentId as a form field, while upLoad sends it as a query parameter.
     */
    @FormUrlEncoded
    @POST("picture/save")
    Observable<Response<Object>> savePictureInfo(@Field("shopId") String shopId, @Header("token") String token,
                                                 @Field("attachmentId") String attachmentId);

    /**
     * The result is an AuditStatusVo for the given shop.
     */
    @GET("shop/applyStatus")
    Observable<Response<AuditStatusVo>> getApplyStatus(@Query("shopId") String shopId, @Header("token") String token);

    /**
     * 门店信息，待审核的更正已代入
     */
    @GET("shop/applyInfo")
    Observable<Response<LoginVo.ShopListBean>> getUpdateAfterShopInfoApplyInfo(@Query("shopId") String shopId, @Header("token") String token,
                                                                               @Query("account") String account, @Query("loginWay") int loginWay);

    /**
     * applyList：UpdateShopVo列表的JSON
     */
    @FormUrlEncoded
    @POST("shop/apply")
    Observable<Response<Object>> saveShopInfoApply(@Field("shopId") String shopId, @Header("token") String token,
                                                   @Field("applyList") String applyList);

    /**
     * data is a String, not a number, so the balance arrives as the server's text.
     */
    @GET("balance/rebate")
    Observable<Response<String>> getRebateAvailableBalance(@Query("shopId") String shopId, @Header("token") String token);

    /**
     * Same shape as the rebate balance: data is returned as text.
     */
    @GET("balance/score")
    Observable<Response<String>> getScoreAvailableBalance(@Query("shopId") String shopId, @Header("token") String token);

    /**
     * Score and rebate records share the RebateListVo shape; pageSize is sent as text and page as
     * an int.
     */
    @GET("records/score")
    Observable<Response<RebateListVo>> getScoreList(@Query("shopId") String shopId, @Header("token") String token,
                                                    @Query("pageSize") String pageSize, @Query("page") int page);

    /**
     * Same parameters and result type as getScoreList, on the rebate records path.
     */
    @GET("records/rebate")
    Observable<Response<RebateListVo>> getRebateList(@Query("shopId") String shopId, @Header("token") String token,
                                                     @Query("pageSize") String pageSize, @Query("page") int page);

    /**
     * Posts shopId with the token header; data is untyped.
     */
    @FormUrlEncoded
    @POST("logout")
    Observable<Response<Object>> logout(@Field("shopId") String shopId, @Header("token") String token);

    /**
     * 筛选条件为空串时不筛选；yearMonth按扫码时间的前缀匹配（如2024-05或2024-05-20）
     */
    @GET("storage/records")
    Observable<Response<List<RecordDetailVo>>> getStorageNormalDetail(@Query("shopId") String shopId, @Header("token") String token,
                                                                      @Query("yearMonth") String yearMonth, @Query("barcode") String barcode,
                                                                      @Query("figures") String figures, @Query("promotionSizes") String promotionSizes,
                                                                      @Query("specs") String specs);

    /**
     * Returns the filter values as a QueryConditionVo.
     */
    @GET("storage/conditions")
    Observable<Response<QueryConditionVo>> getQueryConditionData(@Query("shopId") String shopId, @Header("token") String token);

    /**
     * barcode travels in the URL query, so Retrofit percent-encodes any special characters in it.
     */
    @GET("barcode/scan")
    Observable<Response<ScanVo>> scanBarcode(@Query("shopId") String shopId, @Header("token") String token,
                                             @Query("barcode") String barcode);

    /**
     * barcodeList：SubmitVo列表的JSON。成功受理时回298，data为查询结果用的key
     */
    @FormUrlEncoded
    @POST("storage/put")
    Observable<Response<Object>> updatePutStorage(@Field("shopId") String shopId, @Header("token") String token,
                                                  @Field("barcodeList") String barcodeList);

    /**
     * key is the data of updatePutStorage's 298 reply, which ComposeScanData delivers as
     * ErrorThrowable.data.
     */
    @GET("storage/result")
    Observable<Response<Object>> putStorageResult(@Query("shopId") String shopId, @Header("token") String token,
                                                  @Query("key") String key);

    /**
     * forwardingBarcodeList is posted as a single form field.
     */
    @FormUrlEncoded
    @POST("storage/log")
    Observable<Response<Object>> saveUserPutStorageOperateLog(@Field("shopId") String shopId, @Header("token") String token,
                                                              @Field("forwardingBarcodeList") String forwardingBarcodeList);

    /**
     * 版本检查服务（调用方自建Retrofit，基地址为该服务）
     */
    @GET("apps/latest/{appId}")
    Call<CheckVersionVo> checkVersion(@Path("appId") String appId, @Query("api_token") String apiToken);
}
