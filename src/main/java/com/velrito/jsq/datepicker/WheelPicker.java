package com.velrito.jsq.datepicker;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velrito.jsq.wiget.ArrayWheelAdapter;
import com.velrito.jsq.wiget.WheelViewDw;

/**
 * Two wheels (from / to account) placed in the given ViewGroup. The entry screens call the same
 * setter and getters under several names.
 */
public class WheelPicker {
	public int screenHeight, screenWidth, textSize, itemTextSize;
	private View view;
	private WheelViewDw left, right;
	private String[] leftItems, rightItems;

	public WheelPicker(View view) {
		this.view = view;
	}

	/** Fills the wheels and selects curLeft / curRight where they are among the items. */
	public void setData(String[] leftItems, String[] rightItems, String curLeft, String curRight) {
		this.leftItems = leftItems;
		this.rightItems = rightItems;
		if (left == null) {
			LinearLayout row = new LinearLayout(view.getContext());
			((ViewGroup) view).addView(row, new ViewGroup.LayoutParams(-1, -1));
			left = wheel(row);
			right = wheel(row);
		}
		fill(left, leftItems, curLeft);
		fill(right, rightItems, curRight);
	}

	private WheelViewDw wheel(LinearLayout row) {
		WheelViewDw w = new WheelViewDw(view.getContext());
		w.textSize = textSize > 0 ? textSize : itemTextSize > 0 ? itemTextSize : screenHeight * 3 / 100;
		row.addView(w, new LinearLayout.LayoutParams(0, -1, 1));
		return w;
	}

	private void fill(WheelViewDw w, String[] items, String current) {
		w.setAdapter(new ArrayWheelAdapter(items));
		for (int i = 0; i < items.length; i++) {
			if (items[i].equals(current)) {
				w.setCurrentItem(i);
			}
		}
	}

	public void setItems(String[] l, String[] r, String curLeft, String curRight) {
		setData(l, r, curLeft, curRight);
	}

	public void setOptions(String[] l, String[] r, String curLeft, String curRight) {
		setData(l, r, curLeft, curRight);
	}

	public void setSelectors(String[] l, String[] r, String curLeft, String curRight) {
		setData(l, r, curLeft, curRight);
	}

	public void initPicker(String[] l, String[] r, String curLeft, String curRight) {
		setData(l, r, curLeft, curRight);
	}

	public String getFromAccount() {
		return leftItems[left.getCurrentItem()];
	}

	public String getToAccount() {
		return rightItems[right.getCurrentItem()];
	}

	public String getFrom() {
		return getFromAccount();
	}

	public String getTo() {
		return getToAccount();
	}

	public String getFromText() {
		return getFromAccount();
	}

	public String getToText() {
		return getToAccount();
	}

	public String getFirstValue() {
		return getFromAccount();
	}

	public String getSecondValue() {
		return getToAccount();
	}

	public String selectedKind() {
		return getFromAccount();
	}

	public String selectedValue() {
		return getToAccount();
	}
}
