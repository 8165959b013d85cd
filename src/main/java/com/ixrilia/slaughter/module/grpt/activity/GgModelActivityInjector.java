/*
 * Dagger members injector for GgModelActivity that assigns the value from its Callback2 provider
 * to the activity's presenter field.
 */
package com.ixrilia.slaughter.module.grpt.activity;

import com.ixrilia.slaughter.base.Callback2;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class GgModelActivityInjector implements MembersInjector<GgModelActivity> {
    private final Provider<Callback2> presenterProvider;

    public GgModelActivityInjector(Provider<Callback2> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<GgModelActivity> create(Provider<Callback2> presenterProvider){
        return new GgModelActivityInjector(presenterProvider);
    }
    @Override
    public void injectMembers(GgModelActivity instance) {
        // Rejecting a null target first keeps the provider from being called for an activity that
        // cannot receive the value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
    }
}
