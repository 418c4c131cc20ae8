package com.velrito.jsq.model;

/**
 * A group header of the bill lists: title (day or month number), subtitle (unit 日/月), note (weekday or day range),
 * amount = the group's income, ratio = its expense. The ledgers set them under several names.
 */
public class BillReportItem {
    private int index;
    private String title;
    private String subtitle;
    private String note;
    private double amount;
    private double ratio;

    public void setIndex(int index) { this.index = index; }
    public void setGroupType(int type) { index = type; }
    public void setType(int type) { index = type; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public void setDateText(String title) { this.title = title; }
    public void setPeriodNumber(String title) { this.title = title; }
    public String getSubtitle() { return subtitle; }
    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
    public void setUnit(String subtitle) { this.subtitle = subtitle; }
    public void setPeriodUnit(String subtitle) { this.subtitle = subtitle; }
    public String getNote() { return note; }
    public void setNote(String note) { this.note = note; }
    public void setSubText(String note) { this.note = note; }
    public void setPeriodDescription(String note) { this.note = note; }
    public double getAmount() { return amount; }
    public void setAmount(double income) { amount = income; }
    public void setIncome(double income) { amount = income; }
    public double getRatio() { return ratio; }
    public void setRatio(double expense) { ratio = expense; }
    public void setExpense(double expense) { ratio = expense; }
    public void setExpend(double expense) { ratio = expense; }
}
