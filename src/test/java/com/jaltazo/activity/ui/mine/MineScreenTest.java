package com.jaltazo.activity.ui.mine;

import android.app.Activity;
import android.widget.TextView;

import com.jaltazo.activity.api.BackendTest;

/** The "mine" screens' tests: reading what a screen shows. */
public abstract class MineScreenTest extends BackendTest {

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
