/*
 * Dagger members injector for DdglDetailsActivity: create builds it around a Callback2 provider,
 * and injectMembers assigns the provider's value to the activity's presenter field.
 */
package com.ixrilia.slaughter.module.grpt.activity;

import com.ixrilia.slaughter.base.Callback2;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DdglDetailsActivityInjector implements MembersInjector<DdglDetailsActivity> {

    private final Provider<Callback2> presenterProvider;

    public DdglDetailsActivityInjector(Provider<Callback2> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<DdglDetailsActivity> create(Provider<Callback2> presenterProvider){
        return new DdglDetailsActivityInjector(presenterProvider);
    }
    @Override
    public void injectMembers(DdglDetailsActivity instance) {
        // A null activity fails fast with a NullPointerException before the provider is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
    }
}
