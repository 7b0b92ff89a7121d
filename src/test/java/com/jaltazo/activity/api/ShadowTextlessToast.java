package com.jaltazo.activity.api;

import android.content.Context;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * ActivityPresenterBase.toast makes its toast without text and sets the text after, as a device
 * allows; Robolectric's own shadow refuses the missing text.
 */
@Implements(Toast.class)
public class ShadowTextlessToast extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        return ShadowToast.makeText(context, text == null ? "" : text, duration);
    }
}
