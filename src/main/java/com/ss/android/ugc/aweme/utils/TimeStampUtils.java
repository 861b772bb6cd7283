/*
 * isToday compares the year and the day of year in the default time zone, so 23:59 and 00:01 fall
 * on different days.
 */
package com.ss.android.ugc.aweme.utils;

import java.util.Calendar;

/**
 * 时间戳判断
 */
public class TimeStampUtils {
    public static boolean isToday(long timeMillis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        Calendar now = Calendar.getInstance();
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }
}
