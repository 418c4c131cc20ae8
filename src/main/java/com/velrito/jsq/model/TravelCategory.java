/*
 * Represents one travel_category row; it adds string aliases for the category name and the second
 * icon.
 */
package com.velrito.jsq.model;

/** A row of travel_category. */
public class TravelCategory extends CategoryBase {
    public TravelCategory(int id, int kind, int common, int orderCode, String category, String name,
                          String categoryIcon, String categoryIIcon) {
        super(id, kind, common, orderCode, category, name, categoryIcon, categoryIIcon);
    }

    public TravelCategory(int kind, int common, String category, String name, String grayIcon, String whiteIcon) {
        super(kind, common, category, name, grayIcon, whiteIcon);
    }

    public String getTitle() {
        return category;
    }

    /**
     * Returns the icon name, not a drawable id; resolve it with getSelectedIconResId.
     */
    public String getSelectedIcon() {
        return categoryIIcon;
    }
}
