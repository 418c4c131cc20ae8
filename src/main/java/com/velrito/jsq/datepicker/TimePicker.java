/*
 * Builds a row of five wheels in the host view, each with a numeric adapter and a display format.
 * The choices read back as year, 1-based month, day, hour and minute. Wheel items are offsets:
 * year item 0 is 1990, and month and day item 0 are 1. Turning the year or month wheel rebuilds
 * the day adapter for that month's length. setTime or setDate must run before any getter, because
 * the wheels are created there.
 */
package com.velrito.jsq.datepicker;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velrito.jsq.wiget.NumericWheelAdapter;
import com.velrito.jsq.wiget.OnWheelChangedListener;
import com.velrito.jsq.wiget.WheelDataAdapter;
import com.velrito.jsq.wiget.WheelViewDw;

import java.util.Calendar;

/**
 * Year, month, day, hour and minute wheels placed in the given ViewGroup; a value of -1 given to
 * setDate/setTime hides that wheel. The day wheel follows the chosen month's length.
 */
public class TimePicker {
	/**
	 * Inclusive range of the year wheel; item index = year - START_YEAR.
	 */
	private static final int START_YEAR = 1990, END_YEAR = 2100;
	/**
	 * Read when each wheel is created to set its text size to 3% of this value, so set it before
	 * setTime. Left at 0, the text size is 0.
	 */
	public int screenHeight;
	private View view;
	private boolean hasTime;
	private WheelViewDw year, month, day, hour, minute;

	/**
	 * The activity argument is not read, and this form never shows the hour and minute wheels.
	 */
	public TimePicker(View view, Activity activity) {
		this(view, false);
	}

	public TimePicker(View view, boolean hasTime) {
		this.view = view;
		this.hasTime = hasTime;
	}

	/** month is 0-based as in Calendar. */
	public void setDate(int y, int m, int d) {
		setTime(y, m, d, -1, -1);
	}

	public void setTime(int y, int m, int d, int h, int min) {
		LinearLayout row = new LinearLayout(view.getContext());
		((ViewGroup) view).addView(row, new ViewGroup.LayoutParams(-1, -1));
		// A negative year selects the current year; for example, y = 2024 gives item 34. Hidden
		// wheels still hold a value, so getYear still returns a year.
		year = wheel(row, new NumericWheelAdapter(START_YEAR, END_YEAR, "%d年"), false,
				(y < 0 ? Calendar.getInstance().get(Calendar.YEAR) : y) - START_YEAR, y >= 0);
		// The 0-based month is used directly as the item index; for example, m = 1 selects "2月".
		month = wheel(row, new NumericWheelAdapter(1, 12, "%d月"), true, Math.max(m, 0), m >= 0);
		day = wheel(row, new NumericWheelAdapter(1, 31, "%d日"), true, 0, d >= 0);
		// Narrows the day wheel to the selected month before the day is chosen; for example, 2024
		// with month item 1 gives 1..29.
		updateDays();
		// d is 1-based; -1 or 0 selects day 1.
		day.setCurrentItem(Math.max(d, 1) - 1);
		hour = wheel(row, new NumericWheelAdapter(0, 23, "%02d时"), true, Math.max(h, 0), hasTime && h >= 0);
		minute = wheel(row, new NumericWheelAdapter(0, 59, "%02d分"), true, Math.max(min, 0), hasTime && min >= 0);
		// Only year and month change a month's length, so the day wheel gets no listener.
		OnWheelChangedListener l = (w, oldValue, newValue) -> updateDays();
		year.setOnChangedListener(l);
		month.setOnChangedListener(l);
	}

	private WheelViewDw wheel(LinearLayout row, WheelDataAdapter adapter, boolean cyclic, int item, boolean shown) {
		WheelViewDw w = new WheelViewDw(view.getContext());
		w.setAdapter(adapter);
		w.setCyclic(cyclic);
		w.setCurrentItem(item);
		w.textSize = screenHeight * 3 / 100;
		w.setVisibility(shown ? View.VISIBLE : View.GONE);
		row.addView(w, new LinearLayout.LayoutParams(0, -1, 1));
		return w;
	}

	private void updateDays() {
		Calendar c = Calendar.getInstance();
		c.clear();
		// Calendar months are 0-based, hence getMonth() - 1. clear() drops the current time fields
		// so only the set date counts.
		c.set(getYear(), getMonth() - 1, 1);
		day.setAdapter(new NumericWheelAdapter(1, c.getActualMaximum(Calendar.DAY_OF_MONTH), "%d日"));
	}

	public int getYear() {
		return START_YEAR + year.getCurrentItem();
	}

	/** 1-based. */
	public int getMonth() {
		return month.getCurrentItem() + 1;
	}

	/** "yyyy年MM月dd日" */
	public String getDate() {
		return String.format("%d年%02d月%02d日", getYear(), getMonth(), day.getCurrentItem() + 1);
	}

	public String getSelectedDate() {
		return getDate();
	}

	/** "H:mm" */
	public String getTime() {
		// The hour is not padded: 9 and 5 give "9:05".
		return hour.getCurrentItem() + ":" + String.format("%02d", minute.getCurrentItem());
	}
}
