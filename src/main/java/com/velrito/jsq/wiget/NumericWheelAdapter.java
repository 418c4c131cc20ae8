/*
 * Serves the integers min to max as formatted strings; for example, 1, 12 and "%02d" give 12
 * items, and item 0 is "01".
 */
package com.velrito.jsq.wiget;

/** Items min..max, each shown through format (e.g. "%02d"). */
public class NumericWheelAdapter implements WheelDataAdapter {
    private final int min, max;
    private final String format;

    public NumericWheelAdapter(int min, int max, String format) {
        this.min = min;
        this.max = max;
        this.format = format;
    }

    @Override
    public int getItemCount() {
        return max - min + 1;
    }

    @Override
    public String getItem(int index) {
        return index < 0 || index >= getItemCount() ? null : String.format(format, min + index);
    }

    @Override
    public int getDisplayCount() {
        // Width is taken from max as formatted, which is 2 in that example.
        return String.format(format, max).length();
    }
}
