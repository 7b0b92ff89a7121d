/*
 * Base class for screens. It creates a lifecycle provider before the base presenter's onCreate and
 * sets the status bar color after it, reads the saved font scale, and lets the back key dismiss a
 * loading dialog before leaving the screen.
 */
package com.jaltazo.activity.ui.base;

import android.arch.lifecycle.Lifecycle;
import android.os.Bundle;

import com.githang.statusbar.StatusBarCompat;
import com.beltelix.uisdk.model.IModelDelegate;
import com.beltelix.uisdk.presenter.ActivityPresenterBase;
import com.beltelix.uisdk.view.IViewDelegate;
import com.jaltazo.R;
import com.jaltazo.activity.constact.KeyConstants;
import com.jaltazo.activity.utils.PreferencesHelper;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle2.LifecycleProvider;

public abstract class ActivityPresenter<V extends IViewDelegate, M extends IModelDelegate> extends ActivityPresenterBase<V, M> {
    /**
     * Created before super.onCreate so it already exists while the base onCreate runs. It is the
     * handle that ties Rx streams to this activity's lifecycle.
     */
    protected LifecycleProvider<Lifecycle.Event> provider;
    /**
     * Read once in onCreate, so a subclass must set it in a field initializer or constructor. True
     * gives a light bar with dark icons; false gives an orange bar with light icons.
     */
    protected boolean isWhiteStatus = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        provider = AndroidLifecycle.createLifecycleProvider(this);
        super.onCreate(savedInstanceState);

        if (isWhiteStatus) {
            StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color
                    .colorLightNavigate), true);
        } else {
            StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color
                    .orange), false);
        }
    }

    /**
     * 默认字体大小
     */
    protected float getFontScale() {
        // Any exception from the preference read yields the default scale of 1.
        try {
            return PreferencesHelper.getInstance().getValueFloat(KeyConstants.FONT_SCALE, 1);
        } catch (Exception e) {
        }

        return 1;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // While the loading dialog is shown, the first back press only closes it and the next one
        // goes back.
        if (viewDelegate.isLoading()) {
            viewDelegate.hideLoading();
            return;
        }
        super.onBackPressed();
    }
}
