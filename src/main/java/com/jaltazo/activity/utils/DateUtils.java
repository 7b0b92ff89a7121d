package com.jaltazo.activity.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateUtils {
    private static final String YMDHMS = "yyyy-MM-dd HH:mm:ss";

    public static String formatYMDHMS(Date date) {
        return new SimpleDateFormat(YMDHMS, Locale.CHINA).format(date);
    }

    /** Milliseconds of a "yyyy-MM-dd HH:mm:ss" time; 0 when the text is missing or not such a time. */
    public static long getStringToDate(String time) {
        if (time == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat(YMDHMS, Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Time left from now until end, never below 0 (an end already passed leaves nothing). */
    public static long getTimeDistance(long now, long end) {
        return Math.max(end - now, 0);
    }

    /** Days, hours, minutes and seconds of a duration, each at least two digits: 90061000 gives 01, 01, 01, 01. */
    public static List<String> timeDayToFormat(long millis) {
        long seconds = millis / 1000;
        return Arrays.asList(twoDigits(seconds / 86400), twoDigits(seconds / 3600 % 24), twoDigits(seconds / 60 % 60), twoDigits(seconds % 60));
    }

    private static String twoDigits(long value) {
        return String.format(Locale.US, "%02d", value);
    }
}
