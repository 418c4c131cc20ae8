/*
 * Serves a fixed string array as wheel items; getDisplayCount is the length of the longest item,
 * or 0 for an empty array.
 */
package com.velrito.jsq.wiget;

public class ArrayWheelAdapter implements WheelDataAdapter {
    private final String[] items;

    public ArrayWheelAdapter(String[] items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public String getItem(int index) {
        // Indexes out of range give null.
        return index < 0 || index >= items.length ? null : items[index];
    }

    @Override
    public int getDisplayCount() {
        int max = 0;
        for (String s : items) {
            max = Math.max(max, s.length());
        }
        return max;
    }
}
