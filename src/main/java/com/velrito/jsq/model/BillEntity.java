/*
 * Represents one row of the life ledger's bill table as a BillRecord. Its constructor spreads the
 * icon arguments over the inherited fields in its own order, and its getters expose those fields
 * under ledger-specific names. It adds one field, a date text, which only callers fill in.
 */
package com.velrito.jsq.model;

import android.content.Context;

/**
 * A row of the life ledger's bill table. Columns map as: category -> kindName (getName), categoryIcon (gray) ->
 * getCategory, categoryIIcon (black) -> getCategoryIcon, categoryIIIcon (white) -> getSubCategoryIcon.
 */
public class BillEntity extends BillRecord {
    /**
     * Not set by either constructor; stays null until setDateStr is called.
     */
    private String dateStr;

    public BillEntity() {
    }

    public BillEntity(int id, long time, int kind, String kindName, String imagePath, String grayIcon,
                      String blackIcon, String whiteIcon, String from, String to, String desc, double value,
                      String borrowDate, String repayDate) {
        // The arguments are reordered for the base constructor: kindName becomes name, grayIcon
        // becomes category, blackIcon becomes categoryIcon and whiteIcon becomes categoryIIcon. So
        // the inherited getCategory returns the gray icon name.
        super(id, time, kindName, kind, grayIcon, imagePath, blackIcon, whiteIcon, from, to, desc, value, borrowDate,
                repayDate);
    }

    public String getKindName() {
        return name;
    }

    public void setKindName(String kindName) {
        name = kindName;
    }

    /**
     * Shares its field with getWhiteIcon and getPhotoLinkWhite, so setSubCategoryIcon changes all
     * three.
     */
    public String getSubCategoryIcon() {
        return categoryIIcon;
    }

    public void setSubCategoryIcon(String icon) {
        categoryIIcon = icon;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public double getSum() {
        return value;
    }

    public long getCreateTime() {
        return time;
    }

    public String getAccount() {
        return from;
    }

    public String getTargetAccount() {
        return to;
    }

    public String getPaybackDate() {
        return repayDate;
    }

    public String getGrayIcon() {
        return category;
    }

    public String getBlackIcon() {
        return categoryIcon;
    }

    public String getWhiteIcon() {
        return categoryIIcon;
    }

    /**
     * Returns the same field as getGrayIcon; the three photo-link getters mirror the gray, black
     * and white icon getters.
     */
    public String getPhotoLink() {
        return category;
    }

    public String getPhotoLinkBlack() {
        return categoryIcon;
    }

    public String getPhotoLinkWhite() {
        return categoryIIcon;
    }

    @Override
    public int getIconResId(Context context) {
        // Overrides the base, which resolves categoryIcon, because this class keeps the gray icon
        // in category. Returns 0 when no drawable has that name.
        return CategoryBase.icon(context, category);
    }

    /**
     * Two-digit day of month, e.g. "05" for the fifth.
     */
    public String getDay() {
        return format("dd");
    }
}
