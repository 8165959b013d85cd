/*
 * Base for presenters: stores the view callback and Context and creates a PigApi from ApiClient at
 * construction, all visible to subclasses as protected fields.
 */
package com.ixrilia.slaughter.xcc.pigfarminfo.presenter;

import android.content.Context;

import com.ixrilia.slaughter.network.ApiClient;
import com.ixrilia.slaughter.network.PigApi;
import com.ixrilia.slaughter.xcc.pigfarminfo.callback.BaseCallback;

public class BasePresenter<T extends BaseCallback> {

    protected T view;
    protected Context context;
    protected PigApi api;

    public BasePresenter ( T view, Context context ) {
        api = ApiClient.createApiService();
        this.context = context;
        this.view = view;
    }
}
