/*
 * A base view delegate. onCreate stores the host activity and the root view inflated from
 * getRootLayoutId; the view lookups, click binding and toasts all work on those stored values, so
 * they depend on onCreate having run. Every other callback is an empty default for subclasses to
 * override.
 */
package com.beltelix.uisdk.view;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * 功能描述：V层代理的基类，持有根视图和宿主Activity
 */
public abstract class ViewDelegateBase implements IViewDelegate {
    protected View rootView;
    /**
     * Set only in onCreate; toast and getActivity rely on it, so they should be called only after
     * onCreate.
     */
    private AppCompatActivity activity;

    /**
     * 根视图所用的 Layout Id
     */
    @LayoutRes
    public abstract int getRootLayoutId();

    /**
     * 以container为父布局的参数填充根视图（不添加进container），宿主Activity取自inflater的Context
     */
    @Override
    public void onCreate(LayoutInflater inflater, ViewGroup container) {
        // The cast requires the inflater's context to be an AppCompatActivity; any other context
        // throws ClassCastException.
        activity = (AppCompatActivity) inflater.getContext();
        rootView = inflater.inflate(getRootLayoutId(), container, false);
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    public AppCompatActivity getActivity() {
        return activity;
    }

    /**
     * The return type is inferred at the call site, as in TextView t = bindView(R.id.x). A
     * mismatched type throws ClassCastException there, and an id that is not in rootView gives
     * null.
     */
    public <T extends View> T bindView(int id) {
        return rootView.findViewById(id);
    }

    public <T extends View> T get(int id) {
        return bindView(id);
    }

    /**
     * Every id must exist in rootView; a missing one makes get return null and the call throw.
     */
    public void setOnClickListener(View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            get(id).setOnClickListener(listener);
        }
    }

    public void toast(CharSequence msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    public void toast(@StringRes int resId) {
        Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void initData() {
    }

    @Override
    public void initWidget() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    /**
     * 基类不显示加载框，始终返回false；显示加载框的子类需一并覆写
     */
    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }
}
