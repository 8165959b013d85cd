/*
 * Dagger members injector for DdglActivity that copies one value from its Callback2 provider into
 * the activity's presenter field per injectMembers call.
 */
package com.ixrilia.slaughter.module.grpt.activity;

import com.ixrilia.slaughter.base.Callback2;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DdglActivityInjector implements MembersInjector<DdglActivity> {
    private final Provider<Callback2> presenterProvider;
    public DdglActivityInjector(Provider<Callback2> presenterProvider) {
        // Enforced only with assertions enabled; without them a null provider is stored and fails
        // later in injectMembers.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<DdglActivity> create(Provider<Callback2> presenterProvider){
        return new DdglActivityInjector(presenterProvider);
    }

    @Override
    public void injectMembers(DdglActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
    }
}
