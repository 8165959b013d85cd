/*
 * Holds a nested callback interface with one no-argument method.
 */
package com.ixrilia.slaughter.util2;

public class CallbackHolder {

    public interface Callback2{
        void onCallback();
    }

}
