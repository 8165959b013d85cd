/*
 * Header entry with a check flag and a name that also keeps a running total. The total is either
 * an int or a boxed Double, depending on which constructor is used.
 */
package com.ixrilia.slaughter.module.grpt.entity;

import com.ixrilia.slaughter.util2.ViewUtils;

public class GroupItem {
    private boolean isCheck;
    private String headName;

    public int getSumInt() {
        return sumInt;
    }

    public Double getSumDouble() {
        return sumDouble;
    }

    private int sumInt;
    private Double sumDouble;

    /**
     * Adds the parsed amount to the current total instead of replacing it. The Double is unboxed
     * here, so only an item built with the double constructor has a total to add to.
     */
    public void setSumDouble(String money) {
        sumDouble = ViewUtils.parseDoubleSafe(money) + this.sumDouble;
    }

    /**
     * Also accumulates: with sumInt at 3, passing a string that parses to 2 leaves 5.
     */
    public void setSumInt(String sumNum) {
        this.sumInt = ViewUtils.parseIntSafe(sumNum) + this.sumInt;
    }

    public GroupItem(boolean isCheck, String headName, int sumInt) {
        this.sumInt = sumInt;
        this.isCheck = isCheck;
        this.headName = headName;
    }

    public GroupItem(boolean isCheck, String headName, double sumDouble) {
        this.sumDouble = sumDouble;
        this.isCheck = isCheck;
        this.headName = headName;
    }

    public GroupItem(boolean isCheck, String headName) {
        this.isCheck = isCheck;
        this.headName = headName;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public String getHeadName() {
        return headName;
    }

    public void setHeadName(String headName) {
        this.headName = headName;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
