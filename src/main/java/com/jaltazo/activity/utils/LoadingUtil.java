/*
 * Keeps one dialog in a static singleton: show closes any tracked dialog before building a
 * transparent one around a spinner, and close dismisses it and drops the reference.
 */
package com.jaltazo.activity.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * One shared loading dialog: a new show replaces the one still open, and any close ends it.
 */
public class LoadingUtil {
    private static final LoadingUtil instance = new LoadingUtil();
    private Dialog dialog;

    public static LoadingUtil getInstance() {
        return instance;
    }

    public void showLoadingDialog(Context context) {
        closeLoadingDialog();
        dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside taps are ignored, but the back key can still cancel it; isShowing then reports
        // false while the field is still set.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void closeLoadingDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
