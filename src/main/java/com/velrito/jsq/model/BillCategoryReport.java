package com.velrito.jsq.model;

/** One category's amount in a report, with the total of the report's kind. */
public class BillCategoryReport {
    private String category;
    private double value;
    private double total;

    public BillCategoryReport(String category, double value, double total) {
        this.category = category;
        this.value = value;
        this.total = total;
    }

    public String getCategory() {
        return category;
    }

    public double getValue() {
        return value;
    }

    public double getTotal() {
        return total;
    }

    /** Share of the total in percent. */
    public double getPercent() {
        return value * 100 / total;
    }
}
