/*
 * One page of records whose title, amount and time are all strings. Unlike MessageVo.getRows,
 * getRows returns the stored list directly, so it may be null.
 */
package com.jaltazo.activity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 喵币或返点记录的一页：total为总条数
 */
public class RebateListVo implements Serializable {
    private int total;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean implements Serializable {
        private String title;
        /**
         * The amount is text, so it must be parsed before any summing or comparison.
         */
        private String amount;
        private String createTime;

        public String getTitle() {
            return title;
        }

        public String getAmount() {
            return amount;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
