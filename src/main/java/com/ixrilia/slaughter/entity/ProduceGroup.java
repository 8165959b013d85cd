package com.ixrilia.slaughter.entity;

/**
 * Header of one group in a grouped list: its title (a date or a region name) and how many rows
 * it holds.
 */
public class ProduceGroup {
    private String date;
    private int num;

    public ProduceGroup(String date, int num) {
        this.date = date;
        this.num = num;
    }

    public String getDate() {
        return date;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
