/*
 * Holds the screen's view and a Context and provides them for injection: the view as given, and a
 * new DangAnPresenterImpl built from that view and the context.
 */
package com.ixrilia.slaughter.xcc.datainput.dangan.di;

import android.content.Context;

import com.ixrilia.slaughter.xcc.datainput.dangan.contract.DangAnContract;
import com.ixrilia.slaughter.xcc.datainput.dangan.presenter.DangAnPresenterImpl;
import com.ixrilia.slaughter.xcc.pigfarminfo.presenter.ZrscPresenter;

import dagger.Provides;

public class DangAnModule {

    DangAnContract.DangAnView view;
    Context context;

    public DangAnModule(DangAnContract.DangAnView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Provides
    DangAnContract.DangAnView provideView() {
        return view;
    }

    /**
     * Each call builds a new presenter; the view arrives as an argument while context is read from
     * the field.
     */
    @Provides
    ZrscPresenter providePresenter(DangAnContract.DangAnView view) {
        return new DangAnPresenterImpl(view, context);
    }
}
