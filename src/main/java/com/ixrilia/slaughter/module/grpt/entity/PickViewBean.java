package com.ixrilia.slaughter.module.grpt.entity;

import java.io.Serializable;

/**
 * One option of the wheel picker: its code and the text the wheel shows.
 */
public class PickViewBean implements Serializable {
    private String id;
    private String name;

    public PickViewBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPickerViewText() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
