package com.ixrilia.slaughter.xcc.pigfarminfo.callback;

/**
 * 支持Object类型参数的Callback
 *
 */

public interface ResultCallback extends BaseCallback {

    /**
     * The result arrives as Object, so the receiver must know and cast its actual type. date is
     * the z_date the request was sent with.
     */
    void onDataLoaded(Object result, String date);
}
