/*
 * Read-only cart line holding goods and spec ids, a name, a price as text and an int quantity.
 * Since no setters exist, all of these are filled by deserialization.
 */
package com.jaltazo.activity.bean;

import java.io.Serializable;

/**
 * 购物车中的一条商品
 */
public class CartVo implements Serializable {
    private String goodsId;
    private String specId;
    private String displayName;
    private String promotionPrice;
    private int num;

    public String getGoodsId() {
        return goodsId;
    }

    public String getSpecId() {
        return specId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPromotionPrice() {
        return promotionPrice;
    }

    public int getNum() {
        return num;
    }
}
