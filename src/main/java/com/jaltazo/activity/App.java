package com.jaltazo.activity;

import android.app.Application;

import com.beltelix.networksdk.utils.AppContext;

/**
 * The application: hands its context to the SDK layer before any screen starts.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
    }
}
