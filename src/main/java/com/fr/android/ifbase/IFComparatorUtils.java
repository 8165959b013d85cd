/*
 * Orders and matches loosely typed values: compare gives a three-way order and equals a match
 * test, both putting nulls first and pulling Dates, Numbers and text toward a common type. When
 * either side is a Date, both sides go through IFDateUtils.object2Date. When a Number meets a
 * non-number, the other side is parsed to a Double by parseDouble. Numeric pairs go to
 * compareNumber, which chooses BigDecimal, BigInteger, long or double arithmetic from the operand
 * types. equals reuses compare and compareNumber, and recurses into arrays, Lists and Sets element
 * by element; the class keeps no mutable state.
 */
package com.fr.android.ifbase;

import android.graphics.drawable.shapes.Shape;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class IFComparatorUtils {
    private static final double NUMBER_FOR_PRECISE_COMPARE = 1e-09;

    private IFComparatorUtils() {

    }

    /**
     * The date and number paths return -1, 0 or 1, but the text fallback returns the raw
     * String.compareTo difference. Example: compare(10, "9") parses "9" to 9.0 and gives 1, while
     * compare("10", "9") stays textual and is negative because '1' sorts before '9'.
     */
    public static int compare(Object o1, Object o2) {
        int result = -1;

        if (o1 == null || o2 == null) {
            return (o1 == null && o2 == null) ? 0 : (o1 == null ? -1 : 1);
        }
        if (o1 instanceof Date || o2 instanceof Date) {
            Date date1 = IFDateUtils.object2Date(o1, true);
            Date date2 = IFDateUtils.object2Date(o2, true);
            // A side that cannot be read as a date counts as epoch 0, so unparseable text ties
            // with new Date(0).
            long temp1 = date1 == null ? 0 : date1.getTime();
            long temp2 = date2 == null ? 0 : date2.getTime();
            result = temp1 < temp2 ? -1 : (temp1 == temp2 ? 0 : 1);
        } else {
            // If parsing fails, parseDouble returns the original object, both sides are then not
            // Numbers, and the case-insensitive text comparison applies.
            if ((o1 instanceof Number) && !(o2 instanceof Number)) {
                o2 = parseDouble(o2);
            }
            if ((o2 instanceof Number) && !(o1 instanceof Number)) {
                o1 = parseDouble(o1);
            }
            if ((o1 instanceof Number) && (o2 instanceof Number)) {
                result = compareNumber((Number) o1, (Number) o2);
            } else {
                result = o1.toString().toLowerCase().compareTo(o2.toString().toLowerCase());
            }
        }

        return result;
    }

    /**
     * Returns a Double when IFNumberParser yields something other than its EMPTY result, otherwise
     * the argument itself; callers tell the two apart with instanceof Number.
     */
    private static Object parseDouble(Object o2) {
        IFNumberParser np2 = IFNumberParser.readJavaFormatString(o2.toString());
        return np2 == IFNumberParser.EMPTY ?
                o2 :
                new Double(np2.doubleValue());
    }

    /**
     * BigDecimal is tested before BigInteger, so a BigDecimal against a BigInteger is compared in
     * decimal. The equals shortcut only matches the same wrapper class. Integer 3 against Long 3
     * therefore reaches the long branch, and Integer 3 against Double 3.0 reaches the double
     * branch; both give 0.
     */
    private static int compareNumber(Number o1, Number o2) {
        int comparison = 1;
        if ((o1 instanceof BigDecimal) || (o2 instanceof BigDecimal)) {
            comparison = IFComparatorUtils.compareIfHasBigDecimal(o1, o2);
        } else if ((o1 instanceof BigInteger) || (o2 instanceof BigInteger)) {
            comparison = IFComparatorUtils.compareIfHasBigInteger(o1, o2);
        } else if (o1.equals(o2)) {
            comparison = 0;
        } else if (isCommonIntNumber(o1) && isCommonIntNumber(o2)) {
            long l1 = o1.longValue();
            long l2 = o2.longValue();
            comparison = l1 < l2 ? -1 : (l1 == l2 ? 0 : 1);
        } else {
            double d1 = o1.doubleValue();
            double d2 = o2.doubleValue();
            comparison = d1 < d2 ? -1 : (d1 == d2 ? 0 : 1);
        }

        return comparison;
    }


    /**
     * Infinite Doubles are settled first because BigDecimal cannot hold infinity. In a mixed pair
     * the BigDecimal is always the receiver, and the sign is flipped when it was the second
     * argument, so the result still reads as o1 against o2.
     */
    private static int compareIfHasBigDecimal(Number o1, Number o2) {
        if (o1 instanceof BigDecimal && o2 instanceof BigDecimal) {
            return ((BigDecimal) o1).compareTo((BigDecimal)o2);
        }
        if (o1 instanceof Double && ((Double) o1).isInfinite()) {
            return (o2 instanceof Double && ((Double) o2).isInfinite())
                    ? ((Double) o1).compareTo((Double) o2)
                    : (((Double) o1) > 0 ? 1 : -1);
        }
        if (o2 instanceof Double && ((Double) o2).isInfinite()) {
            return ((Double) o2) > 0 ? -1 : 1;
        }

        return o1 instanceof BigDecimal ? compareBigDecimalWithOther((BigDecimal) o1, o2) : -compareBigDecimalWithOther((BigDecimal) o2, o1);
    }

    /**
     * Integer-type operands convert exactly through longValue; any other Number goes through its
     * toString. So Double 0.1 becomes exactly 0.1 and equals BigDecimal("0.1"), while a NaN
     * operand makes the BigDecimal constructor throw NumberFormatException.
     */
    private static int compareBigDecimalWithOther(BigDecimal value, Number other) {
        if (isCommonIntNumber(other)) {
            return value.compareTo(new BigDecimal(other.longValue()));
        } else {
            return value.compareTo(new BigDecimal(other.toString()));
        }
    }

    private static int compareIfHasBigInteger(Number o1, Number o2) {
        if (o1 instanceof BigInteger && o2 instanceof BigInteger) {
            return ((BigInteger) o1).compareTo(((BigInteger) o2));
        }

        return o1 instanceof BigInteger ? compareBigIntegerWithOther((BigInteger) o1, o2) : -compareBigIntegerWithOther((BigInteger) o2, o1);
    }

    private static Class[] commonIntNumberType = new Class[]{Integer.class, Long.class, Short.class, Byte.class};

    /**
     * Non-integer operands are widened to BigDecimal from their text, so BigInteger 10^20 against
     * Double 1.0E20 compares equal.
     */
    private static int compareBigIntegerWithOther(BigInteger value, Number other) {
        if (isCommonIntNumber(other)) {
            return value.compareTo(BigInteger.valueOf(other.longValue()));
        } else {
            return new BigDecimal(value).compareTo(new BigDecimal(other.toString()));
        }
    }

    private static boolean isCommonIntNumber(Number number) {
        return isBelongTypeArray(commonIntNumberType, number);
    }

    private static boolean isBelongTypeArray(Class[] typeArray, Number target) {
        boolean flag = false;
        for (int i = 0; i < typeArray.length; i++) {
            if (typeArray[i].isInstance(target)) {
                flag = true;
                break;
            }
        }

        return flag;
    }

    /**
     * Two Strings must match exactly, case included, unlike in compare. Numbers of different
     * wrapper types, numeric text against numbers, and containers with loosely equal elements can
     * all match.
     */
    public static boolean equals(Object o1, Object o2) {
        // 首先判断两个对象是否为相同对象
        boolean result = false;
        if (o1 == o2) {
            result = true;
        } else if (o1 == null || o2 == null) {
            // 如果两个都是null返回true,之后o1或者o2只要有一个是null直接返回false
            result = o1 == null && o2 == null;
        } else {
            if (o1 instanceof String && o2 instanceof String) {
                result = o1.equals(o2);
            } else if (o1 instanceof Date || o2 instanceof Date) {
                result = compare(o1, o2) == 0;
            } else {
                // A String against a BigDecimal is compared in exact decimal, and compareTo
                // ignores scale, so "1.0" equals BigDecimal 1. Malformed text throws
                // NumberFormatException, which is caught as not equal.
                try {
                    if ((o1 instanceof String) && (o2 instanceof BigDecimal)) {
                        return ((BigDecimal) o2).compareTo(new BigDecimal((String) o1)) == 0;
                    }
                    if ((o2 instanceof String) && (o1 instanceof BigDecimal)) {
                        return ((BigDecimal) o1).compareTo(new BigDecimal((String) o2)) == 0;
                    }
                } catch (Exception e) {
                    return false;
                }
                // Unlike in compare, text that fails to parse makes the pair unequal at once
                // instead of falling back to text.
                if ((o1 instanceof Number) && !(o2 instanceof Number)) {
                    o2 = parseDouble(o2);
                    if (!(o2 instanceof Number)) {
                        return false;
                    }
                }
                if ((o2 instanceof Number) && !(o1 instanceof Number)) {
                    o1 = parseDouble(o1);
                    if (!(o1 instanceof Number)) {
                        return false;
                    }
                }
                if ((o1 instanceof Number) && (o2 instanceof Number)) {
                    result = compareNumber((Number) o1, (Number) o2) == 0;
                } else if ((o1 instanceof Boolean) || (o2 instanceof Boolean)) {
                    result = o1.toString().equals(o2.toString());
                } else if ((o1 instanceof Shape) && (o2 instanceof Shape)) {
                    result = o1.equals(o2);
                } else if ((o1.getClass().isArray()) && (o2.getClass().isArray())) {
                    int l1 = Array.getLength(o1);
                    int l2 = Array.getLength(o2);
                    if (l1 == l2) {
                        for (int i = 0; i < l1; i++) {
                            if (!equals(Array.get(o1, i), Array.get(o2, i))) {
                                return false;
                            }
                        }
                        result = true;
                    }
                } else if ((o1 instanceof List) && (o2 instanceof List)) {
                    if (((List) o1).size() == ((List) o2).size()) {
                        for (int i = 0; i < ((List) o1).size(); i++) {
                            if (!equals(((List) o1).get(i), ((List) o2).get(i))) {
                                return false;
                            }
                        }
                        result = true;
                    }
                } else if ((o1 instanceof Set) && (o2 instanceof Set)) {
                    // The two sets are walked in parallel in their own iteration orders, so equal
                    // contents that come out in a different order do not match.
                    if (((Set) o1).size() == ((Set) o2).size()) {
                        Iterator iterator1 = ((Set) o1).iterator();
                        Iterator iterator2 = ((Set) o2).iterator();
                        while (iterator1.hasNext()) {
                            if (!equals(iterator1.next(), iterator2.next())) {
                                return false;
                            }
                        }
                        result = true;
                    }
                } else {
                    result = o1.equals(o2);
                }
            }

        }
        return result;
    }

    /**
     * 判断两个字符串的相同, 不分大小写
     */
    public static boolean equalsNoCap(String str1, String str2) {
        // A null argument becomes "", so null matches an empty string here, though plain equals
        // would return false.
        String s1 = str1 == null ? "" : str1.toLowerCase();
        String s2 = str2 == null ? "" : str2.toLowerCase();
        return equals(s1, s2);
    }

}
