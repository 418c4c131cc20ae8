/*
 * Steps the business bill list one period or page further back when more rows are requested, then
 * reloads bills through the activity. The activity's level picks the mode. Level 0 pages through
 * the list by counting 15-row pages in queryType. Levels 1 to 4 shift a day, week, month or year
 * window kept as "yyyy.MM.dd HH:mm:ss" strings on the activity. Each branch parses both bounds,
 * moves them, writes them back to the activity fields and only then calls loadBills, so the stored
 * window matches what is queried.
 */
package com.velrito.jsq.activity;

import android.widget.Toast;

import com.velrito.jsq.util.DateConverter;

import java.util.Calendar;
import java.util.Date;

class BillBusinessPagingTask implements Runnable {
    /**
     * Shared with the activity: this task reads and overwrites its level, counter and window
     * fields directly.
     */
    final BillBusinessListActivity activity;

    BillBusinessPagingTask(BillBusinessListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.level == 0) {
            // Each page is 15 rows, so once queryType pages would hold more than has arrived the
            // list is complete. For example, queryType 2 with 27 bills gives 30 > 27 and stops,
            // while 30 bills gives 30 > 30, which is false, so page 3 is requested.
            if ((activity.queryType * 15) > activity.bills.size()) {
                activity.pullToRefreshView.onFooterRefreshComplete();
                Toast.makeText(activity.getApplicationContext(), "已经全部加载完毕", Toast.LENGTH_LONG).show();
            } else {
                activity.queryType++;
                activity.loadBills(null, null);
            }
        } else if (activity.level == 1) {
            long endTime = DateConverter.parseToMillis(activity.todayEnd, "yyyy.MM.dd HH:mm:ss");
            // 86400000 ms is one day; both bounds move back by it, so the window stays one day
            // wide.
            long time = DateConverter.parseToMillis(activity.todayStart, "yyyy.MM.dd HH:mm:ss") - 86400000;

            activity.todayStart = DateConverter.formatMillis(time, "yyyy.MM.dd HH:mm:ss");
            activity.todayEnd = DateConverter.formatMillis(endTime - 86400000, "yyyy.MM.dd HH:mm:ss");

            activity.loadBills(activity.todayStart, activity.todayEnd);
        } else if (activity.level == 2) {
            long endTime = DateConverter.parseToMillis(activity.weekEnd, "yyyy.MM.dd HH:mm:ss");
            // 604800000 ms is seven days, so the window moves back one whole week.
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

            // Calendar.MONTH is zero-based, so adding 1 gives the start's own month number and the
            // raw value gives the previous month's number. The start steps back by the previous
            // month's length and the end by the current month's, which moves the window back to
            // the previous month.
            daysInThisMonth = DateConverter.getDaysInMonth(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
            daysInLastMonth = DateConverter.getDaysInMonth(c.get(Calendar.YEAR), c.get(Calendar.MONTH));

            // The L suffix keeps the product in long; 31 days in int would be 2,678,400,000 ms,
            // past the int limit.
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


            // The year is read from the window start and decides both leap-year checks below.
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
