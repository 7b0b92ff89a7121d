/*
 * Checks the DateUtils countdown helpers. Two times one day, one hour, one minute and one second
 * apart must give four "01" fields. An end before the start must give 0, unparsable text must
 * parse to 0, and formatting must reproduce the parsed text.
 */
package com.jaltazo.activity.utils;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class DateUtilsTest {

    @Test
    public void countdownRunsToTheEndTimeAndStopsAtZero() {
        long server = DateUtils.getStringToDate("2024-05-01 10:00:00");
        long end = DateUtils.getStringToDate("2024-05-02 11:01:01");
        long left = DateUtils.getTimeDistance(server, end);
        assertEquals(Arrays.asList("01", "01", "01", "01"), DateUtils.timeDayToFormat(left));
        assertEquals(0, DateUtils.getTimeDistance(end, server));
        assertEquals(0, DateUtils.getStringToDate("soon"));
        assertEquals("2024-05-01 10:00:00", DateUtils.formatYMDHMS(new java.util.Date(server)));
    }
}
