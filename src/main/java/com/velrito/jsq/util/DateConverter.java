package com.velrito.jsq.util;

import java.util.Calendar;
import java.util.Date;

/** CalendarUtils' formatting (formatMillis, formatDate) plus the list screens' helpers. */
public class DateConverter extends CalendarUtils {
    public static long parseToMillis(String s, String f) {
        return parseMillis(s, f);
    }

    /** t rounded to pattern f. */
    public static Date parseMillisToDate(long t, String f) {
        return parseDate(formatMillis(t, f), f);
    }

    /** Days in month m of year y; m is 1-based, 0 is December of y - 1 and 13 January of y + 1. */
    public static int getDaysInMonth(int y, int m) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
