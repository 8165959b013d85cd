/*
 * Dagger members injector for GzrbActivity: injectMembers takes one value from the Callback2
 * provider and stores it in the activity's presenter field.
 */
package com.ixrilia.slaughter.module.grpt.activity;

import com.ixrilia.slaughter.base.Callback2;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class GzrbActivityInjector implements MembersInjector<GzrbActivity> {
    private final Provider<Callback2> presenterProvider;

    public GzrbActivityInjector(Provider<Callback2> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<GzrbActivity> create(Provider<Callback2> presenterProvider){
        return new GzrbActivityInjector(presenterProvider);
    }

    @Override
    public void injectMembers(GzrbActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each call asks the provider again, so injecting the same activity twice may replace its
        // presenter.
        instance.presenter = presenterProvider.get();
    }
}
