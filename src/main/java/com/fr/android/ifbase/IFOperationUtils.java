package com.fr.android.ifbase;

/**
 * Values of arithmetic that has no finite result.
 */
public class IFOperationUtils {
    public static final Double POSITIVE_INFINITY = Double.valueOf(Double.POSITIVE_INFINITY);
    public static final Double NEGATIVE_INFINITY = Double.valueOf(Double.NEGATIVE_INFINITY);
}
