/*
 * Wrapper for a list of GoodsDetailVo rows; setRows replaces the list reference, and getRows
 * returns it as is, which may be null.
 */
package com.jaltazo.activity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 确认订单页收到的已选商品
 */
public class GoodsVo implements Serializable {
    private List<GoodsDetailVo> rows;

    public List<GoodsDetailVo> getRows() {
        return rows;
    }

    public void setRows(List<GoodsDetailVo> rows) {
        this.rows = rows;
    }
}
