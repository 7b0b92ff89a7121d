package com.jaltazo.activity.api;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.Lifecycle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.beltelix.networksdk.exception.ErrorThrowable;
import com.beltelix.networksdk.utils.AppContext;
import com.jaltazo.activity.bean.LoginVo;
import com.jaltazo.activity.ui.login.model.LoginModel;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle2.LifecycleProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/**
 * Base of the tests that talk to the backend stand-in: starts it once on loopback, points
 * ApiClient at it (jaltazo.baseUrl) and waits for results delivered on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    protected static Backend backend;
    protected LifecycleProvider<Lifecycle.Event> provider;

    @Before
    public void startBackend() throws Exception {
        if (backend == null) {
            backend = Backend.start(0);
        }
        System.setProperty("jaltazo.baseUrl", backend.baseUrl);
        AppContext.init(RuntimeEnvironment.getApplication());
        provider = AndroidLifecycle.createLifecycleProvider(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
    }

    /** What one request delivered: its value or its error. */
    public static class Result<T> extends CommonObserver<T> {
        public T value;
        public ErrorThrowable error;
        boolean done;

        @Override
        public void onNext(T t) {
            value = t;
            done = true;
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            error = (ErrorThrowable) e;
            done = true;
        }
    }

    protected static <T> Result<T> await(Result<T> result) throws InterruptedException {
        for (int i = 0; i < 500 && !result.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no result", result.done);
        return result;
    }

    protected LoginVo login(String account, String password) throws InterruptedException {
        Result<LoginVo> result = new Result<>();
        new LoginModel().login(account, password, "", account.startsWith("1") ? "2" : "3", result, provider);
        return await(result).value;
    }
}
