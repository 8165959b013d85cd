package com.ixrilia.slaughter.module.grpt.entity;

import java.io.Serializable;

/**
 * A code and its name, as picked from a spinner or list.
 */
public class Dict implements Serializable {
    private String id;
    private String name;

    public Dict(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
