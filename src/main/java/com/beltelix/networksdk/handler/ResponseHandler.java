/*
 * Supplies the two pieces ComposeEntityData wraps around a request: a network check and an
 * error-resume function. The resume function maps any throwable from the chain to an
 * ErrorThrowable with a numeric code and a message from ErrorConstants. The instanceof branches
 * are tested in order and the first match wins. An ErrorThrowable already built upstream is
 * re-emitted as is.
 */
package com.beltelix.networksdk.handler;

import com.google.gson.JsonParseException;
import com.beltelix.networksdk.constants.ErrorConstants;
import com.beltelix.networksdk.exception.ErrorThrowable;
import com.beltelix.networksdk.exception.NoNetworkException;
import com.beltelix.networksdk.utils.NetworkUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * 功能描述：将网络请求中的各类异常统一转换为ErrorThrowable
 */
public class ResponseHandler {

    public static Observable<? extends Object> checkNetwork() {
        // subscribeOn moves the check's subscription onto an io thread instead of the caller's
        // thread.
        return NetworkUtils.isNetworkAvailable().subscribeOn(Schedulers.io());
    }

    public static <T> Function<Throwable, Observable<? extends T>> errorResumeFunction() {
        return new Function<Throwable, Observable<? extends T>>() {
            @Override
            public Observable<? extends T> apply(Throwable throwable) throws Exception {
                //网络错误
                if (throwable instanceof UnknownHostException
                        //服务器返回数据解析出错
                        || throwable instanceof JsonParseException) {
                    // Unknown host and JSON parse failures share code 65792 with the unknown-error
                    // text.
                    return Observable.error(new ErrorThrowable(65792, ErrorConstants.ERROR_UNKNOWN));

                    //网络连接超时或Http连接异常
                } else if (throwable instanceof SocketTimeoutException
                        || throwable instanceof ConnectException
                        || throwable instanceof SocketException) {
                    // Timeouts, refused connections and other socket failures all become 65794
                    // with the connection message.
                    return Observable.error(new ErrorThrowable(65794, ErrorConstants.ERROR_CONNECT));
                } else if (throwable instanceof HttpException) {
                    // Only HTTP 401 maps to code 302 with the expired-login message; every other
                    // HTTP status becomes 65792.
                    if (((HttpException) throwable).code() == 401) {
                        return Observable.error(new ErrorThrowable(302, ErrorConstants.ERROR_TOKEN_EXPIRE));
                    }
                    return Observable.error(new ErrorThrowable(65792, ErrorConstants.ERROR_UNKNOWN));
                    //无网络
                } else if (throwable instanceof NoNetworkException) {
                    return Observable.error(new ErrorThrowable(65793, ErrorConstants.ERROR_NO_NETWORK));
                } else if (throwable instanceof ErrorThrowable){
                    // Passing it through keeps the codes set by ReadDataFunction. For example, a
                    // failed Response with code 5 reaches the subscriber as code 5, not 65792.
                    return Observable.error(throwable);
                }
                // Anything else, such as a NullPointerException, becomes 65792 with the
                // throwable's toString as its message.
                return Observable.error(new ErrorThrowable(65792, throwable.toString()));
            }
        };
    }

}
