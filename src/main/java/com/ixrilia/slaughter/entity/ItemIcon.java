package com.ixrilia.slaughter.entity;

/**
 * One tile of a menu grid: its title and the drawable shown above it.
 */
public class ItemIcon {
    private String name;
    private int res;

    public ItemIcon(String name, int res) {
        this.name = name;
        this.res = res;
    }

    public String getName() {
        return name;
    }

    public int getRes() {
        return res;
    }
}
