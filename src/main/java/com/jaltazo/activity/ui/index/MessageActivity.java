/*
 * Presenter for the message center. Each request method passes its arguments to MessageModel,
 * which runs the network call bound to this activity's lifecycle provider. On success the result
 * goes to MessageView: a page of messages to finishLoad, and the unread count to unReadCount.
 * Page, page size and type are passed through unchanged.
 */
package com.jaltazo.activity.ui.index;

import com.jaltazo.activity.api.CommonObserver;
import com.jaltazo.activity.bean.LoginVo;
import com.jaltazo.activity.bean.MessageVo;
import com.jaltazo.activity.ui.base.ActivityPresenter;
import com.jaltazo.activity.ui.index.model.MessageModel;
import com.jaltazo.activity.ui.index.view.MessageView;
import com.jaltazo.activity.utils.PreferencesHelper;

/**
 * 消息中心：通知消息与订单消息两个列表，分页加载
 */
public class MessageActivity extends ActivityPresenter<MessageView, MessageModel> {

    public void getNotificationList(String shopId, String token, String phone, String pageSize, int page, String type) {
        modelDelegate.getNotificationList(shopId, token, phone, pageSize, page, type, new CommonObserver<MessageVo>() {
            @Override
            public void onNext(MessageVo result) {
                super.onNext(result);
                viewDelegate.finishLoad(result);
            }
        }, provider);
    }

    /**
     * 未读消息数，门店取自已保存的"shop"
     */
    public void getUnReadCount(String token) {
        // Precondition: a shop must already be saved under "shop", as login or store selection
        // does. With none saved, shop is null and getShopId() throws.
        LoginVo.ShopListBean shop = (LoginVo.ShopListBean) PreferencesHelper.getInstance().init(this).getValueObject("shop");
        // The model takes token before shopId, the same order used here.
        modelDelegate.getUnReadCount(token, shop.getShopId(), new CommonObserver<Integer>() {
            @Override
            public void onNext(Integer result) {
                super.onNext(result);
                viewDelegate.unReadCount(result);
            }
        }, provider);
    }

    @Override
    protected Class<MessageView> getViewClass() {
        return MessageView.class;
    }

    @Override
    protected Class<MessageModel> getModelClass() {
        return MessageModel.class;
    }
}
