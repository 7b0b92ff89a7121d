/*
 * Base Fragment that creates view and model delegates from its subclass's classes in onCreate. The
 * view delegate builds the root view that onCreateView returns. Once that view exists, initData,
 * initWidget and bindEventListener run in that order. Resume, pause and destroy are forwarded to
 * the view delegate, but unlike the Activity base there is no back-press handling and no manager
 * registration.
 */
package com.beltelix.uisdk.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.beltelix.uisdk.model.IModelDelegate;
import com.beltelix.uisdk.view.IViewDelegate;

/**
 * 功能描述：继承Fragment，拓展MVP相关功能方法
 * <p>
 * 注意：V extends IViewDelegate, M extends IModelDelegate
 * <p>
 * 1.需继承该对象
 * <p>
 * 2.实现 getViewClass()和getModelClass()方法,分别获取VD层对象和M层对象,
 * 其中VD层对象的getRootView()方法必须返回rootView的视图
 * <p>
 * 3.代理对象中优先实现initData()和initWidget()方法，来完成具体的数据初始化操作，
 * 在initData()中获取具体的页面传参的参数数据，
 * 在initWidget()中获取findViewById的组件对象。
 * <p>
 * 4.可在bindEventListener()中添加组件触发事件和具体的回调事件
 */
public abstract class FragmentPresenterBase<V extends IViewDelegate, M extends IModelDelegate> extends Fragment implements IPresenter {
    //页面代理类
    protected V viewDelegate;
    //Model代理类
    protected M modelDelegate;

    protected abstract Class<V> getViewClass();

    protected abstract Class<M> getModelClass();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Delegates are made in onCreate, which runs before onCreateView, so viewDelegate exists
        // when the view is built. Each class needs an accessible no-argument constructor, or a
        // RuntimeException is thrown.
        super.onCreate(savedInstanceState);
        //利用反射，创建对应的IViewDelegate对象
        try {
            viewDelegate = this.getViewClass().newInstance();
        } catch (java.lang.InstantiationException e) {
            throw new RuntimeException("onCreate IViewDelegate error");
        } catch (IllegalAccessException e) {
            throw new RuntimeException("onCreate IViewDelegate error");
        }

        //利用反射，创建对应的IModelDelegate对象
        try {
            modelDelegate = this.getModelClass().newInstance();
        } catch (java.lang.InstantiationException e) {
            throw new RuntimeException("onCreate IModelDelegate error");
        } catch (IllegalAccessException e) {
            throw new RuntimeException("onCreate IModelDelegate error");
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The super result is discarded, and the delegate's root view is what the Fragment shows.
        // If getRootView returns null, the Fragment has no view and onViewCreated is not called.
        super.onCreateView(inflater, container, savedInstanceState);
        viewDelegate.onCreate(inflater, container);
        return viewDelegate.getRootView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs only after onCreateView has returned a view, so lookups in initWidget find
        // their widgets. initData comes first so page arguments are ready.
        viewDelegate.initData();
        viewDelegate.initWidget();
        bindEventListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        viewDelegate.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        viewDelegate.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only onDestroy is forwarded; with onDestroyView not overridden, the delegate is not told
        // when just the view is torn down.
        viewDelegate.onDestroy();
    }

    public void toast(CharSequence s) {
        // A centered short toast that uses the host Activity from getActivity as its context.
        final Toast t = Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.show();
    }

    public void toast(@StringRes int resId) {
        final Toast t = Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.show();
    }

    /**
     * No-op hook for subclasses to attach listeners; it is called from onViewCreated after
     * initWidget.
     */
    protected void bindEventListener() {

    }
}
