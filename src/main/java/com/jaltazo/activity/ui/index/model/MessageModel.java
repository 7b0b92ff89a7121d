/*
 * Network calls for the message center. Each method builds the matching apiService call and hands
 * it to BaseModel.request together with the caller's observer and lifecycle provider, and results
 * arrive through that observer.
 */
package com.jaltazo.activity.ui.index.model;

import android.arch.lifecycle.Lifecycle;

import com.jaltazo.activity.api.BaseModel;
import com.jaltazo.activity.bean.MessageVo;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observer;

/**
 * 消息中心：type为MessageNotification（通知）或OrderMessage（订单消息）
 */
public class MessageModel extends BaseModel {

    public void getNotificationList(String shopId, String token, String phone, String pageSize, int page, String type,
                                    Observer<MessageVo> observer, LifecycleProvider<Lifecycle.Event> provider) {
        request(apiService().getNotificationList(shopId, token, phone, pageSize, page, type), observer, provider);
    }

    public void getUnReadCount(String token, String shopId, Observer<Integer> observer,
                               LifecycleProvider<Lifecycle.Event> provider) {
        // The token comes before shopId both here and in the API call, unlike getNotificationList,
        // where shopId comes first.
        request(apiService().getUnReadCount(token, shopId), observer, provider);
    }
}
