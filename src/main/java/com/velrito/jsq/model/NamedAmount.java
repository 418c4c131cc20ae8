package com.velrito.jsq.model;

/** A backup file: name, time text and size in KB. */
public class NamedAmount {
    private String name;
    private String code;
    private float amount;

    public NamedAmount(String name, String code, float amount) {
        this.name = name;
        this.code = code;
        this.amount = amount;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public float getAmount() {
        return amount;
    }
}
