/*
 * Moves a bill list on by one step each time it runs, and the step depends on the activity's level
 * field. At level 0 it asks for one more batch of 15 rows, unless the list already holds fewer
 * rows than the batches requested. At levels 1 to 4 it slides the stored day, week, month or year
 * range one period earlier and reloads; any other level does nothing. It reads and rewrites the
 * activity's fields directly, so level and the range strings must be set before it runs. Each
 * bound is kept as yyyy.MM.dd HH:mm:ss text: it is parsed to milliseconds, shifted, formatted back
 * into the activity, then passed to loadBills.
 */
package com.velrito.jsq.activity;

import android.widget.Toast;

import com.velrito.jsq.util.DateConverter;

import java.util.Calendar;
import java.util.Date;

class BillDecorationListDateRunnable implements Runnable {
    /**
     * Activity whose level, billType, bills and range fields this runnable reads and overwrites.
     */
    final BillDecorationListActivity activity;

    BillDecorationListDateRunnable(BillDecorationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Level 0 pages by row count, not by date.
        if (this.activity.level == 0) {
            // billType serves here as a batch counter at 15 rows per batch. With billType 2 and 30
            // bills, 30 is not above 30, so another batch is requested. With 25 bills the last
            // batch came back short, so loading stops.
            if (this.activity.billType * 15 > this.activity.bills.size()) {
                // Ends the footer refresh, since this branch starts no further load.
                this.activity.refreshView.onFooterRefreshComplete();
                // The toast says everything has been loaded; duration 1 is Toast.LENGTH_LONG.
                Toast.makeText(this.activity.getApplicationContext(), "已经全部加载完毕", 1).show();
            } else {
                // The counter is raised before loadBills runs, and null bounds mean no date range
                // is passed.
                this.activity.billType = this.activity.billType + 1;
                this.activity.loadBills(null, null);
            }
        } else if (this.activity.level == 1) {
            long endTime = DateConverter.parseToMillis(this.activity.dayEndTime, "yyyy.MM.dd HH:mm:ss");
            // 86,400,000 ms is one day. Both bounds move back by it, so for example 00:00:00 to
            // 23:59:59 of one day becomes the same hours of the day before.
            long startTime = DateConverter.parseToMillis(this.activity.dayStartTime, "yyyy.MM.dd HH:mm:ss") + (-86400000);
            // The shifted bounds are stored back on the activity before loading, so the next run
            // starts from them.
            this.activity.dayStartTime = DateConverter.formatMillis(startTime, "yyyy.MM.dd HH:mm:ss");
            this.activity.dayEndTime = DateConverter.formatMillis((-86400000) + endTime, "yyyy.MM.dd HH:mm:ss");
            this.activity.loadBills(this.activity.dayStartTime, this.activity.dayEndTime);
        } else if (this.activity.level == 2) {
            long endTime = DateConverter.parseToMillis(this.activity.weekEndTime, "yyyy.MM.dd HH:mm:ss");
            // 604,800,000 ms is seven days, so the week range slides back one whole week and keeps
            // its length.
            long startTime = DateConverter.parseToMillis(this.activity.weekStartTime, "yyyy.MM.dd HH:mm:ss") + (-604800000);
            this.activity.weekStartTime = DateConverter.formatMillis(startTime, "yyyy.MM.dd HH:mm:ss");
            this.activity.weekEndTime = DateConverter.formatMillis((-604800000) + endTime, "yyyy.MM.dd HH:mm:ss");
            this.activity.loadBills(this.activity.weekStartTime, this.activity.weekEndTime);
        } else if (this.activity.level == 3) {
            long endTime = DateConverter.parseToMillis(this.activity.monthEndTime, "yyyy.MM.dd HH:mm:ss");
            long startTime = DateConverter.parseToMillis(this.activity.monthStartTime, "yyyy.MM.dd HH:mm:ss");
            // The start bound becomes a Date so that a Calendar in the default time zone can
            // report its year and month.
            Date startDate = DateConverter.parseMillisToDate(startTime, "yyyy.MM.dd HH:mm:ss");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(startDate);
            // MONTH is zero-based, so MONTH + 1 is the start's month.
            // It is read before startTime moves.
            int month_days = DateConverter.getDaysInMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
            // Start moves back by the previous month's length (getDaysInMonth of MONTH; 0 in January
            // is December of the year before) and end by the start month's length. For example,
            // Mar 1–31 becomes Feb 1–28 in a non-leap year.
            startTime -= DateConverter.getDaysInMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)) * 86400000L;
            this.activity.monthStartTime = DateConverter.formatMillis(startTime, "yyyy.MM.dd HH:mm:ss");
            // month_days is widened to long before multiplying: 31 days is 2,678,400,000 ms,
            // beyond int's 2,147,483,647.
            this.activity.monthEndTime = DateConverter.formatMillis(endTime - (((long) month_days) * 86400000), "yyyy.MM.dd HH:mm:ss");
            this.activity.loadBills(this.activity.monthStartTime, this.activity.monthEndTime);
        } else if (this.activity.level == 4) {
            long endTime = DateConverter.parseToMillis(this.activity.yearEndTime, "yyyy.MM.dd HH:mm:ss");
            long startTime = DateConverter.parseToMillis(this.activity.yearStartTime, "yyyy.MM.dd HH:mm:ss");
            Date startDate = DateConverter.parseMillisToDate(startTime, "yyyy.MM.dd HH:mm:ss");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(startDate);
            // year_day is the calendar year of the start bound, and both year shifts are keyed to
            // it.
            int year_day = calendar.get(Calendar.YEAR);
            // The start moves back by the previous year's length, the end by its own year's.
            startTime -= (new java.util.GregorianCalendar().isLeapYear(year_day - 1) ? 366 : 365) * 86400000L;
            // For example, if the start's year is a leap year, the start moves back 365 days and
            // the end 366, so Jan 1 to Dec 31 of that year becomes the same span of the year
            // before.
            endTime -= (new java.util.GregorianCalendar().isLeapYear(year_day) ? 366 : 365) * 86400000L;
            this.activity.yearStartTime = DateConverter.formatMillis(startTime, "yyyy.MM.dd HH:mm:ss");
            this.activity.yearEndTime = DateConverter.formatMillis(endTime, "yyyy.MM.dd HH:mm:ss");
            // The updated text bounds, not the millisecond values, are what loadBills receives.
            this.activity.loadBills(this.activity.yearStartTime, this.activity.yearEndTime);
        }
    }
}
