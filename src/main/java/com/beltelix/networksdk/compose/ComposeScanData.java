/*
 * Turns a 298 response into an ErrorThrowable carrying its code, its message and its data's
 * toString, or null when there is no data. Every other response passes to ComposeEntityData
 * unchanged, so ComposeEntityData never sees 298.
 */
package com.beltelix.networksdk.compose;

import com.beltelix.networksdk.exception.ErrorThrowable;
import com.beltelix.networksdk.model.Response;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

/**
 * 功能描述：与ComposeEntityData相同，但code为298（结果需继续查询）时转为ErrorThrowable，
 * 其data为服务器返回的查询key
 */
public class ComposeScanData<T> implements ObservableTransformer<Response<T>, T> {

    @Override
    public Observable<T> apply(Observable<Response<T>> responseObservable) {
        return new ComposeEntityData<T>().apply(responseObservable.flatMap(response -> response.code == 298
                ? Observable.<Response<T>>error(new ErrorThrowable(response.code, response.message,
                        response.data == null ? null : response.data.toString()))
                : Observable.just(response)));
    }
}
