/*
 * Steps the car bill list one period or page further back and reloads it through the activity.
 * Level 0 pages by counting 15-row pages in queryMode. Levels 1 to 4 move a day, week, month or
 * year window held as "yyyy.MM.dd HH:mm:ss" strings. Each branch parses both bounds, shifts them,
 * stores them back on the activity and then calls loadBills with the new bounds, so the activity's
 * fields and the query agree.
 */
package com.velrito.jsq.activity;

import android.widget.Toast;

import com.velrito.jsq.util.DateConverter;

import java.util.Calendar;
import java.util.Date;

class BillCarPagingTask implements Runnable {
    /**
     * This task mutates the activity's level-specific fields directly, so it must run on the
     * activity that owns them.
     */
    final BillCarListActivity activity;

    BillCarPagingTask(BillCarListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.level == 0) {
            // Pages hold 15 rows; when queryMode pages would exceed the bills loaded, the footer
            // spinner is stopped. For example, queryMode 3 with 44 bills gives 45 > 44 and ends,
            // while 45 bills requests page 4.
            if ((activity.queryMode * 15) > activity.bills.size()) {
                activity.refreshView.onFooterRefreshComplete();
                Toast.makeText(activity.getApplicationContext(), "已经全部加载完毕", Toast.LENGTH_LONG).show();
            } else {
                activity.queryMode++;
                activity.loadBills(null, null);
            }
        } else if (activity.level == 1) {
            long endTime = DateConverter.parseToMillis(activity.dayEnd, "yyyy.MM.dd HH:mm:ss");
            // Both bounds move back 86400000 ms, which is one day, keeping the window's width.
            long time = DateConverter.parseToMillis(activity.dayStart, "yyyy.MM.dd HH:mm:ss") - 86400000;

            activity.dayStart = DateConverter.formatMillis(time, "yyyy.MM.dd HH:mm:ss");
            activity.dayEnd = DateConverter.formatMillis(endTime - 86400000, "yyyy.MM.dd HH:mm:ss");

            activity.loadBills(activity.dayStart, activity.dayEnd);
        } else if (activity.level == 2) {
            long endTime = DateConverter.parseToMillis(activity.weekEnd, "yyyy.MM.dd HH:mm:ss");
            // 604800000 ms is seven days, so the window moves back one week.
            long time = DateConverter.parseToMillis(activity.weekStart, "yyyy.MM.dd HH:mm:ss") - 604800000;

            activity.weekStart = DateConverter.formatMillis(time, "yyyy.MM.dd HH:mm:ss");
            activity.weekEnd = DateConverter.formatMillis(endTime - 604800000, "yyyy.MM.dd HH:mm:ss");

            activity.loadBills(activity.weekStart, activity.weekEnd);
        } else if (activity.level == 3) {
            long endTime = DateConverter.parseToMillis(activity.monthEnd, "yyyy.MM.dd HH:mm:ss");
            long time = DateConverter.parseToMillis(activity.monthStart, "yyyy.MM.dd HH:mm:ss");
            int daysInThisMonth = 0;
            int daysInLastMonth = 0;

            Date date = DateConverter.parseMillisToDate(time, "yyyy.MM.dd HH:mm:ss");
            Calendar c = Calendar.getInstance();
            c.setTime(date);

            // Zero-based Calendar.MONTH plus 1 is the start's month number, and the raw value is
            // the previous month's number. The start moves back by the previous month's day count
            // and the end by the current month's count.
            daysInThisMonth = DateConverter.getDaysInMonth(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
            daysInLastMonth = DateConverter.getDaysInMonth(c.get(Calendar.YEAR), c.get(Calendar.MONTH));

            // Multiplying by 86400000L keeps the arithmetic in long; 31 days in int would overflow
            // at 2,678,400,000 ms.
            time = time - (daysInLastMonth * 86400000L);

            activity.monthStart = DateConverter.formatMillis(time, "yyyy.MM.dd HH:mm:ss");
            activity.monthEnd = DateConverter.formatMillis(endTime - (daysInThisMonth * 86400000L), "yyyy.MM.dd HH:mm:ss");

            activity.loadBills(activity.monthStart, activity.monthEnd);
        } else if (activity.level == 4) {
            long endTime = DateConverter.parseToMillis(activity.yearEnd, "yyyy.MM.dd HH:mm:ss");
            long time = DateConverter.parseToMillis(activity.yearStart, "yyyy.MM.dd HH:mm:ss");

            Date date = DateConverter.parseMillisToDate(time, "yyyy.MM.dd HH:mm:ss");
            Calendar c = Calendar.getInstance();
            c.setTime(date);


            // The year of the window start decides both leap-year checks below.
            int year = c.get(Calendar.YEAR);

            // The start moves back by the previous year's length, the end by its own year's.
            time -= (new java.util.GregorianCalendar().isLeapYear(year - 1) ? 366 : 365) * 86400000L;
            endTime -= (new java.util.GregorianCalendar().isLeapYear(year) ? 366 : 365) * 86400000L;

            activity.yearStart = DateConverter.formatMillis(time, "yyyy.MM.dd HH:mm:ss");
            activity.yearEnd = DateConverter.formatMillis(endTime, "yyyy.MM.dd HH:mm:ss");

            activity.loadBills(activity.yearStart, activity.yearEnd);
        }
    }
}
