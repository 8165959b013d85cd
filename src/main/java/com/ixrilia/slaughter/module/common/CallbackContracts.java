/*
 * Groups three callback interfaces that pass String values back to a caller: one result, two
 * separate values, or two string pairs.
 */
package com.ixrilia.slaughter.module.common;

import com.ixrilia.slaughter.base.BaseMarker;

public class CallbackContracts {
    public interface SingleCallback { void onResult(String result); }
    public interface DualCallback { void onFirst(String value); void onSecond(String value); }
    public interface TwoArgCallback extends BaseMarker { void onFirstPair(String first, String second); void onSecondPair(String first, String second); }
}
