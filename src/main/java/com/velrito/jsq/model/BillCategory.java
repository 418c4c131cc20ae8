/*
 * Extends CategoryBase with a third icon name, passed in as whiteIcon. Most getters are aliases:
 * the gray, black and white names come from categoryIcon, categoryIIcon and categoryIIIcon.
 * getCategoryName, getCommonFlag and getIsDefault return the inherited category and common fields.
 * getIcon(Context) passes the whiteIcon name to the inherited icon helper and returns its int.
 */
package com.velrito.jsq.model;

import android.content.Context;

/** A row of bill_category: category is the main category; icons gray, black (categoryIIcon), white (categoryIIIcon). */
public class BillCategory extends CategoryBase {
    private String categoryIIIcon;

    /**
     * Full-row form including id and orderCode; grayIcon and blackIcon go to the base class.
     */
    public BillCategory(int id, int kind, int common, int orderCode, String category, String name, String grayIcon,
                        String blackIcon, String whiteIcon) {
        super(id, kind, common, orderCode, category, name, grayIcon, blackIcon);
        categoryIIIcon = whiteIcon;
    }

    /**
     * Omits id and orderCode, leaving them to whatever CategoryBase sets.
     */
    public BillCategory(int kind, int common, String category, String name, String grayIcon, String blackIcon,
                        String whiteIcon) {
        super(kind, common, category, name, grayIcon, blackIcon);
        categoryIIIcon = whiteIcon;
    }

    public String getCategoryIIIcon() {
        return categoryIIIcon;
    }

    @Override
    public String getWhiteIcon() {
        return categoryIIIcon;
    }

    public String getGrayIconName() {
        return categoryIcon;
    }

    public String getBlackIconName() {
        return categoryIIcon;
    }

    public String getWhiteIconName() {
        return categoryIIIcon;
    }

    public String getGrayImage() {
        return categoryIcon;
    }

    public String getBlackImage() {
        return categoryIIcon;
    }

    public String getWhiteImage() {
        return categoryIIIcon;
    }

    public String getIcon() {
        return categoryIcon;
    }

    public String getSelectedIcon() {
        return categoryIIIcon;
    }

    @Override
    public int getIcon(Context context) {
        // Only the whiteIcon name feeds the int icon; the gray and black names are not used here.
        return icon(context, categoryIIIcon);
    }

    public String getCategoryName() {
        return category;
    }

    public int getCommonFlag() {
        return common;
    }

    public void setCommonFlag(int common) {
        this.common = common;
    }

    public int getIsDefault() {
        // Reads the same field as getCommonFlag, so setCommonFlag changes both.
        return common;
    }
}
