/*
 * Binds one stock-in record per row: a name line from specifications, figure and tyre size, then
 * the barcode and the scan time.
 */
package com.jaltazo.activity.ui.index.adatper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltazo.R;
import com.jaltazo.activity.bean.RecordDetailVo;

import java.util.List;

/**
 * 入库记录列表：规格 花纹 尺码、条码、入库时间
 */
public class RecordDetailAdapter extends BaseQuickAdapter<RecordDetailVo, BaseViewHolder> {

    public RecordDetailAdapter(int layoutResId, List<RecordDetailVo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordDetailVo item) {
        // This is plain string concatenation, so a null part prints as "null". For example, specs
        // "S", a null figure and size "Z" give "S null Z".
        helper.setText(R.id.tv_name, item.getSpecifications() + " " + item.getFigure() + " " + item.getTyreSize())
                .setText(R.id.tv_barcode, item.getBarcode())
                .setText(R.id.tv_time, item.getScanTime());
    }
}
