/*
 * Write-only upload item: only setters exist, so the fields are read by serialization rather than
 * by app code, and isOutOfRange is kept as a string rather than a boolean.
 */
package com.jaltazo.activity.bean;

import java.io.Serializable;

/**
 * 扫码入库上传的一个条码
 */
public class SubmitVo implements Serializable {
    private String barcode;
    private String scanTime;
    private String isOutOfRange;
    private String factoryType;

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setScanTime(String scanTime) {
        this.scanTime = scanTime;
    }

    public void setIsOutOfRange(String isOutOfRange) {
        this.isOutOfRange = isOutOfRange;
    }

    public void setFactoryType(String factoryType) {
        this.factoryType = factoryType;
    }
}
