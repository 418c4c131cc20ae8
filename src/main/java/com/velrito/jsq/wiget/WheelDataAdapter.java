/*
 * Supplies a wheel's item count, each item's text by index and how many items to display.
 */
package com.velrito.jsq.wiget;

public interface WheelDataAdapter {
    int getItemCount();
    String getItem(int index);
    int getDisplayCount();
}
