/*
 * Moves the bill list one period back for the current level and reloads it, like the forward
 * runnable except that the shift here always happens. Level 0 pages instead: it raises queryMode
 * and calls loadBills with null bounds until the loaded bills run out. Levels 1 to 4 parse the
 * level's start and end strings, subtract a day, seven days, a month or a year, write them back
 * and reload that range.
 */
package com.velrito.jsq.activity;

import android.widget.Toast;

import com.velrito.jsq.util.DateConverter;

import java.util.Calendar;
import java.util.Date;

class BillTravelPrevRangeRunnable implements Runnable {

    final BillTravelListActivity activity;

    BillTravelPrevRangeRunnable(BillTravelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.level == 0) {

            // Stops paging once fewer bills have loaded than queryMode times 15: with queryMode 2,
            // 30 bills allow another page, while 25 bills end paging with the footer reset and a
            // toast.
            if (activity.queryMode * 15 > activity.bills.size()) {
                activity.refreshView.onFooterRefreshComplete();
                Toast.makeText(activity.getApplicationContext(), "已经全部加载完毕", Toast.LENGTH_LONG).show();
                return;
            }

            // Each page that passes the check adds one to queryMode, so the threshold in the check
            // grows by 15 per page.
            activity.queryMode++;
            activity.loadBills(null, null);
        } else if (activity.level == 1) {
            long endTime = DateConverter.parseToMillis(activity.N, "yyyy.MM.dd HH:mm:ss");
            long startTime = DateConverter.parseToMillis(activity.M, "yyyy.MM.dd HH:mm:ss");

            startTime -= 3600L * 24L * 1000L;
            endTime -= 3600L * 24L * 1000L;

            activity.M = DateConverter.formatMillis(startTime, "yyyy.MM.dd HH:mm:ss");
            activity.N = DateConverter.formatMillis(endTime, "yyyy.MM.dd HH:mm:ss");
            activity.loadBills(activity.M, activity.N);
        } else if (activity.level == 2) {
            long endTime = DateConverter.parseToMillis(activity.P, "yyyy.MM.dd HH:mm:ss");
            long startTime = DateConverter.parseToMillis(activity.O, "yyyy.MM.dd HH:mm:ss");

            startTime -= 3600L * 24L * 7L * 1000L;
            endTime -= 3600L * 24L * 7L * 1000L;

            activity.O = DateConverter.formatMillis(startTime, "yyyy.MM.dd HH:mm:ss");
            activity.P = DateConverter.formatMillis(endTime, "yyyy.MM.dd HH:mm:ss");
            activity.loadBills(activity.O, activity.P);
        } else if (activity.level == 3) {
            long endTime = DateConverter.parseToMillis(activity.R, "yyyy.MM.dd HH:mm:ss");
            long startTime = DateConverter.parseToMillis(activity.Q, "yyyy.MM.dd HH:mm:ss");

            Date date = DateConverter.parseMillisToDate(startTime, "yyyy.MM.dd HH:mm:ss");
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            // Calendar months count from zero, so MONTH + 1 passed to getDaysInMonth names the
            // start's own month and MONTH the month before it. The start goes back by the previous
            // month's days and the end by the start month's days, so a range from March 1 to the
            // end of March 31 becomes February 1 to February 28 in a common year.
            int lastDayOfMonth = DateConverter.getDaysInMonth(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1);
            int thisDayOfMonth = DateConverter.getDaysInMonth(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH));

            // 减去上月天数
            startTime -= thisDayOfMonth * 24L * 3600L * 1000L;

            // 减去本月天数
            endTime -= lastDayOfMonth * 24L * 3600L * 1000L;

            activity.Q = DateConverter.formatMillis(startTime, "yyyy.MM.dd HH:mm:ss");
            activity.R = DateConverter.formatMillis(endTime, "yyyy.MM.dd HH:mm:ss");
            activity.loadBills(activity.Q, activity.R);
        } else if (activity.level == 4) {
            long endTime = DateConverter.parseToMillis(activity.T, "yyyy.MM.dd HH:mm:ss");
            long startTime = DateConverter.parseToMillis(activity.S, "yyyy.MM.dd HH:mm:ss");

            Date date = DateConverter.parseMillisToDate(startTime, "yyyy.MM.dd HH:mm:ss");
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // Both year lengths are counted from the start's year, read before the shift.
            int year = cal.get(Calendar.YEAR);
            // The start moves back by the previous year's length, the end by its own year's.
            startTime -= (new java.util.GregorianCalendar().isLeapYear(year - 1) ? 366 : 365) * 86400000L;
            endTime -= (new java.util.GregorianCalendar().isLeapYear(year) ? 366 : 365) * 86400000L;

            activity.S = DateConverter.formatMillis(startTime, "yyyy.MM.dd HH:mm:ss");
            activity.T = DateConverter.formatMillis(endTime, "yyyy.MM.dd HH:mm:ss");
            activity.loadBills(activity.S, activity.T);
        }
    }
}
