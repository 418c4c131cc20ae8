/*
 * Holds the columns common to every ledger's bill row, plus date helpers built on the row's time.
 * The fields are package-private so subclasses read and write them directly and give them
 * ledger-specific names. Several accessor pairs share one field. Each helper builds a fresh
 * Calendar or SimpleDateFormat from time on every call, so no date object is kept between calls.
 */
package com.velrito.jsq.model;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Fields and date helpers shared by the ledger bill classes (one row of bill, travel, favour, ...). */
abstract class BillRecord {
    /**
     * Database row id; 0 for rows built with the no-arg constructor.
     */
    int id;
    /**
     * Epoch milliseconds, as cal and format read it.
     */
    long time;
    String name;
    int kind;
    String category;
    String imagePath;
    String categoryIcon;
    String categoryIIcon;
    String from;
    String to;
    String desc;
    double value;
    String borrowDate;
    String repayDate;
    /**
     * Not set by the constructor; timeStr, kindStr and modify keep their defaults until a setter
     * runs.
     */
    String timeStr;
    String kindStr;
    /**
     * Read and written by both isModify/setModify and isModified/setModified.
     */
    boolean modify;

    BillRecord() {
    }

    BillRecord(int id, long time, String name, int kind, String category, String imagePath, String categoryIcon,
               String categoryIIcon, String from, String to, String desc, double value, String borrowDate,
               String repayDate) {
        this.id = id;
        // Each argument goes to the field of the same name; subclasses that reorder their own
        // arguments depend on this fixed order.
        this.time = time;
        this.name = name;
        this.kind = kind;
        this.category = category;
        this.imagePath = imagePath;
        this.categoryIcon = categoryIcon;
        this.categoryIIcon = categoryIIcon;
        this.from = from;
        this.to = to;
        this.desc = desc;
        this.value = value;
        this.borrowDate = borrowDate;
        this.repayDate = repayDate;
    }

    public int getId() {
        return id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getCategoryIcon() {
        return categoryIcon;
    }

    public void setCategoryIcon(String categoryIcon) {
        this.categoryIcon = categoryIcon;
    }

    public String getCategoryIIcon() {
        return categoryIIcon;
    }

    public void setCategoryIIcon(String categoryIIcon) {
        this.categoryIIcon = categoryIIcon;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    /**
     * Same field as getValue.
     */
    public double getAmount() {
        return value;
    }

    public String getBorrowDate() {
        return borrowDate;
    }

    public void setBorrowDate(String borrowDate) {
        this.borrowDate = borrowDate;
    }

    public String getRepayDate() {
        return repayDate;
    }

    public void setRepayDate(String repayDate) {
        this.repayDate = repayDate;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public String getKindStr() {
        return kindStr;
    }

    public void setKindStr(String kindStr) {
        this.kindStr = kindStr;
    }

    public boolean isModify() {
        return modify;
    }

    public void setModify(boolean modify) {
        this.modify = modify;
    }

    public boolean isModified() {
        return modify;
    }

    public void setModified(boolean modified) {
        this.modify = modified;
    }

    /** Drawable of the first (gray) icon. */
    public int getIconResId(Context context) {
        // Resolves the first icon slot; subclasses that keep the gray icon elsewhere override
        // this. The result is 0 for an unknown name.
        return CategoryBase.icon(context, categoryIcon);
    }

    public int getDayIndex() {
        // Unpadded day number, e.g. 5, where getDay-style "dd" helpers give "05".
        return dayOfMonth();
    }

    public String getWeekdayName() {
        return format("EEEE");
    }

    public String getMonthStartDay() {
        // Constant start of the month's day range.
        return "01";
    }

    public String getMonthEndDay() {
        return lastDayOfMonth();
    }

    Calendar cal() {
        // Uses the default time zone and locale, so the day shown follows the device's settings.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c;
    }

    /** Day of month of the bill's time. */
    int dayOfMonth() {
        return cal().get(Calendar.DAY_OF_MONTH);
    }

    /** The bill's time in the given pattern, e.g. "dd" or "EEEE" (weekday name, 星期一). */
    String format(String pattern) {
        // A new SimpleDateFormat each call, since one instance is not safe to share across
        // threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /** Month 1..12. */
    public int getMonth() {
        // Calendar.MONTH counts from 0, so January becomes 0 + 1 = 1.
        return cal().get(Calendar.MONTH) + 1;
    }

    /** Last day of the bill's month, e.g. "31". */
    String lastDayOfMonth() {
        // getActualMaximum depends on the month and year, e.g. "30" for April and "29" for
        // February of a leap year.
        return String.valueOf(cal().getActualMaximum(Calendar.DAY_OF_MONTH));
    }
}
