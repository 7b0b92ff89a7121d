/*
 * Presenter for the stock-in record list. getQueryConditionData fetches the filter options and
 * passes them to the view's finishData. getStorageNormalDetail fetches the records matching the
 * chosen month, barcode, figures, sizes and specs, and passes the list to finishLoad. Both calls
 * go through RecordDetailModel with this activity's lifecycle provider.
 */
package com.jaltazo.activity.ui.index;

import com.jaltazo.activity.api.CommonObserver;
import com.jaltazo.activity.bean.QueryConditionVo;
import com.jaltazo.activity.bean.RecordDetailVo;
import com.jaltazo.activity.ui.base.ActivityPresenter;
import com.jaltazo.activity.ui.index.model.RecordDetailModel;
import com.jaltazo.activity.ui.index.view.RecordDetailView;

import java.util.List;

/**
 * 入库记录：按月份、条码、规格、花纹、尺码筛选
 */
public class RecordDetailActivity extends ActivityPresenter<RecordDetailView, RecordDetailModel> {

    /**
     * Filters are passed as given, with no checks. The order figures, promotionSizes, specs is
     * kept through the model into the API call, so swapping two neighbouring String arguments
     * still compiles but sends the wrong filter.
     */
    public void getStorageNormalDetail(String shopId, String token, String yearMonth, String barcode, String figures,
                                       String promotionSizes, String specs) {
        modelDelegate.getStorageNormalDetail(shopId, token, yearMonth, barcode, figures, promotionSizes, specs,
                new CommonObserver<List<RecordDetailVo>>() {
                    @Override
                    public void onNext(List<RecordDetailVo> result) {
                        super.onNext(result);
                        viewDelegate.finishLoad(result);
                    }
                }, provider);
    }

    public void getQueryConditionData(String shopId, String token) {
        // The filter options go to finishData, not finishLoad, so this reply does not pass through
        // the record-list path.
        modelDelegate.getQueryConditionData(shopId, token, new CommonObserver<QueryConditionVo>() {
            @Override
            public void onNext(QueryConditionVo result) {
                super.onNext(result);
                viewDelegate.finishData(result);
            }
        }, provider);
    }

    @Override
    protected Class<RecordDetailView> getViewClass() {
        return RecordDetailView.class;
    }

    @Override
    protected Class<RecordDetailModel> getModelClass() {
        return RecordDetailModel.class;
    }
}
