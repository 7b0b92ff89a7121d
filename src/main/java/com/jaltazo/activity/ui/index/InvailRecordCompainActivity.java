/*
 * Shows a screen with only a title. PlainView sets the activity's label as that title, and no
 * RecordDetailModel method is called here.
 */
package com.jaltazo.activity.ui.index;

import com.jaltazo.activity.ui.base.ActivityPresenter;
import com.jaltazo.activity.ui.base.PlainView;
import com.jaltazo.activity.ui.index.model.RecordDetailModel;

/**
 * 异常记录：扫码入库页只传入"type"，此页只显示标题
 */
public class InvailRecordCompainActivity extends ActivityPresenter<PlainView, RecordDetailModel> {

    @Override
    protected Class<PlainView> getViewClass() {
        return PlainView.class;
    }

    @Override
    protected Class<RecordDetailModel> getModelClass() {
        return RecordDetailModel.class;
    }
}
