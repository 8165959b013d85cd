package com.ixrilia.slaughter.bean;

/**
 * One group header of a date-grouped record list: the date and how many records fall on it.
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
