/*
 * Dagger members injector for CustomEditActivity that sets the activity's presenter field from a
 * Callback2 provider each time injectMembers is called.
 */
package com.ixrilia.slaughter.module.grpt.activity;

import com.ixrilia.slaughter.base.Callback2;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class CustomEditActivityInjector implements MembersInjector<CustomEditActivity> {
    private final Provider<Callback2> presenterProvider;

    public CustomEditActivityInjector(Provider<Callback2> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<CustomEditActivity> create(Provider<Callback2> presenterProvider){
        return new CustomEditActivityInjector(presenterProvider);
    }

    @Override
    public void injectMembers(CustomEditActivity instance) {
        // A null target is rejected here, before the provider is asked for a value, so a bad call
        // never reaches provider.get().
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
    }
}
