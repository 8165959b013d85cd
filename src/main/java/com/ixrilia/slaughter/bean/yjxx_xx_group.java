package com.ixrilia.slaughter.bean;

/**
 * One dorm of the warning detail list with the number of pigs listed under it.
 */
public class yjxx_xx_group {

    private String dorm;
    private int num;

    public yjxx_xx_group(String dorm, int num) {
        this.dorm = dorm;
        this.num = num;
    }

    public String getDorm() {
        return dorm;
    }

    public void setDorm(String dorm) {
        this.dorm = dorm;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
