/*
 * Represents one row of the decoration ledger's table. It stores one column, subType, beyond
 * BillRecord and gives the inherited fields decoration-ledger names. The day helpers come from the
 * base date code.
 */
package com.velrito.jsq.model;

/** A row of the decoration ledger's table (name = decoration_name, subType = key of the expense group). */
public class DecorationBillEntity extends BillRecord {
    /**
     * 0 after the no-arg constructor; only the full constructor or setSubType sets it.
     */
    private int subType;

    public DecorationBillEntity() {
    }

    public DecorationBillEntity(int id, long time, String decorationName, int kind, String category, int subType,
                                String imagePath, String categoryIcon, String categoryIIcon, String from, String to,
                                String desc, double value, String borrowDate, String repayDate) {
        // subType sits between category and imagePath in this constructor's arguments but is not
        // passed on; it is stored separately below.
        super(id, time, decorationName, kind, category, imagePath, categoryIcon, categoryIIcon, from, to, desc, value,
                borrowDate, repayDate);
        this.subType = subType;
    }

    public String getDecorationName() {
        return name;
    }

    public void setDecorationName(String decorationName) {
        name = decorationName;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public int getFlowType() {
        return kind;
    }

    public String getNote() {
        // The note is kept in the imagePath column.
        return imagePath;
    }

    public int getDay() {
        // Unpadded, e.g. 5, whereas getDayText gives "05".
        return dayOfMonth();
    }

    public String getDayText() {
        return format("dd");
    }

    public String getDateLabel() {
        return format("EEEE");
    }

    public String getRangeStart() {
        return "01";
    }

    public String getRangeEnd() {
        return lastDayOfMonth();
    }
}
