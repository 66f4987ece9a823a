/*
 * A mutable pair for one dropdown choice: value is what is stored and name is what the user sees;
 * both stay null until set.
 */
package com.ph.commonlib.models;

/**
 * One option of a dropdown extend column: the stored value and the name shown for it.
 */
public class ExtendColumnOption {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
