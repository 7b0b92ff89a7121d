/*
 * Binds one group of scans per row. The row shows the group's description, its count formatted
 * through the car_num string, and every barcode on its own line.
 */
package com.jaltazo.activity.ui.index.adatper;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltazo.R;
import com.jaltazo.activity.bean.ScanVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫码列表：每组为同一描述的条码，显示描述、条数和各条码
 */
public class ScanAdapter extends BaseQuickAdapter<List<ScanVo>, BaseViewHolder> {

    public ScanAdapter(int layoutResId, List<List<ScanVo>> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, List<ScanVo> item) {
        List<String> barcodes = new ArrayList<>();
        for (ScanVo scanVo : item) {
            barcodes.add(scanVo.getBarcode());
        }
        // Each group must be non-empty, because item.get(0) throws on an empty list. The
        // description is taken from the first entry only. For example, a group with barcodes "A"
        // and "B" shows count 2 and the text "A\nB".
        helper.setText(R.id.tv_description, item.get(0).getChDescription())
                .setText(R.id.tv_num, mContext.getString(R.string.car_num, item.size()))
                .setText(R.id.tv_barcode, TextUtils.join("\n", barcodes));
    }
}
