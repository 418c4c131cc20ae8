/*
 * Shifts a bill list by one step per run, and the step is chosen by the activity's level field.
 * Level 0 requests one more 15-row batch unless the list is already shorter than the batches asked
 * for. Levels 1 to 4 move the stored day, week, month or year range one period earlier and reload
 * it; other levels do nothing. Every bound lives on the activity as yyyy.MM.dd HH:mm:ss text: it
 * is parsed to milliseconds, shifted, written back and handed to loadBills. The activity's fields
 * must be set before this runs, because the runnable changes them in place.
 */
package com.velrito.jsq.activity;

import android.widget.Toast;

import com.velrito.jsq.util.DateConverter;

import java.util.Calendar;
import java.util.Date;

class BillFavourListDateRunnable implements Runnable {
    final BillFavourListActivity activity;

    BillFavourListDateRunnable(BillFavourListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The locals are declared once and assigned inside each branch; none carries a value
        // between branches or between runs.
        long endTime;
        long startTime;
        Date startDate;
        Calendar calendar;
        int month_days;
        int year_day;
        if (this.activity.level == 0) {
            // accountType acts here as a batch counter of 15 rows. With accountType 3 and 45
            // bills, 45 is not above 45, so another batch loads. With 40 bills the last batch was
            // short, so loading stops.
            if (this.activity.accountType * 15 > this.activity.bills.size()) {
                // Closes the footer refresh, because this branch starts no load.
                this.activity.refreshView.onFooterRefreshComplete();
                // The toast reports that everything has been loaded; duration 1 is
                // Toast.LENGTH_LONG.
                Toast.makeText(this.activity.getApplicationContext(), "已经全部加载完毕", 1).show();
            } else {
                // The counter rises before loadBills, which gets null bounds, so no date range is
                // applied.
                this.activity.accountType = this.activity.accountType + 1;
                this.activity.loadBills(null, null);
            }
        } else if (this.activity.level == 1) {
            endTime = DateConverter.parseToMillis(this.activity.dayEnd, "yyyy.MM.dd HH:mm:ss");
            // Both bounds move back 86,400,000 ms, one day. For example, 00:00:00 to 23:59:59 of a
            // day becomes the same hours of the day before.
            startTime = DateConverter.parseToMillis(this.activity.dayStart, "yyyy.MM.dd HH:mm:ss") + (-86400000);
            // The new bounds are saved on the activity, so the next run continues from them.
            this.activity.dayStart = DateConverter.formatMillis(startTime, "yyyy.MM.dd HH:mm:ss");
            this.activity.dayEnd = DateConverter.formatMillis((-86400000) + endTime, "yyyy.MM.dd HH:mm:ss");
            this.activity.loadBills(this.activity.dayStart, this.activity.dayEnd);
        } else if (this.activity.level == 2) {
            endTime = DateConverter.parseToMillis(this.activity.weekEnd, "yyyy.MM.dd HH:mm:ss");
            // 604,800,000 ms is seven days, so the week range steps back a whole week and keeps
            // its length.
            startTime = DateConverter.parseToMillis(this.activity.weekStart, "yyyy.MM.dd HH:mm:ss") + (-604800000);
            this.activity.weekStart = DateConverter.formatMillis(startTime, "yyyy.MM.dd HH:mm:ss");
            this.activity.weekEnd = DateConverter.formatMillis((-604800000) + endTime, "yyyy.MM.dd HH:mm:ss");
            this.activity.loadBills(this.activity.weekStart, this.activity.weekEnd);
        } else if (this.activity.level == 3) {
            endTime = DateConverter.parseToMillis(this.activity.monthEnd, "yyyy.MM.dd HH:mm:ss");
            startTime = DateConverter.parseToMillis(this.activity.monthStart, "yyyy.MM.dd HH:mm:ss");
            // Converting the start to a Date lets a Calendar in the default time zone give its
            // year and month.
            startDate = DateConverter.parseMillisToDate(startTime, "yyyy.MM.dd HH:mm:ss");
            calendar = Calendar.getInstance();
            calendar.setTime(startDate);
            // MONTH is zero-based, so this is the start month's length.
            // It is read before startTime changes.
            month_days = DateConverter.getDaysInMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
            // Start moves back by the previous month's length (getDaysInMonth of MONTH; 0 in January
            // is December of the year before) and end by the start month's length. For example,
            // Mar 1–31 becomes Feb 1–28 in a non-leap year.
            startTime -= DateConverter.getDaysInMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)) * 86400000L;
            this.activity.monthStart = DateConverter.formatMillis(startTime, "yyyy.MM.dd HH:mm:ss");
            // The cast to long before multiplying matters: 31 days is 2,678,400,000 ms, past int's
            // 2,147,483,647.
            this.activity.monthEnd = DateConverter.formatMillis(endTime - (((long) month_days) * 86400000), "yyyy.MM.dd HH:mm:ss");
            this.activity.loadBills(this.activity.monthStart, this.activity.monthEnd);
        } else if (this.activity.level == 4) {
            endTime = DateConverter.parseToMillis(this.activity.yearEnd, "yyyy.MM.dd HH:mm:ss");
            startTime = DateConverter.parseToMillis(this.activity.yearStart, "yyyy.MM.dd HH:mm:ss");
            startDate = DateConverter.parseMillisToDate(startTime, "yyyy.MM.dd HH:mm:ss");
            calendar = Calendar.getInstance();
            calendar.setTime(startDate);
            // year_day is the start bound's calendar year, and both year shifts are keyed to it.
            year_day = calendar.get(Calendar.YEAR);
            // The start moves back by the previous year's length, the end by its own year's.
            startTime -= (new java.util.GregorianCalendar().isLeapYear(year_day - 1) ? 366 : 365) * 86400000L;
            // For example, if the start's year is a leap year, the start moves back 365 days and
            // the end 366, so Jan 1 to Dec 31 of that year becomes the same span of the year
            // before.
            endTime -= (new java.util.GregorianCalendar().isLeapYear(year_day) ? 366 : 365) * 86400000L;
            this.activity.yearStart = DateConverter.formatMillis(startTime, "yyyy.MM.dd HH:mm:ss");
            this.activity.yearEnd = DateConverter.formatMillis(endTime, "yyyy.MM.dd HH:mm:ss");
            // loadBills receives the updated text bounds, not the millisecond values.
            this.activity.loadBills(this.activity.yearStart, this.activity.yearEnd);
        }
    }
}
