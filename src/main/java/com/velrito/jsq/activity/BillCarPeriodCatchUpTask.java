/*
 * Advances the car bill list's period window to the next period once the current one has ended,
 * then reloads bills for it; levels 1 to 4 are handled and level 0 is left untouched. Each branch
 * parses the start and end strings and compares the current time with the end. Only when now is
 * past the end do both bounds advance by one period. The window is always written back and
 * reloaded, so calling this while the period is current simply refreshes it.
 */
package com.velrito.jsq.activity;

import com.velrito.jsq.util.DateConverter;

import java.util.Calendar;
import java.util.Date;

class BillCarPeriodCatchUpTask implements Runnable {
    final BillCarListActivity activity;

    BillCarPeriodCatchUpTask(BillCarListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.level == 1) {
            long endTime = DateConverter.parseToMillis(activity.dayEnd, "yyyy.MM.dd HH:mm:ss");
            long time = DateConverter.parseToMillis(activity.dayStart, "yyyy.MM.dd HH:mm:ss");

            // The check uses the end bound, so a day that still contains now stays selected;
            // 86400000 ms is one day.
            if (System.currentTimeMillis() > endTime) {
                time = time + 86400000;
                endTime = endTime + 86400000;
            }

            activity.dayStart = DateConverter.formatMillis(time, "yyyy.MM.dd HH:mm:ss");
            activity.dayEnd = DateConverter.formatMillis(endTime, "yyyy.MM.dd HH:mm:ss");

            activity.loadBills(activity.dayStart, activity.dayEnd);
        } else if (activity.level == 2) {
            long endTime = DateConverter.parseToMillis(activity.weekEnd, "yyyy.MM.dd HH:mm:ss");
            long time = DateConverter.parseToMillis(activity.weekStart, "yyyy.MM.dd HH:mm:ss");

            // 604800000 ms is seven days, so a past week rolls forward to the next.
            if (System.currentTimeMillis() > endTime) {
                time = time + 604800000;
                endTime = endTime + 604800000;
            }

            activity.weekStart = DateConverter.formatMillis(time, "yyyy.MM.dd HH:mm:ss");
            activity.weekEnd = DateConverter.formatMillis(endTime, "yyyy.MM.dd HH:mm:ss");

            activity.loadBills(activity.weekStart, activity.weekEnd);
        } else if (activity.level == 3) {
            long endTime = DateConverter.parseToMillis(activity.monthEnd, "yyyy.MM.dd HH:mm:ss");
            long time = DateConverter.parseToMillis(activity.monthStart, "yyyy.MM.dd HH:mm:ss");

            if (System.currentTimeMillis() > endTime) {
                int daysInThisMonth = 0;
                int daysInNextMonth = 0;

                Date date = DateConverter.parseMillisToDate(time, "yyyy.MM.dd HH:mm:ss");
                Calendar c = Calendar.getInstance();
                c.setTime(date);

                // Calendar.MONTH is zero-based, so +1 is the start's month and +2 the following
                // month. The start moves by the current month's length and the end by the next
                // month's.
                daysInThisMonth = DateConverter.getDaysInMonth(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
                daysInNextMonth = DateConverter.getDaysInMonth(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 2);

                // The long literal avoids int overflow: 31 days would be 2,678,400,000 ms.
                time = time + (daysInThisMonth * 86400000L);
                endTime = endTime + (daysInNextMonth * 86400000L);
            }

            activity.monthStart = DateConverter.formatMillis(time, "yyyy.MM.dd HH:mm:ss");
            activity.monthEnd = DateConverter.formatMillis(endTime, "yyyy.MM.dd HH:mm:ss");

            activity.loadBills(activity.monthStart, activity.monthEnd);
        } else if (activity.level == 4) {
            long endTime = DateConverter.parseToMillis(activity.yearEnd, "yyyy.MM.dd HH:mm:ss");
            long time = DateConverter.parseToMillis(activity.yearStart, "yyyy.MM.dd HH:mm:ss");

            Date date = DateConverter.parseMillisToDate(time, "yyyy.MM.dd HH:mm:ss");
            Calendar c = Calendar.getInstance();
            c.setTime(date);

            // The year comes from the window start and is read before the check; it only sets the
            // step sizes.
            int year = c.get(Calendar.YEAR);

            if (System.currentTimeMillis() > endTime) {

                // The start moves forward by its own year's length, the end by the next year's.
                time += (new java.util.GregorianCalendar().isLeapYear(year) ? 366 : 365) * 86400000L;
                endTime += (new java.util.GregorianCalendar().isLeapYear(year + 1) ? 366 : 365) * 86400000L;
            }

            activity.yearStart = DateConverter.formatMillis(time, "yyyy.MM.dd HH:mm:ss");
            activity.yearEnd = DateConverter.formatMillis(endTime, "yyyy.MM.dd HH:mm:ss");

            activity.loadBills(activity.yearStart, activity.yearEnd);
        }
    }
}
