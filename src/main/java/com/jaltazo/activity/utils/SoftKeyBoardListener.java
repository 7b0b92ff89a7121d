package com.jaltazo.activity.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Tells when the soft keyboard opens or closes, from the change in the visible height of the
 * activity's decor view; the height passed is the keyboard's.
 */
public class SoftKeyBoardListener {
    private int visibleHeight;

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        SoftKeyBoardListener state = new SoftKeyBoardListener();
        View decor = activity.getWindow().getDecorView();
        decor.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect rect = new Rect();
            decor.getWindowVisibleDisplayFrame(rect);
            int height = rect.height();
            int previous = state.visibleHeight;
            state.visibleHeight = height;
            // Small changes (status or navigation bar) are not the keyboard.
            if (previous == 0 || Math.abs(previous - height) <= 200) {
                return;
            }
            if (previous > height) {
                listener.keyBoardShow(previous - height);
            } else {
                listener.keyBoardHide(height - previous);
            }
        });
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
