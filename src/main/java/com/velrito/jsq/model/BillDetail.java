/*
 * Mutable bean of nine String fields, each with a plain getter and setter. Nothing is validated or
 * derived: each field starts null and holds the last value set. amount and date stay as text
 * rather than parsed numbers or dates.
 */
package com.velrito.jsq.model;

/** A recommended app as stored in table tuijianapp. */
public class BillDetail {
    /**
     * The fields are independent, and with no declared constructor each one must be set
     * separately.
     */
    private String title, subtitle, note, amount, extra, tag, date, account, remark;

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

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
