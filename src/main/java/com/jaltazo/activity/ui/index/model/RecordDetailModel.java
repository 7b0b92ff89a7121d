/*
 * Network calls for stock-in records and their filter options. Each method builds the matching
 * apiService call and passes it to BaseModel.request with the caller's observer and lifecycle
 * provider.
 */
package com.jaltazo.activity.ui.index.model;

import android.arch.lifecycle.Lifecycle;

import com.jaltazo.activity.api.BaseModel;
import com.jaltazo.activity.bean.QueryConditionVo;
import com.jaltazo.activity.bean.RecordDetailVo;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.List;

import io.reactivex.Observer;

/**
 * 入库记录及其筛选条件；筛选值为空串时不筛选
 */
public class RecordDetailModel extends BaseModel {

    public void getStorageNormalDetail(String shopId, String token, String yearMonth, String barcode, String figures,
                                       String promotionSizes, String specs, Observer<List<RecordDetailVo>> observer,
                                       LifecycleProvider<Lifecycle.Event> provider) {
        // Arguments are forwarded in the order received, so the API sees figures, promotionSizes
        // and specs exactly as the presenter passed them.
        request(apiService().getStorageNormalDetail(shopId, token, yearMonth, barcode, figures, promotionSizes, specs),
                observer, provider);
    }

    public void getQueryConditionData(String shopId, String token, Observer<QueryConditionVo> observer,
                                      LifecycleProvider<Lifecycle.Event> provider) {
        // The filter options depend only on the shop and the token.
        request(apiService().getQueryConditionData(shopId, token), observer, provider);
    }
}
