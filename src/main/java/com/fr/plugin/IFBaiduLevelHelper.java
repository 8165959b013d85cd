/*
 * Turns a distance into a Baidu map zoom level, where a shorter span gives a closer zoom. The
 * constants are thresholds derived from ELE (10000), from 20 up to 2,000,000. The method walks the
 * thresholds from smallest to largest and returns the level of the first one that the length falls
 * below.
 */
package com.fr.plugin;

/**
 * 转化百度地图层级的工具类
 */
public class IFBaiduLevelHelper {
    private static final int ELE = 10000;
    private static final int TWTEEN = ELE / 2;
    private static final int TEN = ELE * 2;
    private static final int NINE = ELE * 5 / 2;
    private static final int EIGHT = ELE * 5;
    private static final int SEVEN = ELE * 10;
    private static final int SIX = ELE * 20;
    private static final int FIVE = ELE * 50;
    private static final int FOUR = ELE * 100;
    private static final int THREE = ELE * 200;
    private static final int TIRTEEN = ELE / 5;
    private static final int FOURTEEN = ELE / 10;
    private static final int FIFTEEN = ELE / 20;
    private static final int SIXTEEN = ELE / 50;
    private static final int SEVENTEEN = ELE / 100;
    private static final int EIGHTEEN = ELE / 200;
    private static final int NINETEEN = ELE / 500;
    private static final int TWEENTY = ELE / 1000;

    public static float converDistanceTOLevel(double length) {

        // Example: 3000 is not below 2000 (TIRTEEN) but is below 5000 (TWTEEN), so the result is
        // 13. Negative input returns 20, and NaN fails every test and falls through to 3.
        if (length < NINETEEN) {
            return 20;
        } else if (length < EIGHTEEN) {
            return 19;
        } else if (length < SEVENTEEN) {
            return 18;
        } else if (length < SIXTEEN) {
            return 17;
        } else if (length < FIFTEEN) {
            return 16;
        } else if (length < FOURTEEN) {
            return 15;
        } else if (length < TIRTEEN) {
            return 14;
        } else if (length < TWTEEN) {
            return 13;
        } else if (length < ELE) {
            return 12;
        } else if (length < TEN) {
            return 11;
        } else if (length < NINE) {
            return 10;
        } else if (length < EIGHT) {
            return 9;
        } else if (length < SEVEN) {
            return 8;
        } else if (length < SIX) {
            return 7;
        } else if (length < FIVE) {
            return 6;
        } else if (length < ELE * 100) {
            return 5;
        } else if (length < THREE) {
            return 4;
        }
        // Any length of 2,000,000 or more gets the widest level here, 3.
        return 3;
    }
}
