package com.fennomex.gams.utils;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * The given day at 00:00:00, or at 23:59:59 when endOfDay is set. The month is zero-based.
     */
    public static Date getDate(int day, int month, int year, boolean endOfDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return getDayBoundary(calendar.getTime(), endOfDay);
    }

    /**
     * The start of the date's day, or its last second when endOfDay is set.
     */
    public static Date getDayBoundary(Date date, boolean endOfDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, endOfDay ? 23 : 0);
        calendar.set(Calendar.MINUTE, endOfDay ? 59 : 0);
        calendar.set(Calendar.SECOND, endOfDay ? 59 : 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
