/*
 * Holds one static int shared by all callers; it reads 0 until set.
 */
package com.ixrilia.slaughter.bean;

public class StaticOtherStatistics {
    private static int resid;

    public static int getResid() {
        return resid;
    }

    public static void setResid(int resid) {
        StaticOtherStatistics.resid = resid;
    }
}
