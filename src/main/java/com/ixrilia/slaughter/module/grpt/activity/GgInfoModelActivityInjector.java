/*
 * Dagger members injector for GgInfoModelActivity; it keeps one Callback2 provider and, on each
 * injectMembers call, stores the provider's value in the activity's presenter field.
 */
package com.ixrilia.slaughter.module.grpt.activity;

import com.ixrilia.slaughter.base.Callback2;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class GgInfoModelActivityInjector implements MembersInjector<GgInfoModelActivity> {
    private final Provider<Callback2> presenterProvider;

    public GgInfoModelActivityInjector(Provider<Callback2> presenterProvider) {
        // This check is skipped unless assertions are enabled, so production builds accept a null
        // provider without complaint here.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<GgInfoModelActivity> create(Provider<Callback2> presenterProvider){
        return new GgInfoModelActivityInjector(presenterProvider);
    }

    @Override
    public void injectMembers(GgInfoModelActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
    }
}
