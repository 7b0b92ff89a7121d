/*
 * Read-only store target figures. All six values are strings, including the counts, so arithmetic
 * needs parsing first: finishNum "3" plus unFinishNum "2" gives 5 only after conversion.
 */
package com.jaltazo.activity.bean;

import java.io.Serializable;

/**
 * 门店本月预计返点、喵币和本月、本季度的签约次数
 */
public class ShopTargetInfoVo implements Serializable {
    private String expectRebate;
    private String expectScore;
    private String finishNum;
    private String unFinishNum;
    private String seasonFinishNum;
    private String seasonUnFinishNum;

    public String getExpectRebate() {
        return expectRebate;
    }

    public String getExpectScore() {
        return expectScore;
    }

    public String getFinishNum() {
        return finishNum;
    }

    public String getUnFinishNum() {
        return unFinishNum;
    }

    public String getSeasonFinishNum() {
        return seasonFinishNum;
    }

    public String getSeasonUnFinishNum() {
        return seasonUnFinishNum;
    }
}
