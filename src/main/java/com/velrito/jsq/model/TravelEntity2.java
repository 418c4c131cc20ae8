/*
 * Represents one row of the favour ledger's table as read-only aliases over the BillRecord fields.
 */
package com.velrito.jsq.model;

/** A row of the favour ledger's table (name = favour_name). */
public class TravelEntity2 extends BillRecord {
    public TravelEntity2() {
    }

    public TravelEntity2(int id, long time, String favourName, int kind, String category, String imagePath,
                         String categoryIcon, String categoryIIcon, String from, String to, String desc, double value,
                         String borrowDate, String repayDate) {
        super(id, time, favourName, kind, category, imagePath, categoryIcon, categoryIIcon, from, to, desc, value,
                borrowDate, repayDate);
    }

    public String getFavourName() {
        return name;
    }

    /**
     * The from and to fields hold the two sides of the transfer.
     */
    public String getTransferFrom() {
        return from;
    }

    public String getTransferTo() {
        return to;
    }

    public int getFlowType() {
        return kind;
    }

    /**
     * The remark is kept in the imagePath column.
     */
    public String getRemark() {
        return imagePath;
    }

    public int getDay() {
        // Unpadded, e.g. 5; getDayText gives "05".
        return dayOfMonth();
    }

    public String getDayText() {
        return format("dd");
    }

    public String getWeekText() {
        return format("EEEE");
    }

    public String getStartDay() {
        return "01";
    }

    public String getEndDay() {
        return lastDayOfMonth();
    }
}
