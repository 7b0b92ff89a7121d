package com.jaltazo.activity.ui.base;

import android.arch.lifecycle.Lifecycle;
import android.os.Bundle;

import com.beltelix.uisdk.model.IModelDelegate;
import com.beltelix.uisdk.presenter.FragmentPresenterBase;
import com.beltelix.uisdk.view.IViewDelegate;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle2.LifecycleProvider;

public abstract class FragmentPresenter<V extends IViewDelegate, M extends IModelDelegate> extends FragmentPresenterBase<V, M> {
    protected LifecycleProvider<Lifecycle.Event> provider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Made before super.onCreate, as in ActivityPresenter, so it exists before the delegates
        // and the view do.
        provider = AndroidLifecycle.createLifecycleProvider(this);
        super.onCreate(savedInstanceState);
    }
}
