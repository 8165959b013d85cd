package com.ixrilia.slaughter.bean;

import java.io.Serializable;

public class OtherStatisticsItem implements Serializable {
  private int resid;

    public OtherStatisticsItem() {
    }

    public OtherStatisticsItem(int resid) {
        this.resid = resid;
    }

    public int getResid() {
        return resid;
    }

    /**
     * Gives resid's decimal digits, e.g. 42 gives "42". The no-arg constructor leaves 0.
     */
    @Override
    public String toString() {
        return resid+"";
    }

    public void setResid(int resid) {
        this.resid = resid;
    }
}
