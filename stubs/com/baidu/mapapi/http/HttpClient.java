// Stand-in for the Baidu map SDK's HTTP helper (com.baidu.mapapi.http.HttpClient): the callback and
// error types, the auth token (System property "baidu.authToken", null when unset) and the device
// query suffix.
package com.baidu.mapapi.http;

import android.os.Build;

public class HttpClient {

    public enum HttpStateError {
        NETWORK_ERROR,
        SERVER_ERROR
    }

    public static abstract class ProtoResultCallback {

        public abstract void onSuccess(String result);

        public abstract void onFailed(HttpStateError error);
    }

    public static String getAuthToken() {
        return System.getProperty("baidu.authToken");
    }

    public static String getPhoneInfo() {
        return "&os=android&sdk=" + Build.VERSION.SDK_INT;
    }
}
