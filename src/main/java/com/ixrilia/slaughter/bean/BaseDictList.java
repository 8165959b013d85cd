/*
 * Wraps a BaseDict list behind accessors. getInfo returns the stored list itself, so changes
 * through it alter this object.
 */
package com.ixrilia.slaughter.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BaseDictList extends BaseEntity implements Serializable{

    private ArrayList<BaseDict> info;

    public ArrayList<BaseDict> getInfo() {
        return info;
    }

    public void setInfo(ArrayList<BaseDict> info) {
        this.info = info;
    }
}
