/*
 * Hands ActivityPresenter PlainView as the view class and MineModel as the model class; nothing
 * here reads the intent or calls the model.
 */
package com.jaltazo.activity.ui.mine;

import com.jaltazo.activity.ui.base.ActivityPresenter;
import com.jaltazo.activity.ui.base.PlainView;
import com.jaltazo.activity.ui.mine.model.MineModel;

/**
 * 注销店主：门店信息页打开，不带参数，只显示标题
 */
public class CancelShoperActivity extends ActivityPresenter<PlainView, MineModel> {

    @Override
    protected Class<PlainView> getViewClass() {
        return PlainView.class;
    }

    @Override
    protected Class<MineModel> getModelClass() {
        return MineModel.class;
    }
}
