/*
 * Represents one row of the car ledger's table. Its constructor passes every argument to
 * BillRecord in the same order, and its getters read the inherited fields under car-ledger names.
 */
package com.velrito.jsq.model;

/** A row of the car ledger's table (name = the ledger name). */
public class BillEntity2 extends BillRecord {
    public BillEntity2() {
    }

    public BillEntity2(int id, long time, String name, int kind, String category, String imagePath,
                       String categoryIcon, String categoryIIcon, String from, String to, String desc, double value,
                       String borrowDate, String repayDate) {
        super(id, time, name, kind, category, imagePath, categoryIcon, categoryIIcon, from, to, desc, value,
                borrowDate, repayDate);
    }

    public double getSum() {
        return value;
    }

    public String getCategoryName() {
        return category;
    }

    public String getAccount() {
        return from;
    }

    public String getCounterpart() {
        return to;
    }

    public String getPaybackDate() {
        return repayDate;
    }

    public String getGrayIcon() {
        // The gray icon here is categoryIcon and the black icon is categoryIIcon, one slot later
        // than in BillEntity.
        return categoryIcon;
    }

    public String getBlackIcon() {
        return categoryIIcon;
    }

    public int getType() {
        return kind;
    }

    public String getDayLabel() {
        return format("dd");
    }

    public String getDayNote() {
        // Weekday name of the bill's time in the Chinese locale.
        return format("EEEE");
    }

    public String getPeriodFrom() {
        // Constant: every month's range starts at day "01"; getPeriodTo gives the matching end.
        return "01";
    }

    public String getPeriodTo() {
        return lastDayOfMonth();
    }
}
