/*
 * Binds one message per list row: an unread dot, the title, the creation time and the content
 * text.
 */
package com.jaltazo.activity.ui.index.adatper;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltazo.R;
import com.jaltazo.activity.bean.MessageVo;

import java.util.List;

/**
 * 消息列表：未读消息前显示圆点
 */
public class MessageAdapter extends BaseQuickAdapter<MessageVo.RowsBean, BaseViewHolder> {

    public MessageAdapter(int layoutResId, List<MessageVo.RowsBean> data, Context context) {
        super(layoutResId, data);
        // Sets BaseQuickAdapter's mContext from the caller's context as soon as the adapter is
        // built.
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageVo.RowsBean item) {
        // setGone hides the dot whenever readFlag is not 1, so it is visible only for readFlag 1.
        // For example, 0 hides it and 1 shows it.
        helper.setGone(R.id.v_unread, item.getReadFlag() != 1)
                .setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_time, item.getCreateTime())
                .setText(R.id.tv_content, item.getContent());
    }
}
