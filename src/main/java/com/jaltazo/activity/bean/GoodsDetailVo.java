/*
 * Activity goods item read mostly from the response, with two local fields: num, which is the only
 * settable field, and createdTime, which is set when the object is constructed. Times, prices and
 * num stay as strings, while the serial number, the percentage and the two remaining-quantity
 * counts are ints.
 */
package com.jaltazo.activity.bean;

import java.io.Serializable;

/**
 * 活动商品：库存（goodsRemainQuantity）、本门店剩余限购（shopRemainQuantity）、活动结束时间和服务器时间。
 * num为所选数量；服务器不发createdTime，它是本地收到数据的时间，供倒计时校正
 */
public class GoodsDetailVo implements Serializable {
    private String activityGoodsId;
    private String activityId;
    private String displayName;
    private String promotionPrice;
    private String promotionPolicy;
    private String unit;
    private String specId;
    private String endTime;
    private String serverTime;
    /**
     * Held as a string, so callers must convert it before arithmetic; it stays null until setNum
     * is called or the response supplies it.
     */
    private String num;
    private int serialNumber;
    private int residualPercentage;
    private int goodsRemainQuantity;
    private int shopRemainQuantity;
    /**
     * Epoch milliseconds from the device clock at construction. Set against serverTime, it tells a
     * countdown how long ago the data arrived: created at 1000 ms and read at 6000 ms means 5 s
     * have passed. Java deserialization restores the stored value instead of rerunning this
     * initializer, so a serialized and restored object keeps its original time.
     */
    private long createdTime = System.currentTimeMillis();

    public String getActivityGoodsId() {
        return activityGoodsId;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPromotionPrice() {
        return promotionPrice;
    }

    public String getPromotionPolicy() {
        return promotionPolicy;
    }

    public String getUnit() {
        return unit;
    }

    public String getSpecId() {
        return specId;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getServerTime() {
        return serverTime;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public int getSerialNumber() {
        return serialNumber;
    }

    public int getResidualPercentage() {
        return residualPercentage;
    }

    public int getGoodsRemainQuantity() {
        return goodsRemainQuantity;
    }

    public int getShopRemainQuantity() {
        return shopRemainQuantity;
    }

    public long getCreatedTime() {
        return createdTime;
    }
}
