/*
 * Represents one car_category row; it adds only a name alias for category.
 */
package com.velrito.jsq.model;

/** A row of car_category. */
public class CarCategory extends CategoryBase {
    public CarCategory(int id, int kind, int common, int orderCode, String category, String name,
                       String categoryIcon, String categoryIIcon) {
        super(id, kind, common, orderCode, category, name, categoryIcon, categoryIIcon);
    }

    /**
     * Leaves id at -1, marking a category with no database id yet.
     */
    public CarCategory(int kind, int common, String category, String name, String grayIcon, String whiteIcon) {
        super(kind, common, category, name, grayIcon, whiteIcon);
    }

    public String getCategoryName() {
        return category;
    }
}
