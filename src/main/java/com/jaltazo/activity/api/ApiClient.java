/*
 * Builds one ApiService on Retrofit with Gson and RxJava2 adapters and hands it out through the
 * synchronized getInstance. The cached instance remembers the base URL it was built for.
 */
package com.jaltazo.activity.api;

import com.jaltazo.activity.constact.ConfigConstants;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 功能描述：后台接口的Retrofit单例。基地址取系统属性jaltazo.baseUrl（以/结尾），未设置时为
 * ConfigConstants.BASE_URL；属性改变后getInstance按新地址重建。
 */
public class ApiClient {
    private static ApiClient instance;
    private final String baseUrl;
    private final ApiService apiService;

    private ApiClient(String baseUrl) {
        this.baseUrl = baseUrl;
        apiService = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public static synchronized ApiClient getInstance() {
        String baseUrl = System.getProperty("jaltazo.baseUrl", ConfigConstants.BASE_URL);
        // The property is read on every call. A changed value replaces the cached client, while
        // code that still holds the old ApiService keeps using the old address.
        if (instance == null || !instance.baseUrl.equals(baseUrl)) {
            instance = new ApiClient(baseUrl);
        }
        return instance;
    }

    public ApiService getApiService() {
        return apiService;
    }
}
