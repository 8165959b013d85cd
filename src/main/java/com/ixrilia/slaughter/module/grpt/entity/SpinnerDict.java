package com.ixrilia.slaughter.module.grpt.entity;

/**
 * An id and the name shown for it in a spinner.
 */
public class SpinnerDict {
    private String id;
    private String name;

    public SpinnerDict(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
