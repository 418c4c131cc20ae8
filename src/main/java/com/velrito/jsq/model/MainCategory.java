/*
 * Represents one main-category row: a name, a user-added flag and a kind, each reachable under
 * several getter names.
 */
package com.velrito.jsq.model;

/** A row of a main-category table; userAdd 1 = added by the user (editable, deletable). */
public class MainCategory {
    private int id;
    private String category;
    private int userAdd;
    private int kind;

    public MainCategory(int id, String category, int userAdd, int kind) {
        // The short constructor leaves id at 0, unlike CategoryBase, which starts at -1.
        this(category, userAdd, kind);
        this.id = id;
    }

    public MainCategory(String category, int userAdd, int kind) {
        this.category = category;
        this.userAdd = userAdd;
        this.kind = kind;
    }

    public int getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    /**
     * getCategory and getName return the same field, which setName writes.
     */
    public String getName() {
        return category;
    }

    public void setName(String name) {
        category = name;
    }

    public int getUserAdd() {
        return userAdd;
    }

    /**
     * Same value as getUserAdd.
     */
    public int getFlag() {
        return userAdd;
    }

    public int getKind() {
        return kind;
    }
}
