/*
 * Moves the BillListActivity's current period forward once the present time has passed its end,
 * then reloads bills for that period. activity.level picks the shift: 1 is one day, 2 is seven
 * days, 3 is a month and 4 is a year; any other value does nothing. Each period is stored as a
 * start and end string in "yyyy.MM.dd HH:mm:ss" form. The strings are parsed to milliseconds,
 * shifted, and written back before loadBills runs, so the fields and the loaded range match. One
 * run moves at most one period, and it reloads even when nothing moved.
 */
package com.velrito.jsq.activity;

import com.velrito.jsq.util.DateConverter;

import java.util.Calendar;
import java.util.Date;

class BillDateRollTask implements Runnable {
	final BillListActivity activity;
	
	BillDateRollTask(BillListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.level==1) {
			long day_end = DateConverter.parseToMillis(activity.dayEnd, "yyyy.MM.dd HH:mm:ss");
			long day_start = DateConverter.parseToMillis(activity.dayStart, "yyyy.MM.dd HH:mm:ss");
			
			if (System.currentTimeMillis()>day_end) {
				// 24*3600*1000 is 86,400,000, which fits in an int; the week value of 604,800,000
				// below also fits.
				day_start = day_start + 24*3600*1000;
				day_end = day_end + 24*3600*1000;
			}
			
			activity.dayStart = DateConverter.formatMillis(day_start, "yyyy.MM.dd HH:mm:ss");
			activity.dayEnd = DateConverter.formatMillis(day_end, "yyyy.MM.dd HH:mm:ss");
			
			activity.loadBills(activity.dayStart, activity.dayEnd);
		} else if (activity.level==2) {
			long week_end = DateConverter.parseToMillis(activity.weekEnd, "yyyy.MM.dd HH:mm:ss");
			long week_start = DateConverter.parseToMillis(activity.weekStart, "yyyy.MM.dd HH:mm:ss");
			
			if (System.currentTimeMillis()>week_end) {
				week_start = week_start + 24*3600*1000*7;
				week_end = week_end + 24*3600*1000*7;
			}
			
			activity.weekStart = DateConverter.formatMillis(week_start, "yyyy.MM.dd HH:mm:ss");
			activity.weekEnd = DateConverter.formatMillis(week_end, "yyyy.MM.dd HH:mm:ss");
			
			activity.loadBills(activity.weekStart, activity.weekEnd);
		} else if (activity.level==3) {
			long month_end = DateConverter.parseToMillis(activity.monthEnd, "yyyy.MM.dd HH:mm:ss");
			long month_start = DateConverter.parseToMillis(activity.monthStart, "yyyy.MM.dd HH:mm:ss");
			if (System.currentTimeMillis()>month_end) {
				Date date = DateConverter.parseMillisToDate(month_start, "yyyy.MM.dd HH:mm:ss");
				Calendar cal = Calendar.getInstance();
				cal.setTime(date);
				// Calendar.MONTH is 0-based, so +1 is the start's own month number and +2 is the
				// month after it.
				int this_days = DateConverter.getDaysInMonth(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+1);
				int next_days = DateConverter.getDaysInMonth(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+2);
				// The 24L literal matters: 31 days is 2,678,400,000 ms, which exceeds the int
				// maximum of 2,147,483,647. For a 31-day month followed by a 28-day month, start
				// moves 31 days and end moves 28.
				month_start = month_start + 24L*3600*1000*this_days;
				month_end = month_end + 24L*3600*1000*next_days;
			}
			
			activity.monthStart = DateConverter.formatMillis(month_start, "yyyy.MM.dd HH:mm:ss");
			activity.monthEnd = DateConverter.formatMillis(month_end, "yyyy.MM.dd HH:mm:ss");
			
			activity.loadBills(activity.monthStart, activity.monthEnd);
		} else if (activity.level==4) {
			long year_end = DateConverter.parseToMillis(activity.yearEnd, "yyyy.MM.dd HH:mm:ss");
			long year_start = DateConverter.parseToMillis(activity.yearStart, "yyyy.MM.dd HH:mm:ss");
			
			// The year of the start time drives both leap checks below. A non-leap start year
			// followed by a leap year moves start 365 days and end 366.
			Date date = DateConverter.parseMillisToDate(year_start, "yyyy.MM.dd HH:mm:ss");
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			int year_num = cal.get(Calendar.YEAR);
			
			if (System.currentTimeMillis()>year_end) {
				// The start moves forward by its own year's length, the end by the next year's.
				year_start += (new java.util.GregorianCalendar().isLeapYear(year_num) ? 366 : 365) * 86400000L;
				year_end += (new java.util.GregorianCalendar().isLeapYear(year_num + 1) ? 366 : 365) * 86400000L;
			}
			
			activity.yearStart = DateConverter.formatMillis(year_start, "yyyy.MM.dd HH:mm:ss");
			activity.yearEnd = DateConverter.formatMillis(year_end, "yyyy.MM.dd HH:mm:ss");
			
			activity.loadBills(activity.yearStart, activity.yearEnd);
		}
	}
}
