package com.jaltazo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltazo.activity.api.ShadowTextlessToast;
import com.jaltazo.activity.utils.PreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Starts the app the way a launcher would, with Robolectric as its host, and prints what the screen
 * shows once the splash has run its course. Not part of the test suite; see README.md. Robolectric's
 * toast refuses the textless toast a device allows, hence the shadow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTextlessToast.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity context = null;
        String account = System.getProperty("account");
        if (account != null) {
            PreferencesHelper helper = PreferencesHelper.getInstance().init(RuntimeEnvironment.getApplication());
            helper.setValue("account", account);
            helper.setValue("password", System.getProperty("password", ""));
        }
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = start(intent);
        // Runs the clock on until no screen has opened another for fifteen seconds.
        for (int quiet = 0; quiet < 150; quiet++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                System.out.println("Hands to another app: " + next);
            } else if (next != null) {
                activity = start(next);
                quiet = 0;
            }
        }
        System.out.println("Screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        System.out.println("Starting " + intent.getComponent().getClassName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
