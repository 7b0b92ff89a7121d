/*
 * Mutable id and text pair, used directly in QueryConditionVo and as the base of GoodsBaseDataVo's
 * item classes.
 */
package com.jaltazo.activity.bean;

import java.io.Serializable;

/**
 * 筛选条件的一项（规格、花纹或尺码）：id为空表示全部
 */
public class SpecificationsVo implements Serializable {
    private String id;
    private String text;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
