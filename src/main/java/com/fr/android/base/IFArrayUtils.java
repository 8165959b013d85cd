/*
 * Offers a static null-or-empty check for arrays; the private constructor prevents instances.
 */
package com.fr.android.base;

public class IFArrayUtils {

    private IFArrayUtils() {
    }

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }
}
