/*
 * Picks the title and body strings from the "type" extra once the base presenter has created the
 * page, then hands both to the plain view; no request is made.
 */
package com.jaltazo.activity.ui.mine;

import android.os.Bundle;

import com.jaltazo.R;
import com.jaltazo.activity.ui.base.ActivityPresenter;
import com.jaltazo.activity.ui.base.PlainView;
import com.jaltazo.activity.ui.mine.model.MineModel;

/**
 * 预计积分/返利：首页与积分、返利页打开，"type" 为 "1" 是积分，其余（"2"）是返利；标题与正文说明是哪一种
 */
public class ExpectPointOrCoinActivity extends ActivityPresenter<PlainView, MineModel> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calling equals on the literal keeps a missing extra harmless: null, "2" or any other
        // value gives false and selects the rebate strings.
        boolean score = "1".equals(getIntent().getStringExtra("type"));
        viewDelegate.show(getString(score ? R.string.expect_point : R.string.expect_coin),
                getString(score ? R.string.expect_type_score : R.string.expect_type_rebate));
    }

    @Override
    protected Class<PlainView> getViewClass() {
        return PlainView.class;
    }

    @Override
    protected Class<MineModel> getModelClass() {
        return MineModel.class;
    }
}
