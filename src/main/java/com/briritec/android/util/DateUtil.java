/*
 * Formats and shifts dates for the message store and the schedules, using the default time zone.
 */
package com.briritec.android.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * this class use for the dates of the message store
 */
public final class DateUtil {

    public static String dateToStr(Date date) {
        // A new SimpleDateFormat on each call avoids sharing one between threads, because the
        // class is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    public static Date addDays(Date date, int days) {
        // Calendar.add carries over month ends, so 31 January plus 1 gives 1 February, and the
        // time of day is kept across a daylight-saving change.
        return add(date, Calendar.DAY_OF_MONTH, days);
    }

    public static Date addMinutes(Date date, int minutes) {
        return add(date, Calendar.MINUTE, minutes);
    }

    private static Date add(Date date, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, amount);
        return calendar.getTime();
    }
}
