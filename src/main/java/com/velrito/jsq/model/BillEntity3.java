/*
 * Represents one row of the travel ledger's table. Callers fill it mostly through setters, which
 * write the inherited fields directly under travel-ledger names.
 */
package com.velrito.jsq.model;

import android.content.Context;

/** A row of the travel ledger's table (name = travel_name). */
public class BillEntity3 extends BillRecord {
    public BillEntity3() {
    }

    public BillEntity3(int id, long time, String travelName, int kind, String category, String imagePath,
                       String categoryIcon, String categoryIIcon, String from, String to, String desc, double value,
                       String borrowDate, String repayDate) {
        super(id, time, travelName, kind, category, imagePath, categoryIcon, categoryIIcon, from, to, desc, value,
                borrowDate, repayDate);
    }

    public String getTravelName() {
        return name;
    }

    public void setTravelName(String travelName) {
        name = travelName;
    }

    /**
     * Writes the same field as setTravelName; both set the inherited name.
     */
    public void setBillName(String billName) {
        name = billName;
    }

    public void setAmount(double amount) {
        value = amount;
    }

    /**
     * Writes categoryIcon, which getCategoryIconRes later resolves to a drawable.
     */
    public void setGrayIcon(String icon) {
        categoryIcon = icon;
    }

    /**
     * Writes categoryIIcon, the second icon slot.
     */
    public void setSelectedIcon(String icon) {
        categoryIIcon = icon;
    }

    public void setCategoryName(String name) {
        category = name;
    }

    public void setAccount(String account) {
        from = account;
    }

    public void setCounterparty(String counterparty) {
        to = counterparty;
    }

    public void setDescription(String description) {
        desc = description;
    }

    public void setPaybackDate(String date) {
        repayDate = date;
    }

    public int getCategoryIconRes(Context context) {
        // Uses the base resolution of categoryIcon, i.e. the icon set by setGrayIcon, and returns
        // 0 when no drawable matches.
        return getIconResId(context);
    }

    public String getDay() {
        return format("dd");
    }
}
