package com.ixrilia.slaughter.util2;

import java.math.BigDecimal;

/**
 * Number formatting for distances and amounts.
 */
public class NumberUtil {

    /**
     * Two decimals, rounded half up, e.g. 2.456 gives "2.46".
     */
    public static String format(double value) {
        return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
