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
import com.jaltazo.activity.utils.LoadingUtil;
import com.jaltazo.activity.utils.PreferencesHelper;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle2.LifecycleProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Base of the tests that talk to the backend stand-in: each test gets a freshly seeded one on
 * loopback, ApiClient points at it (jaltazo.baseUrl), and results delivered on the main looper are
 * waited for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTextlessToast.class)
public abstract class BackendTest {
    protected static Backend backend;
    protected LifecycleProvider<Lifecycle.Event> provider;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(0);
        System.setProperty("jaltazo.baseUrl", backend.baseUrl);
        AppContext.init(RuntimeEnvironment.getApplication());
        provider = AndroidLifecycle.createLifecycleProvider(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
    }

    /** The loading dialog is one shared instance: close it while its test's window still exists. */
    @After
    public void stopBackend() {
        LoadingUtil.getInstance().closeLoadingDialog();
        backend.stop();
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

    /** Runs the main looper, its clock included, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue("not in time", condition.getAsBoolean());
    }

    protected static <T> Result<T> await(Result<T> result) throws InterruptedException {
        waitFor(() -> result.done);
        return result;
    }

    protected LoginVo login(String account, String password) throws InterruptedException {
        Result<LoginVo> result = new Result<>();
        new LoginModel().login(account, password, "", account.startsWith("1") ? "2" : "3", result, provider);
        return await(result).value;
    }

    /** Logs in and stores the session as LoginActivity leaves it, on the account's first shop. */
    protected LoginVo.ShopListBean signIn(String account, String password) throws InterruptedException {
        LoginVo login = login(account, password);
        LoginVo.ShopListBean shop = login.getShopList().get(0);
        PreferencesHelper helper = PreferencesHelper.getInstance().init(RuntimeEnvironment.getApplication());
        helper.setValue("token", login.getToken());
        helper.setValue("account", account);
        helper.setValue("loginWay", login.getLoginWay() + "");
        helper.setValue("loginMode", login.getLoginWay() == 3 ? "shop" : "phone");
        helper.setValue("user_type", login.getUserType());
        helper.setValue("image_head", backend.baseUrl + "files/");
        helper.setValueObject("shop", shop);
        return shop;
    }
}
