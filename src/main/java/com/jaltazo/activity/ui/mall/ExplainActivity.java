/*
 * Shows the plain view with a fixed heading and the text from the intent's "title" extra. It sends
 * no request.
 */
package com.jaltazo.activity.ui.mall;

import android.os.Bundle;

import com.jaltazo.R;
import com.jaltazo.activity.ui.base.ActivityPresenter;
import com.jaltazo.activity.ui.base.PlainView;
import com.jaltazo.activity.ui.mall.model.MyOrderModel;

/**
 * The explanation of an activity: the plain screen showing the activity's "title".
 */
public class ExplainActivity extends ActivityPresenter<PlainView, MyOrderModel> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the "title" extra is missing, null is passed to show.
        viewDelegate.show(getString(R.string.activity_explain), getIntent().getStringExtra("title"));
    }

    @Override
    protected Class<PlainView> getViewClass() {
        return PlainView.class;
    }

    @Override
    protected Class<MyOrderModel> getModelClass() {
        return MyOrderModel.class;
    }
}
