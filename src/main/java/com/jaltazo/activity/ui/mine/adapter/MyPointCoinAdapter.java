/*
 * Binds each record's title, creation time and amount, as given, to three text views of the row
 * layout; nothing else about the record is shown.
 */
package com.jaltazo.activity.ui.mine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltazo.R;
import com.jaltazo.activity.bean.RebateListVo;

import java.util.List;

/**
 * 积分或返利的一条记录：事由、时间、数额。type（"1" 积分，其余返利）是页面所传，两种记录显示相同
 */
public class MyPointCoinAdapter extends BaseQuickAdapter<RebateListVo.RowsBean, BaseViewHolder> {

    /**
     * type is not stored or read anywhere in the class.
     */
    public MyPointCoinAdapter(int layoutResId, List<RebateListVo.RowsBean> data, String type) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RebateListVo.RowsBean item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_time, item.getCreateTime());
        helper.setText(R.id.tv_num, item.getAmount());
    }
}
