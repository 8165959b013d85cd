/*
 * A Serializable pair of an id_key and a z_value string, with plain accessors and no null
 * handling, so either getter may return null.
 */
package com.ixrilia.slaughter.bean;

import java.io.Serializable;

public class BaseDict implements Serializable {

    private String id_key;
    private String z_value;

    public String getId_key() {
        return id_key;
    }

    public void setId_key(String id_key) {
        this.id_key = id_key;
    }

    public String getZ_value() {
        return z_value;
    }

    public void setZ_value(String z_value) {
        this.z_value = z_value;
    }
}
