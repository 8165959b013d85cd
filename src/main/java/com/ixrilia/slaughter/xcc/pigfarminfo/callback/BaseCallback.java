package com.ixrilia.slaughter.xcc.pigfarminfo.callback;

/**
 * 回调接口的公共父接口
 */
public interface BaseCallback {
}
