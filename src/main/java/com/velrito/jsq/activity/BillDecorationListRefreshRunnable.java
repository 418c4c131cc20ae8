/*
 * Reloads the activity's current date range, first moving it one period forward if the present
 * time is already past its end bound. Levels 1 to 4 handle day, week, month and year ranges; level
 * 0 and any other value do nothing. The check runs once per call, so a range that ended several
 * periods ago moves forward only one period each time. The updated bounds are written back to the
 * activity as yyyy.MM.dd HH:mm:ss text and then passed to loadBills.
 */
package com.velrito.jsq.activity;

import com.velrito.jsq.util.DateConverter;

import java.util.Calendar;
import java.util.Date;

class BillDecorationListRefreshRunnable implements Runnable {
    final BillDecorationListActivity activity;

    BillDecorationListRefreshRunnable(BillDecorationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.level == 1) {
            long endTime = DateConverter.parseToMillis(this.activity.dayEndTime, "yyyy.MM.dd HH:mm:ss");
            long startTime = DateConverter.parseToMillis(this.activity.dayStartTime, "yyyy.MM.dd HH:mm:ss");
            // If the end is now or still ahead, the range is kept and only reloaded; a day ending
            // at 23:59:59 tonight stays as it is.
            if (System.currentTimeMillis() > endTime) {
                // One day, 86,400,000 ms, added to both bounds keeps the day's length.
                startTime += 86400000;
                endTime += 86400000;
            }
            // The bounds are written back whether or not they moved, so the activity always holds
            // the range just loaded.
            this.activity.dayStartTime = DateConverter.formatMillis(startTime, "yyyy.MM.dd HH:mm:ss");
            this.activity.dayEndTime = DateConverter.formatMillis(endTime, "yyyy.MM.dd HH:mm:ss");
            this.activity.loadBills(this.activity.dayStartTime, this.activity.dayEndTime);
        } else if (this.activity.level == 2) {
            long endTime = DateConverter.parseToMillis(this.activity.weekEndTime, "yyyy.MM.dd HH:mm:ss");
            long startTime = DateConverter.parseToMillis(this.activity.weekStartTime, "yyyy.MM.dd HH:mm:ss");
            if (System.currentTimeMillis() > endTime) {
                // The week moves forward by 604,800,000 ms, which is seven days.
                startTime += 604800000;
                endTime += 604800000;
            }
            this.activity.weekStartTime = DateConverter.formatMillis(startTime, "yyyy.MM.dd HH:mm:ss");
            this.activity.weekEndTime = DateConverter.formatMillis(endTime, "yyyy.MM.dd HH:mm:ss");
            this.activity.loadBills(this.activity.weekStartTime, this.activity.weekEndTime);
        } else if (this.activity.level == 3) {
            long endTime = DateConverter.parseToMillis(this.activity.monthEndTime, "yyyy.MM.dd HH:mm:ss");
            long startTime = DateConverter.parseToMillis(this.activity.monthStartTime, "yyyy.MM.dd HH:mm:ss");
            if (System.currentTimeMillis() > endTime) {
                // The Calendar is built only when a shift is needed; it reads the start bound's
                // year and month in the default time zone.
                Date startDate = DateConverter.parseMillisToDate(startTime, "yyyy.MM.dd HH:mm:ss");
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(startDate);
                // MONTH is zero-based. Start advances by its own month's length and end by the
                // next month's. For example, Jan 1–31 becomes Feb 1–28 in a non-leap year. In
                // December, MONTH + 2 passes 13, January of the next year.
                int days = DateConverter.getDaysInMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
                int month_days = DateConverter.getDaysInMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 2);
                // The casts to long keep 31 days, 2,678,400,000 ms, from overflowing int.
                startTime += 86400000 * ((long) days);
                endTime += 86400000 * ((long) month_days);
            }
            this.activity.monthStartTime = DateConverter.formatMillis(startTime, "yyyy.MM.dd HH:mm:ss");
            this.activity.monthEndTime = DateConverter.formatMillis(endTime, "yyyy.MM.dd HH:mm:ss");
            this.activity.loadBills(this.activity.monthStartTime, this.activity.monthEndTime);
        } else if (this.activity.level == 4) {
            long endTime = DateConverter.parseToMillis(this.activity.yearEndTime, "yyyy.MM.dd HH:mm:ss");
            long startTime = DateConverter.parseToMillis(this.activity.yearStartTime, "yyyy.MM.dd HH:mm:ss");
            // The year is read before the time check, though only the shift inside the check uses
            // it.
            Date startDate = DateConverter.parseMillisToDate(startTime, "yyyy.MM.dd HH:mm:ss");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(startDate);
            int year_day = calendar.get(Calendar.YEAR);
            if (System.currentTimeMillis() > endTime) {
                // The start moves forward by its own year's length, the end by the next year's.
                startTime += (new java.util.GregorianCalendar().isLeapYear(year_day) ? 366 : 365) * 86400000L;
                // For example, if the year after the start's is a leap year, the start moves 365
                // days and the end 366, so Jan 1 to Dec 31 becomes the next year's Jan 1 to Dec
                // 31.
                endTime += (new java.util.GregorianCalendar().isLeapYear(year_day + 1) ? 366 : 365) * 86400000L;
            }
            this.activity.yearStartTime = DateConverter.formatMillis(startTime, "yyyy.MM.dd HH:mm:ss");
            this.activity.yearEndTime = DateConverter.formatMillis(endTime, "yyyy.MM.dd HH:mm:ss");
            // Each branch ends by loading the range it just stored.
            this.activity.loadBills(this.activity.yearStartTime, this.activity.yearEndTime);
        }
    }
}
