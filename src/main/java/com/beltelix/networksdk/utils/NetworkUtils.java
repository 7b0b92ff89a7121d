/*
 * Provides a cold Observable that checks connectivity again each time it is subscribed to.
 */
package com.beltelix.networksdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.beltelix.networksdk.exception.NoNetworkException;

import io.reactivex.Observable;

public class NetworkUtils {

    /**
     * 订阅时检查网络：有可用连接时发出true，否则以NoNetworkException结束
     */
    public static Observable<Boolean> isNetworkAvailable() {
        // defer runs the check at subscribe time, not when the Observable is built, so each
        // subscriber gets the current state. AppContext must be initialized first.
        return Observable.defer(() -> {
            ConnectivityManager manager = (ConnectivityManager) AppContext.getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnected()
                    ? Observable.just(true) : Observable.<Boolean>error(new NoNetworkException());
        });
    }
}
