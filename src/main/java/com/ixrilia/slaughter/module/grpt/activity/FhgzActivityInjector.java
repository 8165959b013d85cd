/*
 * Dagger members injector for FhgzActivity that fills the activity's presenter field from its
 * Callback2 provider whenever injectMembers runs.
 */
package com.ixrilia.slaughter.module.grpt.activity;

import com.ixrilia.slaughter.base.Callback2;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class FhgzActivityInjector implements MembersInjector<FhgzActivity> {

    private final Provider<Callback2> presenterProvider;

    public FhgzActivityInjector(Provider<Callback2> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<FhgzActivity> create(Provider<Callback2> presenterProvider){
        return new FhgzActivityInjector(presenterProvider);
    }
    @Override
    public void injectMembers(FhgzActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider decides whether this is a new or a shared instance; nothing here caches the
        // value between calls.
        instance.presenter = presenterProvider.get();
    }
}
