/*
 * Supplies static numeric helpers for chart axes: a divisor lookup for display units and a rule
 * that picks a round tick increment for a value range. The two increment methods share one path.
 * getMoveInt finds the decimal exponent of the range, and getBaseWithMoveInt turns it into a power
 * of ten. The result then depends on how many whole steps of that base fit in the range.
 */
package com.fr.android.chart.axis;

import com.fr.android.base.IFUtils;
import com.fr.android.chart.base.IFChartConstants;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class IFAxisHelper {

    /**
     * 坐标轴的刻度设置
     */
    private static final int FIVE = 5;
    private static final int SIX = 6;
    private static final int SEVEN = 7;
    private static final int EIGHT = 8;

    private static final double SHI = 10;
    private static final double BAI = 100;

    /**
     * Filled lazily by getDivideUnit on its first call and reused by every later call.
     */
    private static Map unit = null;

    public static double getDivideUnit(String unitName) {
        if (unit == null) {
            unit = new HashMap();
            unit.put(IFChartConstants.UNIT_I18N_KEYS[0], new Double(1));
            // The first key maps to 1, and the later keys map to 100, 1000, 10000 and so on, each
            // one power of ten higher than the one before.
            double temp = BAI;
            for (int i = 1; i < IFChartConstants.UNIT_I18N_KEYS.length; i++) {
                unit.put(IFChartConstants.UNIT_I18N_KEYS[i], new Double(temp));
                temp = temp * SHI;
            }
            unit.put("10000", new Double(10000D));
            unit.put("100000", new Double(100000D));
            unit.put("10000000", new Double(10000000D));
            unit.put("100000000", new Double(100000000D));
        }
        // A name not in the map is parsed as a number, so "50" divides by 50; anything that cannot
        // be parsed falls back to 1, which leaves values unscaled.
        return unit.containsKey(unitName) ? ((Double) unit.get(unitName)).doubleValue() :
                (IFUtils.string2Number(unitName) == null) ? 1D : IFUtils.string2Number(unitName).doubleValue();
    }

    public static BigDecimal calculateIncrement(double min, double max) {
        BigDecimal increment;
        if (min >= max) {
            increment = new BigDecimal("1");
        } else {
            try {
                // Going through Double.toString keeps the short decimal form, so 0.3 stays 0.3
                // rather than its long binary expansion.
                BigDecimal diff = new BigDecimal(Double.toString(max - min));
                if (diff.doubleValue() == 1) {
                    increment = new BigDecimal("0.2");
                } else {
                    double moveInt = getMoveInt(diff);
                    increment = getBaseWithMoveInt(moveInt);
                    // diff/base is always a whole number from 1 to 9. For 0..47 the base is 10 and
                    // segNum is 4, so the increment stays 10. For 0..250 segNum is 2, which halves
                    // 100 to 50. For 0..80 segNum is 8, which triples 10 to 30.
                    int segNum = (int) ((max - min) / increment.doubleValue());
                    if (segNum == 2 || segNum == 1) {
                        increment = increment.multiply(new BigDecimal("0.5"));
                    } else if (segNum >= 3 && segNum <= 5) {
                        increment = increment;
                    } else if (segNum >= 6 && segNum <= 7) {
                        increment = increment.multiply(new BigDecimal("2"));
                    } else if (segNum >= 8) {
                        increment = increment.multiply(new BigDecimal("3"));
                    } else {
                        increment = diff;
                    }
                }
            } catch (Exception e) {
                increment = new BigDecimal("1");
            }
        }
        return increment;
    }

    public static double calIncreWithTickNumber(double min, double max, int tickNumber) {
        BigDecimal diff = new BigDecimal(Double.toString(max - min));
        double moveInt = getMoveInt(diff);
        BigDecimal increment = getBaseWithMoveInt(moveInt);
        int segNum = (int) ((max - min) / increment.doubleValue());
        // Spreads the whole base steps over half the tick count; 0..47 with 4 ticks gives 4*10/4*2
        // = 20.
        double increWithTickNumber = segNum * increment.doubleValue() / tickNumber * 2;
        return increWithTickNumber;
    }

    /**
     * 返回变为小于10且大于等于1的数需要移动的位数
     * @param diff   数字
     * @return  需要移动的位数
     */
    public static double getMoveInt(BigDecimal diff) {
        // Zero, negative values and values already in [1, 10) return 0; 0.035 returns -2 and 4700
        // returns 3.
        double moveInt = 0;
        if (diff.doubleValue() > 0 && diff.doubleValue() < 1) {
            while (diff.doubleValue() < 1) {
                diff = diff.multiply(new BigDecimal("10"));
                moveInt--;
            }
        } else if (diff.doubleValue() >= 10) {
            while (diff.doubleValue() >= 10) {
                diff = diff.movePointLeft(1);
                moveInt++;
            }
        }
        return moveInt;
    }

    /**
     * 获得刻度的基础值
     */
    private static BigDecimal getBaseWithMoveInt(double moveInt) {
        // Builds 10^moveInt exactly as a BigDecimal; -2 gives 0.01 through movePointLeft and 3
        // gives 1000.
        BigDecimal base = new BigDecimal("1");
        if (moveInt > 0) {
            for (int i = 0; i < moveInt; i++) {
                base = base.multiply(new BigDecimal("10"));
            }
        } else if (moveInt < 0) {
            for (int i = 0; i > moveInt; i--) {
                base = base.movePointLeft(1);
            }
        }
        return base;
    }
}
