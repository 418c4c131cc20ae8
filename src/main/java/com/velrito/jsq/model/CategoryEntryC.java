/*
 * Represents one favour_category row; it names common as status and adds an alias for the
 * gray-icon drawable lookup.
 */
package com.velrito.jsq.model;

import android.content.Context;

/** A row of favour_category. */
public class CategoryEntryC extends CategoryBase {
    public CategoryEntryC(int id, int kind, int common, int orderCode, String category, String name,
                          String categoryIcon, String categoryIIcon) {
        super(id, kind, common, orderCode, category, name, categoryIcon, categoryIIcon);
    }

    public CategoryEntryC(int kind, int common, String category, String name, String grayIcon, String whiteIcon) {
        super(kind, common, category, name, grayIcon, whiteIcon);
    }

    /**
     * Same field as the base getType and getSelected.
     */
    public int getStatus() {
        return common;
    }

    public void setStatus(int common) {
        this.common = common;
    }

    public int getIconId(Context context) {
        // Resolves categoryIcon through getGrayIcon and returns 0 when no drawable matches.
        return getIconResId(context);
    }
}
