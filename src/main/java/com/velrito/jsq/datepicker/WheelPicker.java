/*
 * Puts two string wheels side by side in the host view and returns the string chosen on each. The
 * row and wheels are made on the first setData only. Later calls swap in new item arrays and
 * reselect, and the getters index those arrays by each wheel's current item.
 */
package com.velrito.jsq.datepicker;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velrito.jsq.wiget.ArrayWheelAdapter;
import com.velrito.jsq.wiget.WheelViewDw;

/**
 * Two wheels (from / to account) placed in the given ViewGroup.
 */
public class WheelPicker {
    public int screenHeight;
    public int screenWidth;
    /**
     * Used as the wheel text size when above 0, otherwise 3% of screenHeight. Both are read only
     * when the wheels are first created, so set them before the first setData.
     */
    public int textSize;
    private View view;
    private WheelViewDw left;
    private WheelViewDw right;
    private String[] leftItems;
    private String[] rightItems;

    public WheelPicker(View view) {
        this.view = view;
    }

    /** Fills the wheels and selects curLeft / curRight where they are among the items. */
    public void setData(String[] leftItems, String[] rightItems, String curLeft, String curRight) {
        this.leftItems = leftItems;
        this.rightItems = rightItems;
        // The wheels exist only after the first call, so the row is built once.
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
        w.textSize = textSize > 0 ? textSize : screenHeight * 3 / 100;
        row.addView(w, new LinearLayout.LayoutParams(0, -1, 1));
        return w;
    }

    private void fill(WheelViewDw w, String[] items, String current) {
        w.setAdapter(new ArrayWheelAdapter(items));
        // The loop does not stop at a match, so with duplicate items the last equal one is
        // selected. With no match, or a null current, no setCurrentItem call is made.
        for (int i = 0; i < items.length; i++) {
            if (items[i].equals(current)) {
                w.setCurrentItem(i);
            }
        }
    }

    public String getFromAccount() {
        // Needs setData first, since left is null before it.
        return leftItems[left.getCurrentItem()];
    }

    public String getToAccount() {
        return rightItems[right.getCurrentItem()];
    }
}
