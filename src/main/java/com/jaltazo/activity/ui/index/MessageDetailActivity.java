/*
 * Shows one message from the list. It reads the serialized "message" extra and fills a PlainView
 * with the message-detail title and a text made of the message's title, time and content.
 */
package com.jaltazo.activity.ui.index;

import android.os.Bundle;

import com.jaltazo.R;
import com.jaltazo.activity.bean.MessageVo;
import com.jaltazo.activity.ui.base.ActivityPresenter;
import com.jaltazo.activity.ui.base.PlainView;
import com.jaltazo.activity.ui.index.model.MessageModel;

/**
 * 消息详情：显示消息列表传入的"message"
 */
public class MessageDetailActivity extends ActivityPresenter<PlainView, MessageModel> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, which creates viewDelegate. The "message" extra must be
        // present; otherwise message is null and the next line throws.
        MessageVo.RowsBean message = (MessageVo.RowsBean) getIntent().getSerializableExtra("message");
        // Title, time and content are joined with a single newline and then a blank line: title
        // "A", time "T" and content "C" give "A\nT\n\nC". The title set here replaces the activity
        // label that PlainView set in initWidget.
        viewDelegate.show(getString(R.string.message_detail),
                message.getTitle() + "\n" + message.getCreateTime() + "\n\n" + message.getContent());
    }

    @Override
    protected Class<PlainView> getViewClass() {
        return PlainView.class;
    }

    @Override
    protected Class<MessageModel> getModelClass() {
        return MessageModel.class;
    }
}
