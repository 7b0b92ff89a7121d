/*
 * The contract between a screen and its view delegate. It covers creating the root view,
 * forwarding lifecycle events, handling the back key and a loading indicator the screen can query
 * and toggle.
 */
package com.beltelix.uisdk.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 功能描述：V层代理，P层按 onCreate -> getRootView -> initData -> initWidget 的顺序调用
 */
public interface IViewDelegate {

    void onCreate(LayoutInflater inflater, ViewGroup container);

    View getRootView();

    void initData();

    void initWidget();

    void onResume();

    void onPause();

    void onDestroy();

    /**
     * @return true表示已处理返回键，P层不再继续处理
     */
    boolean onBackPressed();

    boolean isLoading();

    void showLoading();

    void hideLoading();
}
