/*
 * Holds the columns shared by the category tables and turns stored icon names into drawable ids.
 * Many getters are aliases: common is read as type and selected, orderCode as sortOrder and order,
 * and categoryIIcon as both black and white icon.
 */
package com.velrito.jsq.model;

import android.content.Context;

/** Fields shared by the category classes: one row of a *_category table; categoryIcon is gray, categoryIIcon the second icon. */
abstract class CategoryBase {
    /**
     * -1 until the eight-argument constructor sets it, so categories built with the short
     * constructor carry -1.
     */
    int id = -1;
    int kind;
    int common;
    int orderCode;
    String category;
    String name;
    String categoryIcon;
    String categoryIIcon;

    CategoryBase(int id, int kind, int common, int orderCode, String category, String name, String categoryIcon,
                 String categoryIIcon) {
        // Runs the short constructor first, then sets the two fields it leaves unset.
        this(kind, common, category, name, categoryIcon, categoryIIcon);
        this.id = id;
        this.orderCode = orderCode;
    }

    CategoryBase(int kind, int common, String category, String name, String categoryIcon, String categoryIIcon) {
        this.kind = kind;
        this.common = common;
        this.category = category;
        this.name = name;
        this.categoryIcon = categoryIcon;
        this.categoryIIcon = categoryIIcon;
    }

    /** Drawable id by drawable name (0 when there is none). */
    static int icon(Context context, String name) {
        // Resources.getIdentifier looks the name up among the app's drawables; a missing name
        // gives 0, which callers must treat as no icon.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public int getId() {
        return id;
    }

    public int getKind() {
        return kind;
    }

    public int getCommon() {
        return common;
    }

    public int getOrderCode() {
        return orderCode;
    }

    public void setSortOrder(int order) {
        orderCode = order;
    }

    public String getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    public String getCategoryIcon() {
        return categoryIcon;
    }

    public String getCategoryIIcon() {
        return categoryIIcon;
    }

    /**
     * getBlackIcon and getWhiteIcon below both return categoryIIcon.
     */
    public String getGrayIcon() {
        return categoryIcon;
    }

    public String getBlackIcon() {
        return categoryIIcon;
    }

    public String getWhiteIcon() {
        return categoryIIcon;
    }

    public int getIconResId(Context context) {
        // Goes through getGrayIcon, so it resolves categoryIcon unless a subclass overrides that
        // getter.
        return icon(context, getGrayIcon());
    }

    public int getSelectedIconResId(Context context) {
        return icon(context, getWhiteIcon());
    }

    /**
     * getType, setType and getSelected all share common.
     */
    public int getType() {
        return common;
    }

    public void setType(int common) {
        this.common = common;
    }

    public int getSelected() {
        return common;
    }

    /**
     * getOrderCode, getSortOrder and getOrder read the same field that setSortOrder and setOrder
     * write.
     */
    public int getSortOrder() {
        return orderCode;
    }

    public int getOrder() {
        return orderCode;
    }

    public void setOrder(int order) {
        orderCode = order;
    }

    public int getIcon(Context context) {
        // Resolves the second slot by default; BusinessCategory overrides this to use the first.
        return icon(context, categoryIIcon);
    }
}
