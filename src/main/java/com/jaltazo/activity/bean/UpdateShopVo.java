/*
 * Write-only record for one field of a correction, holding the field key, its display name and the
 * values before and after, all as strings. With no getters, only serialization reads the fields.
 */
package com.jaltazo.activity.bean;

import java.io.Serializable;

/**
 * 门店信息更正申请的一个字段：更正前后的值
 */
public class UpdateShopVo implements Serializable {
    private String updateField;
    private String updateFieldName;
    private String updateBeforeValue;
    private String updateLaterValue;

    public void setUpdateField(String updateField) {
        this.updateField = updateField;
    }

    public void setUpdateFieldName(String updateFieldName) {
        this.updateFieldName = updateFieldName;
    }

    public void setUpdateBeforeValue(String updateBeforeValue) {
        this.updateBeforeValue = updateBeforeValue;
    }

    public void setUpdateLaterValue(String updateLaterValue) {
        this.updateLaterValue = updateLaterValue;
    }
}
