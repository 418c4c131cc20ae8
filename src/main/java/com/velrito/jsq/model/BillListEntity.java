/*
 * Represents one account book row. Identity depends only on the name, so sets and list lookups
 * treat books with equal names as the same book whatever their other fields hold.
 */
package com.velrito.jsq.model;

/** A row of bill_manager (an account book); books are told apart by name. */
public class BillListEntity {
    private int firstClick;
    private int secondClick;
    private String name;
    private int type;

    public BillListEntity() {
    }

    /**
     * The order argument is stored as secondClick.
     */
    public BillListEntity(int firstClick, int order, String name, int type) {
        this.firstClick = firstClick;
        this.secondClick = order;
        this.name = name;
        this.type = type;
    }

    public int getFirstClick() {
        return firstClick;
    }

    public void setFirstClick(int firstClick) {
        this.firstClick = firstClick;
    }

    public int getSecondClick() {
        return secondClick;
    }

    public void setSecondClick(int secondClick) {
        this.secondClick = secondClick;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        // String.valueOf turns a null name into "null", so two books with null names are equal
        // without a NullPointerException.
        return o instanceof BillListEntity && String.valueOf(name).equals(((BillListEntity) o).name);
    }

    @Override
    public int hashCode() {
        // Hashes the same text equals compares, keeping the two consistent; changing name while
        // the object sits in a hash-based collection leaves it filed under the old hash.
        return String.valueOf(name).hashCode();
    }
}
