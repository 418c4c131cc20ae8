package com.velrito.jsq.model;

/** The reminder setting (type, "H:mm"), stored as JSON. */
public class IdNamePair {
    private int id;
    private String name;

    public IdNamePair(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
