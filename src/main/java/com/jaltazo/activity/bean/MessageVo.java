/*
 * One page of messages. total counts every message while rows holds only this page, so the number
 * of rows can be smaller than total.
 */
package com.jaltazo.activity.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息的一页：total为总条数
 */
public class MessageVo implements Serializable {
    private int total;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public List<RowsBean> getRows() {
        // A missing list yields a new empty ArrayList on each call, so items added to that result
        // are not stored; a non-null list is returned by reference.
        return rows == null ? new ArrayList<RowsBean>() : rows;
    }

    /** 一条消息，readFlag为1表示已读 */
    public static class RowsBean implements Serializable {
        private String id;
        private String title;
        private String content;
        private String createTime;
        private int readFlag;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getReadFlag() {
            return readFlag;
        }

        /**
         * The read flag is the only mutable field, which lets a row be marked read locally without
         * reloading the page.
         */
        public void setReadFlag(int readFlag) {
            this.readFlag = readFlag;
        }
    }
}
