/*
 * CategoryBase plus an int key, exposed through two getters, getKey and getSubType, that return
 * the same value.
 */
package com.velrito.jsq.model;

/** A row of decoration_category; key links an expense group to its decoration_category_children (-1: none). */
public class BillCategory2 extends CategoryBase {
    private int key;

    public BillCategory2(int id, int kind, int common, int orderCode, String category, String name,
                         String categoryIcon, String categoryIIcon, int key) {
        super(id, kind, common, orderCode, category, name, categoryIcon, categoryIIcon);
        // Stored as given with no range check, so -1 or any other value passes through.
        this.key = key;
    }

    public BillCategory2(int kind, int common, String category, String name, String categoryIcon,
                         String categoryIIcon, int key) {
        super(kind, common, category, name, categoryIcon, categoryIIcon);
        this.key = key;
    }

    public int getKey() {
        return key;
    }

    public int getSubType() {
        return key;
    }
}
