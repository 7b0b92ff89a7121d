package com.jaltazo.activity.ui.mine;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.jaltazo.activity.api.BackendTest;
import com.jaltazo.activity.bean.LoginVo;
import com.jaltazo.activity.utils.PreferencesHelper;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** The "mine" screens' tests: a signed-in shop as LoginActivity stores it, and waiting for what a screen shows. */
public abstract class MineScreenTest extends BackendTest {

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
