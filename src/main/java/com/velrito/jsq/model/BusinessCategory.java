/*
 * Represents one business_category row. It reads the shared common field under status names, and
 * it swaps which icon slot getIcon resolves compared with CategoryBase.
 */
package com.velrito.jsq.model;

import android.content.Context;

/** A row of business_category. */
public class BusinessCategory extends CategoryBase {
    public BusinessCategory(int id, int kind, int common, int orderCode, String category, String name,
                            String categoryIcon, String categoryIIcon) {
        super(id, kind, common, orderCode, category, name, categoryIcon, categoryIIcon);
    }

    public BusinessCategory(int kind, int common, String category, String name, String grayIcon, String whiteIcon) {
        // Leaves id at -1 and orderCode at 0.
        super(kind, common, category, name, grayIcon, whiteIcon);
    }

    public int getCommonItem() {
        return common;
    }

    public void setCommonItem(int common) {
        this.common = common;
    }

    /**
     * Same field as getCommonItem and the base getType and getSelected.
     */
    public int getStatus() {
        return common;
    }

    public String getIconName() {
        return categoryIcon;
    }

    public String getSubIconName() {
        return categoryIIcon;
    }

    @Override
    public int getIcon(Context context) {
        // Overrides the base, which resolves categoryIIcon, so here getIcon gives the gray icon
        // drawable.
        return icon(context, categoryIcon);
    }

    public int getSelectedIcon(Context context) {
        // Same result as getIconRes: both resolve categoryIIcon, or 0 when no drawable matches.
        return icon(context, categoryIIcon);
    }

    public int getIconRes(Context context) {
        return icon(context, categoryIIcon);
    }
}
