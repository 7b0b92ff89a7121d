/*
 * Read-only storage record holding the barcode, specification, figure, tyre size and scan time,
 * all as strings.
 */
package com.jaltazo.activity.bean;

import java.io.Serializable;

/**
 * 一条入库记录
 */
public class RecordDetailVo implements Serializable {
    private String barcode;
    private String specifications;
    private String figure;
    private String tyreSize;
    /**
     * The scan time stays as the text that was received, with no parsing or time zone handling in
     * this class.
     */
    private String scanTime;

    public String getBarcode() {
        return barcode;
    }

    public String getSpecifications() {
        return specifications;
    }

    public String getFigure() {
        return figure;
    }

    public String getTyreSize() {
        return tyreSize;
    }

    public String getScanTime() {
        return scanTime;
    }
}
