/*
 * Helpers shared by the login and splash screen tests: they type into fields, tap views, read the
 * latest toast and the stored preferences, and wait for a screen to start its next activity. The
 * code helper clears the phone's entry in the backend's sms map before tapping, so its wait only
 * ends once a newly sent code lands there. These helpers take no screen state of their own; each
 * call works on the activity it is given.
 */
package com.jaltazo.activity.ui.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.jaltazo.R;
import com.jaltazo.activity.api.BackendTest;
import com.jaltazo.activity.bean.LoginVo;
import com.jaltazo.activity.utils.PreferencesHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the login screens' tests: drives the screens against the backend stand-in.
 */
public abstract class ScreenTest extends BackendTest {

    /** The next activity the screen starts. */
    protected static Intent next(Activity activity) throws InterruptedException {
        // The one-slot array lets the lambda keep the intent once found; the first check
        // short-circuits so a later poll cannot take the following started activity and overwrite
        // the one already caught.
        Intent[] next = new Intent[1];
        waitFor(() -> next[0] != null || (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Taps the screen's get-code button and reads the code the stand-in sent. */
    protected static String smsCode(Activity activity, String phone) throws InterruptedException {
        backend.sms.remove(phone);
        click(activity, R.id.tv_get_code);
        waitFor(() -> backend.sms.containsKey(phone));
        return backend.sms.get(phone);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static PreferencesHelper prefs() {
        return PreferencesHelper.getInstance().init(RuntimeEnvironment.getApplication());
    }

    protected static String shopId() {
        // Casts the stored shop object, so a shop must already be stored; the splash test waits
        // for it before calling this.
        return ((LoginVo.ShopListBean) prefs().getValueObject("shop")).getShopId();
    }
}
