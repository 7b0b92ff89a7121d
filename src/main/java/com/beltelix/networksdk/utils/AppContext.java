/*
 * A static holder for the application context: getContext returns null until init runs, and init
 * keeps the application context even when it is given an activity.
 */
package com.beltelix.networksdk.utils;

import android.content.Context;

/**
 * 功能描述：保存Application的Context，供没有页面Context的地方使用；需在Application.onCreate中init
 */
public class AppContext {
    private static Context context;

    public static void init(Context context) {
        AppContext.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
