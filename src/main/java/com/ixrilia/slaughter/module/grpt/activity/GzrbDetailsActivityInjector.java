/*
 * Dagger members injector for GzrbDetailsActivity that keeps a Callback2 provider and writes its
 * value into the activity's presenter field on each injectMembers call.
 */
package com.ixrilia.slaughter.module.grpt.activity;

import com.ixrilia.slaughter.base.Callback2;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class GzrbDetailsActivityInjector implements MembersInjector<GzrbDetailsActivity> {

    private final Provider<Callback2> presenterProvider;

    public GzrbDetailsActivityInjector(Provider<Callback2> presenterProvider) {
        // The assert guards against a null provider only when assertions are enabled; otherwise
        // the null is stored as is.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<GzrbDetailsActivity> create(Provider<Callback2> presenterProvider){
        return new GzrbDetailsActivityInjector(presenterProvider);
    }
    @Override
    public void injectMembers(GzrbDetailsActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
    }
}
