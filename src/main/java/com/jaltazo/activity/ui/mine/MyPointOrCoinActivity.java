/*
 * The view asks for one page of score or rebate records; both requests share one observer shape
 * because both answers are RebateListVo, and each reply goes to setRebateList.
 */
package com.jaltazo.activity.ui.mine;

import com.jaltazo.activity.api.CommonObserver;
import com.jaltazo.activity.bean.RebateListVo;
import com.jaltazo.activity.ui.base.ActivityPresenter;
import com.jaltazo.activity.ui.mine.model.MineModel;
import com.jaltazo.activity.ui.mine.view.MyPointOrCoinView;

/**
 * 积分或返利明细：按页取记录，交给页面追加
 */
public class MyPointOrCoinActivity extends ActivityPresenter<MyPointOrCoinView, MineModel> {

    /**
     * page is an int and pageSize a string; both pass through unchanged, so page numbering and
     * size format are whatever the view sends.
     */
    public void getScoreList(String shopId, String token, String pageSize, int page) {
        modelDelegate.getScoreList(shopId, token, pageSize, page, listObserver(), provider);
    }

    public void getRebateList(String shopId, String token, String pageSize, int page) {
        modelDelegate.getRebateList(shopId, token, pageSize, page, listObserver(), provider);
    }

    /**
     * Builds a new observer per call, so overlapping page requests each deliver their own result.
     */
    private CommonObserver<RebateListVo> listObserver() {
        return new CommonObserver<RebateListVo>() {
            @Override
            public void onNext(RebateListVo rebateListVo) {
                super.onNext(rebateListVo);
                viewDelegate.setRebateList(rebateListVo);
            }
        };
    }

    @Override
    protected Class<MyPointOrCoinView> getViewClass() {
        return MyPointOrCoinView.class;
    }

    @Override
    protected Class<MineModel> getModelClass() {
        return MineModel.class;
    }
}
