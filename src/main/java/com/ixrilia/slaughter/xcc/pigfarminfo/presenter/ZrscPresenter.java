/*
 * Single entry point to start a request, given query parameters and a type key.
 */
package com.ixrilia.slaughter.xcc.pigfarminfo.presenter;

import java.util.Map;

public interface ZrscPresenter {
    void load(Map<String, String> map, String type);
}
