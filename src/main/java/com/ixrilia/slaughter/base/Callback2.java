/*
 * Callback that receives an observable of a response body together with the response as text.
 */
package com.ixrilia.slaughter.base;

import okhttp3.ResponseBody;

import rx.Observable;

public interface Callback2 {
    void onResponse(Observable<ResponseBody> call, String response);
}
