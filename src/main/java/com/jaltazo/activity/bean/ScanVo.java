/*
 * greenDAO entity for scanned barcode data, keyed by the barcode string. Every column has a setter
 * so that the generated DAO can fill the entity when reading rows.
 */
package com.jaltazo.activity.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.io.Serializable;

/**
 * 扫码得到的条码信息，按条码存入本地表 SCAN_VO（见 ScanVoDao）
 */
@Entity
public class ScanVo implements Serializable {
    /**
     * The barcode string is the primary key and has no autoincrement, so the table holds at most
     * one row per barcode; inserting a duplicate conflicts unless a replacing insert is used.
     */
    @Id
    private String barcode;
    private String specifications;
    private String figure;
    /**
     * SubmitVo also has a factoryType field, which is set separately through its own setter when
     * an upload item is built.
     */
    private String factoryType;
    private String chDescription;

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getSpecifications() {
        return specifications;
    }

    public void setSpecifications(String specifications) {
        this.specifications = specifications;
    }

    public String getFigure() {
        return figure;
    }

    public void setFigure(String figure) {
        this.figure = figure;
    }

    public String getFactoryType() {
        return factoryType;
    }

    public void setFactoryType(String factoryType) {
        this.factoryType = factoryType;
    }

    public String getChDescription() {
        return chDescription;
    }

    public void setChDescription(String chDescription) {
        this.chDescription = chDescription;
    }
}
