/*
 * Base Activity that creates a view delegate and a model delegate from the classes its subclass
 * names, then forwards lifecycle events to the view delegate. onCreate registers the Activity with
 * ActivityManagerUtil and has the delegate build its root view, which becomes the content. It then
 * calls initData, initWidget and bindEventListener in that order. Resume, pause, destroy and back
 * presses are forwarded as well, and centered toast helpers are shared with subclasses.
 */
package com.beltelix.uisdk.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.Toast;

import com.beltelix.uisdk.model.IModelDelegate;
import com.beltelix.uisdk.utils.ActivityManagerUtil;
import com.beltelix.uisdk.view.IViewDelegate;

/**
 * 功能描述：继承AppCompatActivity，拓展MVP相关功能方法
 * <p>
 * 注意：V extends IViewDelegate, M extends IModelDelegate
 * <p>
 * 1.需继承该对象
 * <p>
 * 2.实现 getViewClass()和getModelClass()方法,分别获取VD层对象和M层对象
 * <p>
 * 3.代理对象中优先实现initData()和initWidget()方法，来完成具体的操作，
 * 在initData()中获取具体的页面传参的参数数据，
 * 在initWidget()中获取findViewById的组件对象。
 * <p>
 * 4.可在bindEventListener()中添加组件触发事件和具体的回调事件
 */
public abstract class ActivityPresenterBase<V extends IViewDelegate, M extends IModelDelegate> extends AppCompatActivity implements IPresenter {
    //页面代理类
    protected V viewDelegate;
    //Model代理类
    protected M modelDelegate;

    protected abstract Class<V> getViewClass();

    protected abstract Class<M> getModelClass();

    /**
     * Delegates are created here, before onCreate, by calling getViewClass and getModelClass while
     * the subclass's own fields are not yet initialized. Those methods must therefore return class
     * literals and not read subclass state. Each class needs an accessible no-argument
     * constructor, or the reflection failure is rethrown as a RuntimeException.
     */
    public ActivityPresenterBase() {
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

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册到全局类
        ActivityManagerUtil.getInstance().pushOneActivity(this);
        // The root view is built with no parent container, and this must happen before
        // setContentView asks getRootView for it.
        viewDelegate.onCreate(getLayoutInflater(), null);
        this.setContentView(viewDelegate.getRootView());
        // initData runs before initWidget, so widget setup can use the parsed page arguments.
        // bindEventListener comes last, once the widgets exist.
        viewDelegate.initData();
        viewDelegate.initWidget();
        bindEventListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewDelegate.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        viewDelegate.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewDelegate.onDestroy();
        // Removes this Activity's class from ActivityManagerUtil after destruction, balancing the
        // push in onCreate.
        finishMyself();
    }

    @Override
    public void onBackPressed() {
        // A true return from the delegate consumes the back press; false lets the Activity handle
        // it normally.
        if (viewDelegate.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    public void finishMyself() {
        ActivityManagerUtil.getInstance().finishActivity(this.getClass());
    }

    /**
     * Finishes this Activity's own class first, then each parent class passed in.
     */
    public void finishMyselfWithParent(Class<?>... parentClasses) {
        finishMyself();
        ActivityManagerUtil.getInstance().finishActivity(parentClasses);
    }

    public void toast(CharSequence s) {
        // The toast is created with null text and then given s through setText, so it shows s
        // centered for the short duration.
        final Toast t = Toast.makeText(this, null, Toast.LENGTH_SHORT);
        t.setText(s);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.show();
    }

    public void toastLong(CharSequence s) {
        final Toast t = Toast.makeText(this, null, Toast.LENGTH_LONG);
        t.setText(s);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.show();
    }

    public void toast(@StringRes int resId) {
        final Toast t = Toast.makeText(this, resId, Toast.LENGTH_SHORT);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.show();
    }

    public void toastLong(@StringRes int resId) {
        final Toast t = Toast.makeText(this, resId, Toast.LENGTH_LONG);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.show();
    }

    /**
     * No-op hook for subclasses to attach listeners; it is called once, at the end of onCreate.
     */
    protected void bindEventListener() {

    }
}
