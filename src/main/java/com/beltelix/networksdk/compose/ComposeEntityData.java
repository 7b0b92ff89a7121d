/*
 * Turns an Observable of Response envelopes into an Observable of their payloads. A network check
 * runs first on an io thread, and only its emission leads to a subscription to the given response
 * stream. Each Response is then unwrapped by ReadDataFunction, any error is mapped to an
 * ErrorThrowable through ResponseHandler's resume function, and results are delivered on the
 * Android main thread. If the check errors or emits nothing, the request stream is never
 * subscribed.
 */
package com.beltelix.networksdk.compose;

import com.beltelix.networksdk.exception.ErrorThrowable;
import com.beltelix.networksdk.handler.ResponseHandler;
import com.beltelix.networksdk.model.BaseInfo;
import com.beltelix.networksdk.model.Response;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * 功能描述：预处理一下数据，将数据data的data节点预处理一下,以便上层可以直接获取到data节点的数据属性
 */
public class ComposeEntityData<T> implements ObservableTransformer<Response<T>, T> {

    @Override
    public Observable<T> apply(final Observable<Response<T>> responseObservable) {
        // The item from checkNetwork only gates the chain and its value is ignored.
        // responseObservable is returned for each emission, so the request is subscribed once for
        // every item the check emits.
        return ResponseHandler
                .checkNetwork()
                .observeOn(Schedulers.io())
                .flatMap(new Function<Object, Observable<Response<T>>>() {
                    @Override
                    public Observable<Response<T>> apply(Object o) throws Exception {
                        return responseObservable;
                    }
                })
                .flatMap(new ReadDataFunction<T>()) //Response<T> 转Observable<T>
                .onErrorResumeNext(ResponseHandler.<T>errorResumeFunction())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static class ReadDataFunction<T> implements Function<Response<T>, Observable<T>> {

        @Override
        public Observable<T> apply(Response<T> response) {
            if (response.isSuccess()) {
                //有具体的data
                if (response.data != null) {
                    // BaseInfo payloads also receive the envelope's message before they are
                    // emitted.
                    if (response.data instanceof BaseInfo) {
                        ((BaseInfo) response.data).setSuccessMessage(response.message);
                    }
                    return Observable.just(response.data);
                }
                //没有具体的data,需要拿到message消息做具体的处理
                else {
                    // With no data, the message itself is emitted as the item in place of a
                    // payload.
                    return Observable.just((T) response.message);
                }
            } else {
                // A failed Response becomes an ErrorThrowable carrying its own code and message,
                // which errorResumeFunction later passes through unchanged.
                return Observable.error(new ErrorThrowable(response.code, response.message));
            }
        }
    }
}
