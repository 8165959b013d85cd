/*
 * Process-wide static coordinates and fix time, all zero until assigned.
 */
package com.ixrilia.slaughter.module.grpt.entity;

public class CurrentLocation {

    // 定位模块相关
    public static double latitude;
    public static double longitude;
    public static long locTime;
}
