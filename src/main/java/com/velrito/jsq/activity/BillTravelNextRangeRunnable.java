/*
 * Moves the bill list one period forward for the current level and reloads it: level 1 by one day,
 * level 2 by seven days, level 3 by a month and level 4 by a year. Each level keeps its own pair
 * of start and end strings in the pattern yyyy.MM.dd HH:mm:ss on the activity. run parses the
 * pair, shifts it, writes it back and calls loadBills with it. The shift happens only when the
 * current time is past the range's end, so for the latest period the same range is reloaded
 * unchanged. Any other level does nothing.
 */
package com.velrito.jsq.activity;

import com.velrito.jsq.util.DateConverter;

import java.util.Calendar;
import java.util.Date;

class BillTravelNextRangeRunnable implements Runnable {

    final BillTravelListActivity activity;

    BillTravelNextRangeRunnable(BillTravelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.level == 1) {
            long endTime = DateConverter.parseToMillis(activity.N, "yyyy.MM.dd HH:mm:ss");
            long startTime = DateConverter.parseToMillis(activity.M, "yyyy.MM.dd HH:mm:ss");
            // Comparing with now keeps the range from moving into the future; e.g. on the range
            // that contains today, now is before its end, so nothing shifts.
            if (System.currentTimeMillis() > endTime) {
                startTime += 3600L * 24L * 1000L;
                endTime += 3600L * 24L * 1000L;
            }

            activity.M = DateConverter.formatMillis(startTime, "yyyy.MM.dd HH:mm:ss");
            activity.N = DateConverter.formatMillis(endTime, "yyyy.MM.dd HH:mm:ss");
            activity.loadBills(activity.M, activity.N);
        } else if (activity.level == 2) {
            long endTime = DateConverter.parseToMillis(activity.P, "yyyy.MM.dd HH:mm:ss");
            long startTime = DateConverter.parseToMillis(activity.O, "yyyy.MM.dd HH:mm:ss");
            if (System.currentTimeMillis() > endTime) {
                startTime += 3600L * 24L * 7L * 1000L;
                endTime += 3600L * 24L * 7L * 1000L;
            }

            activity.O = DateConverter.formatMillis(startTime, "yyyy.MM.dd HH:mm:ss");
            activity.P = DateConverter.formatMillis(endTime, "yyyy.MM.dd HH:mm:ss");
            activity.loadBills(activity.O, activity.P);
        } else if (activity.level == 3) {
            long endTime = DateConverter.parseToMillis(activity.R, "yyyy.MM.dd HH:mm:ss");
            long startTime = DateConverter.parseToMillis(activity.Q, "yyyy.MM.dd HH:mm:ss");
            if (System.currentTimeMillis() > endTime) {
                Date date = DateConverter.parseMillisToDate(startTime, "yyyy.MM.dd HH:mm:ss");
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                // Start and end move by different month lengths so both stay on month boundaries:
                // a January range moves its start by 31 days and its end by 28, the days of
                // February in a common year, landing on February 1 and February 28.
                int thisDayOfMonth = DateConverter.getDaysInMonth(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1);
                int lastDayOfMonth = DateConverter.getDaysInMonth(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 2);

                startTime += thisDayOfMonth * 24L * 3600L * 1000L;
                endTime += lastDayOfMonth * 24L * 3600L * 1000L;
            }

            activity.Q = DateConverter.formatMillis(startTime, "yyyy.MM.dd HH:mm:ss");
            activity.R = DateConverter.formatMillis(endTime, "yyyy.MM.dd HH:mm:ss");
            activity.loadBills(activity.Q, activity.R);
        } else if (activity.level == 4) {
            long endTime = DateConverter.parseToMillis(activity.T, "yyyy.MM.dd HH:mm:ss");
            long startTime = DateConverter.parseToMillis(activity.S, "yyyy.MM.dd HH:mm:ss");

            // The year is read from the start before any shift, so both year lengths are counted
            // from it.
            Date date = DateConverter.parseMillisToDate(startTime, "yyyy.MM.dd HH:mm:ss");
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            int year = cal.get(Calendar.YEAR);
            if (System.currentTimeMillis() > endTime) {
                // The start moves forward by its own year's length, the end by the next year's.
                startTime += (new java.util.GregorianCalendar().isLeapYear(year) ? 366 : 365) * 86400000L;
                endTime += (new java.util.GregorianCalendar().isLeapYear(year + 1) ? 366 : 365) * 86400000L;
            }

            activity.S = DateConverter.formatMillis(startTime, "yyyy.MM.dd HH:mm:ss");
            activity.T = DateConverter.formatMillis(endTime, "yyyy.MM.dd HH:mm:ss");
            activity.loadBills(activity.S, activity.T);
        }
    }
}
