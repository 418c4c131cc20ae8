package com.velrito.jsq.model;

/**
 * A group header of the bill lists: title (day or month number), subtitle (unit 日/月), note (weekday or day range),
 * amount = the group's income, ratio = its expense.
 */
public class BillReportItem {
    private int index;
    private String title;
    private String subtitle;
    private String note;
    private double amount;
    private double ratio;

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }
}
