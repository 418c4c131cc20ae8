/*
 * Reloads the activity's current date range, and first moves it one period forward when the
 * present time is past its end bound. Levels 1 to 4 cover day, week, month and year ranges; level
 * 0 and any other value do nothing. The check runs once per call, so a range that ended long ago
 * moves forward only one period each time. The resulting bounds are stored back on the activity as
 * yyyy.MM.dd HH:mm:ss text and then passed to loadBills.
 */
package com.velrito.jsq.activity;

import com.velrito.jsq.util.DateConverter;

import java.util.Calendar;
import java.util.Date;

class BillFavourListRefreshRunnable implements Runnable {
    final BillFavourListActivity activity;

    BillFavourListRefreshRunnable(BillFavourListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The locals are declared once and filled per branch; they carry nothing between runs.
        long endTime;
        long startTime;
        Date startDate;
        Calendar calendar;
        int year_day;
        if (this.activity.level == 1) {
            endTime = DateConverter.parseToMillis(this.activity.dayEnd, "yyyy.MM.dd HH:mm:ss");
            startTime = DateConverter.parseToMillis(this.activity.dayStart, "yyyy.MM.dd HH:mm:ss");
            // A range whose end is now or still ahead is kept and only reloaded; a day ending at
            // 23:59:59 tonight does not move.
            if (System.currentTimeMillis() > endTime) {
                // Adding one day, 86,400,000 ms, to both bounds keeps the range's length.
                startTime += 86400000;
                endTime += 86400000;
            }
            // The bounds are stored even when unchanged, so the activity always matches the range
            // just loaded.
            this.activity.dayStart = DateConverter.formatMillis(startTime, "yyyy.MM.dd HH:mm:ss");
            this.activity.dayEnd = DateConverter.formatMillis(endTime, "yyyy.MM.dd HH:mm:ss");
            this.activity.loadBills(this.activity.dayStart, this.activity.dayEnd);
        } else if (this.activity.level == 2) {
            endTime = DateConverter.parseToMillis(this.activity.weekEnd, "yyyy.MM.dd HH:mm:ss");
            startTime = DateConverter.parseToMillis(this.activity.weekStart, "yyyy.MM.dd HH:mm:ss");
            if (System.currentTimeMillis() > endTime) {
                // The week moves forward by 604,800,000 ms, which is seven days.
                startTime += 604800000;
                endTime += 604800000;
            }
            this.activity.weekStart = DateConverter.formatMillis(startTime, "yyyy.MM.dd HH:mm:ss");
            this.activity.weekEnd = DateConverter.formatMillis(endTime, "yyyy.MM.dd HH:mm:ss");
            this.activity.loadBills(this.activity.weekStart, this.activity.weekEnd);
        } else if (this.activity.level == 3) {
            endTime = DateConverter.parseToMillis(this.activity.monthEnd, "yyyy.MM.dd HH:mm:ss");
            startTime = DateConverter.parseToMillis(this.activity.monthStart, "yyyy.MM.dd HH:mm:ss");
            if (System.currentTimeMillis() > endTime) {
                // The Calendar is built only when a shift is needed; it reads the start's year and
                // month in the default time zone.
                startDate = DateConverter.parseMillisToDate(startTime, "yyyy.MM.dd HH:mm:ss");
                calendar = Calendar.getInstance();
                calendar.setTime(startDate);
                // MONTH is zero-based. Start advances by its own month's length and end by the
                // next month's. For example, Jan 1–31 becomes Feb 1–28 in a non-leap year. In
                // December, MONTH + 2 passes 13, January of the next year.
                int days = DateConverter.getDaysInMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
                int month_days = DateConverter.getDaysInMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 2);
                // The long casts keep 31 days, 2,678,400,000 ms, from overflowing int.
                startTime += 86400000 * ((long) days);
                endTime += 86400000 * ((long) month_days);
            }
            this.activity.monthStart = DateConverter.formatMillis(startTime, "yyyy.MM.dd HH:mm:ss");
            this.activity.monthEnd = DateConverter.formatMillis(endTime, "yyyy.MM.dd HH:mm:ss");
            this.activity.loadBills(this.activity.monthStart, this.activity.monthEnd);
        } else if (this.activity.level == 4) {
            endTime = DateConverter.parseToMillis(this.activity.yearEnd, "yyyy.MM.dd HH:mm:ss");
            startTime = DateConverter.parseToMillis(this.activity.yearStart, "yyyy.MM.dd HH:mm:ss");
            startDate = DateConverter.parseMillisToDate(startTime, "yyyy.MM.dd HH:mm:ss");
            calendar = Calendar.getInstance();
            calendar.setTime(startDate);
            // The year is read before the time check, although only the shift inside the check
            // uses it.
            year_day = calendar.get(Calendar.YEAR);
            if (System.currentTimeMillis() > endTime) {
                // The start moves forward by its own year's length, the end by the next year's.
                startTime += (new java.util.GregorianCalendar().isLeapYear(year_day) ? 366 : 365) * 86400000L;
                // For example, if the year after the start's is a leap year, the start moves 365
                // days and the end 366, so Jan 1 to Dec 31 becomes the following year's Jan 1 to
                // Dec 31.
                endTime += (new java.util.GregorianCalendar().isLeapYear(year_day + 1) ? 366 : 365) * 86400000L;
            }
            this.activity.yearStart = DateConverter.formatMillis(startTime, "yyyy.MM.dd HH:mm:ss");
            this.activity.yearEnd = DateConverter.formatMillis(endTime, "yyyy.MM.dd HH:mm:ss");
            // Every branch finishes by loading the range it has just stored.
            this.activity.loadBills(this.activity.yearStart, this.activity.yearEnd);
        }
    }
}
