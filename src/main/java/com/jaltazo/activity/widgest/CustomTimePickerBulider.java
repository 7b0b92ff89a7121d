/*
 * Collects the context, listener, colors and dates that CustomTimePicker reads straight from these
 * package-private fields, and each setter returns the builder for chaining. build must come after
 * setRangDate and setDate, because the picker reads those calendars in its constructor.
 */
package com.jaltazo.activity.widgest;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class CustomTimePickerBulider {
    final Context context;
    final OnTimeSelectListener listener;
    /**
     * A color left unset stays 0, which the picker applies as fully transparent text.
     */
    int submitColor, cancelColor;
    Calendar startDate, endDate, date;

    public CustomTimePickerBulider(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public CustomTimePickerBulider setSubmitColor(int color) {
        submitColor = color;
        return this;
    }

    public CustomTimePickerBulider setCancelColor(int color) {
        cancelColor = color;
        return this;
    }

    public CustomTimePickerBulider setRangDate(Calendar start, Calendar end) {
        startDate = start;
        endDate = end;
        return this;
    }

    public CustomTimePickerBulider setDate(Calendar date) {
        this.date = date;
        return this;
    }

    /** Android's date picker labels its own fields, so the labels are not needed. */
    public CustomTimePickerBulider setLabel(String year, String month, String day, String hour, String minute, String second) {
        return this;
    }

    public CustomTimePicker build() {
        return new CustomTimePicker(this);
    }
}
