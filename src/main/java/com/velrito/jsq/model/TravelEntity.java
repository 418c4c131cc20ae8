/*
 * Represents one row of the business ledger's table. It passes its arguments to BillRecord in
 * order. It keeps its kind text in kindStr rather than in name.
 */
package com.velrito.jsq.model;

/** A row of the business ledger's table (name = the ledger name); kindName is the home page's kind text. */
public class TravelEntity extends BillRecord {
    public TravelEntity() {
    }

    public TravelEntity(int id, long time, String name, int kind, String category, String imagePath,
                        String categoryIcon, String categoryIIcon, String from, String to, String desc, double value,
                        String borrowDate, String repayDate) {
        super(id, time, name, kind, category, imagePath, categoryIcon, categoryIIcon, from, to, desc, value,
                borrowDate, repayDate);
    }

    public String getSubCategoryIcon() {
        return categoryIIcon;
    }

    public void setSubCategoryIcon(String icon) {
        categoryIIcon = icon;
    }

    /**
     * Reads kindStr, which no constructor sets, so it is null until setKindName or setKindStr
     * runs; BillEntity's getKindName reads name instead.
     */
    public String getKindName() {
        return kindStr;
    }

    public void setKindName(String kindName) {
        kindStr = kindName;
    }

    public String getGrayIcon() {
        return categoryIcon;
    }

    public String getBlackIcon() {
        return categoryIIcon;
    }

    public String getRemark() {
        // The remark is kept in the imagePath column.
        return imagePath;
    }

    public int getType() {
        return kind;
    }

    public int getDay() {
        // Unpadded, e.g. 5; getDayText gives "05".
        return dayOfMonth();
    }

    public String getDayText() {
        return format("dd");
    }

    public String getDateText() {
        return format("EEEE");
    }

    public String getMonthFirstDay() {
        return "01";
    }

    public String getMonthLastDay() {
        return lastDayOfMonth();
    }
}
