package com.ixrilia.slaughter.base;

import rx.b_2;

/**
 * Single-method callback that receives the call and the response as a String.
 */
public interface Callback2 {
    void onResponse(b_2 call, String response);
}
