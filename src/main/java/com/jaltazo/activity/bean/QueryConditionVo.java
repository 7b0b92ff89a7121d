/*
 * Holds the same three filter lists as GoodsBaseDataVo, but typed directly as SpecificationsVo, so
 * its items are not instances of that class's subclasses.
 */
package com.jaltazo.activity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 入库记录的筛选条件
 */
public class QueryConditionVo implements Serializable {
    private List<SpecificationsVo> specifications;
    private List<SpecificationsVo> figures;
    private List<SpecificationsVo> tyreSizes;

    public List<SpecificationsVo> getSpecifications() {
        return specifications;
    }

    public List<SpecificationsVo> getFigures() {
        return figures;
    }

    public List<SpecificationsVo> getTyreSizes() {
        return tyreSizes;
    }
}
