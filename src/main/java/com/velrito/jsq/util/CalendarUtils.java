/*
 * Turns the current time into formatted strings and millisecond bounds for today, this week, this
 * month and a quarter. Most period bounds come from formatting now with a pattern whose time, and
 * for month start the day, is literal text, then parsing that string back with FULL in the default
 * time zone. Many public methods are plain aliases of one another. Weekday names come from WEEK,
 * indexed by Calendar.DAY_OF_WEEK.
 */
package com.velrito.jsq.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** Date formatting and period bounds. Months are 1-based; weeks run Monday to Sunday. */
public class CalendarUtils {
    static final String FULL = "yyyy.MM.dd HH:mm:ss";
    /**
     * Indexed by DAY_OF_WEEK - 1, so Sunday (1) maps to index 0.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    public static String formatDate(Date d, String f) {
        // A new formatter on each call, so no SimpleDateFormat is shared between threads.
        return new SimpleDateFormat(f).format(d);
    }

    public static String formatDate(long t, String f) {
        return formatDate(new Date(t), f);
    }

    public static String formatMillis(long t, String f) {
        return formatDate(new Date(t), f);
    }

    public static String format(long t, String f) {
        return formatDate(new Date(t), f);
    }

    public static String format(Date d, String f) {
        return formatDate(d, f);
    }

    /** Date or null when s does not match f; whitespace runs in s match one space of f. */
    public static Date parseDate(String s, String f) {
        try {
            return new SimpleDateFormat(f).parse(s);
        } catch (Exception e) {
            return null;
        }
    }

    /** Millis, or 0 when s does not match f. */
    public static long parseMillis(String s, String f) {
        Date d = parseDate(s, f);
        return d == null ? 0 : d.getTime();
    }

    public static long parseTimeToMillis(String s) {
        return parseMillis(s, FULL);
    }

    public static String getWeekdayName(Date d) {
        return "星期" + weekday(d);
    }

    public static String getWeekDayLabel(Date d) {
        return getWeekdayName(d);
    }

    public static String formatDate(Date d) {
        return getWeekdayName(d);
    }

    public static String getWeekdayShortName(Date d) {
        return "周" + weekday(d);
    }

    public static String getWeekDay(Date d) {
        return getWeekdayShortName(d);
    }

    private static String weekday(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** Today in pattern f; callers write "01" into f for the month's first day. */
    public static String formatNow(String f) {
        return formatDate(new Date(), f);
    }

    public static String getToday(String f) {
        return formatNow(f);
    }

    public static String getMonthStartFormatted(String f) {
        return formatNow(f);
    }

    public static String formatMonthDate(String f) {
        return formatNow(f);
    }

    public static String formatWeekStart(String f) {
        return formatDate(weekDay(0), f);
    }

    public static String formatWeekEnd(String f) {
        return formatDate(weekDay(6), f);
    }

    /** Monday of this week plus n days. */
    private static Date weekDay(int n) {
        Calendar c = Calendar.getInstance();
        int d = c.get(Calendar.DAY_OF_WEEK);
        // Moves back to Monday, then forward n days. For Wednesday (DAY_OF_WEEK 4, MONDAY 2) the
        // shift is n - 2. Sunday counts as the week's last day, so it shifts n - 6.
        c.add(Calendar.DATE, n - (d == Calendar.SUNDAY ? 6 : d - Calendar.MONDAY));
        return c.getTime();
    }

    public static String getMonthEndFormatted(String f) {
        Calendar c = Calendar.getInstance();
        // Jumps to the last day of the current month, for example 28, 29, 30 or 31; the time of
        // day is left as now.
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return formatDate(c.getTime(), f);
    }

    public static String getTodayStart() {
        // Digits and colons are not pattern letters, so the time part is copied literally.
        return formatNow("yyyy.MM.dd 00:00:00");
    }

    public static String getTodayEnd() {
        return formatNow("yyyy.MM.dd 23:59:59");
    }

    public static String getWeekStart() {
        return formatWeekStart("yyyy.MM.dd 00:00:00");
    }

    public static String getWeekEnd() {
        return formatWeekEnd("yyyy.MM.dd 23:59:59");
    }

    public static String getMonthStart() {
        // The literal 01 fixes the day to the month's first day.
        return formatNow("yyyy.MM.01 00:00:00");
    }

    public static String getMonthEndString() {
        return getMonthEndFormatted("yyyy.MM.dd 23:59:59");
    }

    public static long getTodayStartMillis() {
        // Format-then-parse yields local midnight in millis; a failed parse gives 0.
        return parseTimeToMillis(getTodayStart());
    }

    public static long getTodayEndMillis() {
        return parseTimeToMillis(getTodayEnd());
    }

    public static long getMonthFirstDayMillis() {
        return parseTimeToMillis(getMonthStart());
    }

    public static long getMonthLastDayMillis() {
        return parseTimeToMillis(getMonthEndString());
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getCurrentMonth() {
        // Calendar.MONTH is 0-based, so January (0) becomes 1.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static String getCurrentYearString() {
        return String.valueOf(getCurrentYear());
    }

    /** 00:00:00 of the first day of month m (1-12) in year y. */
    public static long getMonthBeginMillis(int y, int m) {
        Calendar c = Calendar.getInstance();
        // clear zeroes every field, leaving the time at 00:00:00.000.
        c.clear();
        c.set(y, m - 1, 1);
        return c.getTimeInMillis();
    }

    /** 23:59:59 of the last day of month m (1-12) in year y. */
    public static long getMonthLastMillis(int y, int m) {
        // For m = 12 this asks for month index 12, which the lenient Calendar rolls into January
        // of y + 1. Subtracting 1000 ms lands on 23:59:59 of the last day of month m.
        return getMonthBeginMillis(y, m + 1) - 1000;
    }

    /** First day (00:00) of the quarter holding the date n months from now. */
    public static Date getQuarterStart(int n) {
        Calendar c = quarter(n);
        // The day is already 1 from quarter(), so zeroing the time gives the quarter's first
        // instant.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /** Last day, 23:59:59, of that quarter: day formatted with f, then parsed with full. */
    public static Date getQuarterEnd(int n, String f, String full) {
        Calendar c = quarter(n);
        // Two months on from the quarter's first month reaches its last month; day 1 keeps the add
        // from overflowing.
        c.add(Calendar.MONTH, 2);
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        // The end time is appended as text, so f must produce only the date and full must read
        // that date plus " 23:59:59"; a mismatch returns null.
        return parseDate(formatDate(c.getTime(), f) + " 23:59:59", full);
    }

    private static Calendar quarter(int n) {
        Calendar c = Calendar.getInstance();
        // The day is set to 1 before adding months, so a day like 31 cannot spill into the
        // following month.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, n);
        // Integer division rounds the 0-based month down to its quarter's first month: May (4)
        // gives 3, April.
        c.set(Calendar.MONTH, c.get(Calendar.MONTH) / 3 * 3);
        return c;
    }
}
