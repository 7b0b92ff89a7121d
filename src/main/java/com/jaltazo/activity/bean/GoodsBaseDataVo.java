/*
 * Three filter lists for goods, each typed by its own empty subclass of SpecificationsVo that adds
 * nothing to the id and text pair.
 */
package com.jaltazo.activity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 某活动商品的筛选条件
 */
public class GoodsBaseDataVo implements Serializable {
    private List<SpecificationsBean> specifications;
    private List<FiguresBean> figures;
    private List<TyreSizesBean> tyreSizes;

    public List<SpecificationsBean> getSpecifications() {
        return specifications;
    }

    public List<FiguresBean> getFigures() {
        return figures;
    }

    public List<TyreSizesBean> getTyreSizes() {
        return tyreSizes;
    }

    /**
     * The empty subclasses keep the three list element types distinct while sharing id and text;
     * for example, a FiguresBean cannot be added to the specifications list.
     */
    public static class SpecificationsBean extends SpecificationsVo {
    }

    public static class FiguresBean extends SpecificationsVo {
    }

    public static class TyreSizesBean extends SpecificationsVo {
    }
}
