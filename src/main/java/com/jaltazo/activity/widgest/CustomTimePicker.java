/*
 * Builds a date dialog from CustomTimePickerBulider's fields. The start and end dates bound the
 * picker, the date sets the initial day, and the colors tint two buttons once the dialog is shown.
 * The neutral button calls whatever setOnClickListener stored, so that listener must be set before
 * it is tapped.
 */
package com.jaltazo.activity.widgest;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

/**
 * A day picker on Android's own date picker dialog: 确定 reports the day (at 00:00:00) to the
 * builder's listener, 清除 runs the listener given to setOnClickListener, 取消 just closes.
 */
public class CustomTimePicker extends DatePickerDialog {
    private final int submitColor, cancelColor;
    private View.OnClickListener clearListener;

    CustomTimePicker(CustomTimePickerBulider builder) {
        // The builder's date, startDate and endDate must all be set, since they are read here and
        // just below. The null date listener is replaced by setOnDateSetListener.
        super(builder.context, null, builder.date.get(Calendar.YEAR), builder.date.get(Calendar.MONTH), builder.date.get(Calendar.DAY_OF_MONTH));
        submitColor = builder.submitColor;
        cancelColor = builder.cancelColor;
        getDatePicker().setMinDate(builder.startDate.getTimeInMillis());
        getDatePicker().setMaxDate(builder.endDate.getTimeInMillis());
        setOnDateSetListener((view, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            // Without clear, the Date would keep the current hour, minute and millisecond from
            // getInstance.
            picked.clear();
            picked.set(year, month, day);
            builder.listener.onTimeSelect(picked.getTime(), view);
        });
        setButton(BUTTON_POSITIVE, "确定", this);
        setButton(BUTTON_NEGATIVE, "取消", this);
        setButton(BUTTON_NEUTRAL, "清除", (dialog, which) -> clearListener.onClick(getButton(BUTTON_NEUTRAL)));
    }

    public void setOnClickListener(View.OnClickListener listener) {
        clearListener = listener;
    }

    @Override
    public void show() {
        // AlertDialog creates its buttons only when shown, so the colors are applied after
        // super.show.
        super.show();
        getButton(BUTTON_POSITIVE).setTextColor(submitColor);
        getButton(BUTTON_NEGATIVE).setTextColor(cancelColor);
    }
}
