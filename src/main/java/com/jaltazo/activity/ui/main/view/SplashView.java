/*
 * Sets up the splash screen's view with activity_splash as content, and hides the shared top bar
 * once the base widgets exist.
 */
package com.jaltazo.activity.ui.main.view;

import android.view.View;

import com.jaltazo.R;
import com.jaltazo.activity.ui.base.ViewDelegate;

/**
 * 启动页视图：不带顶部栏，只显示应用名称
 */
public class SplashView extends ViewDelegate {

    @Override
    public void initWidget() {
        super.initWidget();
        setTopViewVisible(View.GONE);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_splash;
    }
}
