/*
 * Supplies a callback and a presenter: it stores the view and context given at construction,
 * returns the view as is, and builds a new CurrencyPresenter on each presenter request.
 */
package com.ixrilia.slaughter.module.common;

import android.content.Context;

import com.ixrilia.slaughter.base.Callback2;

import dagger.Provides;

public class CurrencyModule {
    CallbackContracts.TwoArgCallback view;
    Context context;


    public CurrencyModule(CallbackContracts.TwoArgCallback view,Context context) {
        this.view = view;
        this.context = context;
    }
    @Provides
    CallbackContracts.TwoArgCallback provideView(){
        return this.view;
    }

    @Provides
    Callback2 provideCurrencyPresenter(CallbackContracts.TwoArgCallback view){
        return new CurrencyPresenter(view,context);
    }
}
