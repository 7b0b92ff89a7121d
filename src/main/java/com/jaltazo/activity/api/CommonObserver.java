/*
 * Observer base whose callbacks do nothing except onError, which shows the error message as a
 * toast using the application context; subclasses override only the callbacks they need.
 */
package com.jaltazo.activity.api;

import com.beltelix.networksdk.utils.AppContext;
import com.jaltazo.activity.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 功能描述：请求的观察者。出错时以toast提示错误信息（ComposeEntityData把错误都转成ErrorThrowable，
 * 其message即提示语）；子类覆写时先调用super。
 */
public class CommonObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        ToastUtil.getInstance().showToast(AppContext.getContext(), e.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
