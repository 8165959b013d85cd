/*
 * Holds the view callback and Context given at construction and provides them: the view as is, and
 * a new ZrscPresenterImpl built from a view and the stored context.
 */
package com.ixrilia.slaughter.xcc.pigfarminfo.di;

import android.content.Context;

import com.ixrilia.slaughter.xcc.pigfarminfo.callback.ResultCallback;
import com.ixrilia.slaughter.xcc.pigfarminfo.presenter.ZrscPresenter;
import com.ixrilia.slaughter.xcc.pigfarminfo.presenter.ZrscPresenterImpl;

import dagger.Provides;

public class ZrscModule {
    Context context;
    ResultCallback view;
    public ZrscModule(ResultCallback view, Context context) {
        this.context = context;
        this.view = view;
    }

    @Provides
    ResultCallback provideView(){
        return view;
    }

    @Provides
    ZrscPresenter providePresenter(ResultCallback view){
        // Uses the view argument, not the stored field; PresenterProvider passes the field in
        // through provideView.
        return new ZrscPresenterImpl(view,context);
    }
}
