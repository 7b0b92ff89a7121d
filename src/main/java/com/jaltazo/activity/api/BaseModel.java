/*
 * Abstract base for model classes. Each public method builds a call from apiService() and passes
 * it to request, which unwraps it to plain data, ties it to the page lifecycle and subscribes the
 * caller's observer. The service is fetched from the ApiClient singleton on every call and never
 * cached, so this class holds no state. Subclasses add their own endpoints the same way.
 */
package com.jaltazo.activity.api;

import android.arch.lifecycle.Lifecycle;

import com.beltelix.networksdk.compose.ComposeEntityData;
import com.beltelix.networksdk.model.Response;
import com.beltelix.uisdk.model.IModelDelegate;
import com.jaltazo.activity.bean.ConfigInfoVo;
import com.jaltazo.activity.bean.LoginVo;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.Observer;

/**
 * 功能描述：M层的基类。request把接口结果经ComposeEntityData取出data，并在页面ON_DESTROY时结束；
 * 另有登录、首页、我的几处都要用的配置、选择门店和门店信息请求。
 */
public abstract class BaseModel implements IModelDelegate {
    /**
     * 每次请求时取，基地址设置改变后即用新地址
     */
    protected ApiService apiService() {
        return ApiClient.getInstance().getApiService();
    }

    /**
     * The lifecycle binding is composed after the unwrapping step, so it wraps the Observable<T>
     * that the observer receives. No scheduler is set here, so threading depends on the call and
     * on ComposeEntityData.
     */
    protected <T> void request(Observable<Response<T>> call, Observer<T> observer, LifecycleProvider<Lifecycle.Event> provider) {
        call.compose(new ComposeEntityData<T>())
                .compose(provider.<T>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(observer);
    }

    public void getConfigData(Observer<ConfigInfoVo> observer, LifecycleProvider<Lifecycle.Event> provider) {
        request(apiService().getConfigData(), observer, provider);
    }

    public void selectShop(String shopId, String token, Observer<Object> observer, LifecycleProvider<Lifecycle.Event> provider) {
        request(apiService().selectShop(shopId, token), observer, provider);
    }

    public void getShopInfoExtend(String shopId, String token, String account, int loginWay,
                                  Observer<LoginVo.ShopListBean> observer, LifecycleProvider<Lifecycle.Event> provider) {
        request(apiService().getShopInfoExtend(shopId, token, account, loginWay), observer, provider);
    }
}
