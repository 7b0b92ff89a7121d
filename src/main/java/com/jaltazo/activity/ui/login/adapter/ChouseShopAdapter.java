/*
 * Lists the shops to choose from, one row per shop showing its name, and ticks only the row whose
 * adapter position equals the stored selection.
 */
package com.jaltazo.activity.ui.login.adapter;

import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltazo.R;
import com.jaltazo.activity.bean.LoginVo;

import java.util.List;

/**
 * 选择门店列表：门店名称，选中的一行打勾
 */
public class ChouseShopAdapter extends BaseQuickAdapter<LoginVo.ShopListBean, BaseViewHolder> {
    /**
     * -1 matches no row, so nothing is ticked until setSelectPosition is called.
     */
    private int selectPosition = -1;

    public ChouseShopAdapter(int layoutResId, List<LoginVo.ShopListBean> data) {
        super(layoutResId, data);
    }

    /**
     * Only stores the index; the ticks move when the rows are bound again.
     */
    public void setSelectPosition(int position) {
        selectPosition = position;
    }

    @Override
    protected void convert(BaseViewHolder helper, LoginVo.ShopListBean item) {
        helper.setText(R.id.tv_shop_name, item.getShopName());
        helper.<CheckBox>getView(R.id.cb_select).setChecked(helper.getAdapterPosition() == selectPosition);
    }
}
