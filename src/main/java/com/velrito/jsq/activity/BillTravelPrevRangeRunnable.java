package com.velrito.jsq.activity;

import android.widget.Toast;

import com.velrito.jsq.util.DateConverter;

import java.util.Calendar;
import java.util.Date;

/**
 * Steps the bill list one range back: by page at level 0, and by day, week, month or year at
 * levels 1 to 4.
 */
class BillTravelPrevRangeRunnable implements Runnable {

    final BillTravelListActivity activity;

    BillTravelPrevRangeRunnable(BillTravelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.level == 0) {

            // Pages hold 15 bills. If fewer than queryMode × 15 are loaded, the last page was
            // partial and paging stops; e.g. queryMode 2 with 25 bills.
            if (activity.queryMode * 15 > activity.bills.size()) {
                activity.refreshView.finishLoading();
                Toast.makeText(activity.getApplicationContext(), "已经全部加载完毕", Toast.LENGTH_LONG).show();
                return;
            }

            // Null bounds make loadBills go by page count rather than by date.
            activity.queryMode++;
            activity.loadBills(null, null);
        } else if (activity.level == 1) {
            long endTime = DateConverter.parseToMillis(activity.todayEnd, "yyyy.MM.dd HH:mm:ss");
            long startTime = DateConverter.parseToMillis(activity.todayStart, "yyyy.MM.dd HH:mm:ss");

            // Fixed 24-hour step in milliseconds. Start and end move together, so the range keeps
            // its width.
            startTime -= 3600L * 24L * 1000L;
            endTime -= 3600L * 24L * 1000L;

            activity.todayStart = DateConverter.formatMillis(startTime, "yyyy.MM.dd HH:mm:ss");
            activity.todayEnd = DateConverter.formatMillis(endTime, "yyyy.MM.dd HH:mm:ss");
            activity.loadBills(activity.todayStart, activity.todayEnd);
        } else if (activity.level == 2) {
            long endTime = DateConverter.parseToMillis(activity.weekEnd, "yyyy.MM.dd HH:mm:ss");
            long startTime = DateConverter.parseToMillis(activity.weekStart, "yyyy.MM.dd HH:mm:ss");

            startTime -= 3600L * 24L * 7L * 1000L;
            endTime -= 3600L * 24L * 7L * 1000L;

            activity.weekStart = DateConverter.formatMillis(startTime, "yyyy.MM.dd HH:mm:ss");
            activity.weekEnd = DateConverter.formatMillis(endTime, "yyyy.MM.dd HH:mm:ss");
            activity.loadBills(activity.weekStart, activity.weekEnd);
        } else if (activity.level == 3) {
            long endTime = DateConverter.parseToMillis(activity.monthEnd, "yyyy.MM.dd HH:mm:ss");
            long startTime = DateConverter.parseToMillis(activity.monthStart, "yyyy.MM.dd HH:mm:ss");

            Date date = DateConverter.parseMillisToDate(startTime, "yyyy.MM.dd HH:mm:ss");
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            // Per the comments below, lastDayOfMonth is the current month's length and
            // thisDayOfMonth the previous month's. For a 31-day month after a 28-day one, start
            // goes back 28 days to the previous month's first day and end goes back 31 days to its
            // last day.
            int lastDayOfMonth = DateConverter.getDaysInMonth(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1);
            int thisDayOfMonth = DateConverter.getDaysInMonth(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH));

            // 减去上月天数
            startTime -= thisDayOfMonth * 24L * 3600L * 1000L;

            // 减去本月天数
            endTime -= lastDayOfMonth * 24L * 3600L * 1000L;

            activity.monthStart = DateConverter.formatMillis(startTime, "yyyy.MM.dd HH:mm:ss");
            activity.monthEnd = DateConverter.formatMillis(endTime, "yyyy.MM.dd HH:mm:ss");
            activity.loadBills(activity.monthStart, activity.monthEnd);
        } else if (activity.level == 4) {
            long endTime = DateConverter.parseToMillis(activity.yearEnd, "yyyy.MM.dd HH:mm:ss");
            long startTime = DateConverter.parseToMillis(activity.yearStart, "yyyy.MM.dd HH:mm:ss");

            Date date = DateConverter.parseMillisToDate(startTime, "yyyy.MM.dd HH:mm:ss");
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            int year = cal.get(Calendar.YEAR);
            // The Gregorian leap rule on the start year chooses a 366- or 365-day step: divisible
            // by 4 and not by 100, or divisible by 400.
            if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                // 往前一年
                startTime -= 366L * 24 * 3600L * 1000L;
                endTime -= 366L * 24 * 3600L * 1000L;
            } else {
                // 往前一年
                startTime -= 365L * 24 * 3600L * 1000L;
                endTime -= 365L * 24 * 3600L * 1000L;
            }

            activity.yearStart = DateConverter.formatMillis(startTime, "yyyy.MM.dd HH:mm:ss");
            activity.yearEnd = DateConverter.formatMillis(endTime, "yyyy.MM.dd HH:mm:ss");
            activity.loadBills(activity.yearStart, activity.yearEnd);
        }
    }
}
