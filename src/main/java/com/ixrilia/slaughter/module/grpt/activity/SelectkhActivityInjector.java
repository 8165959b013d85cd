/*
 * Dagger members injector for SelectkhActivity; it holds one Callback2 provider and copies the
 * provider's value into the activity's presenter field during injectMembers.
 */
package com.ixrilia.slaughter.module.grpt.activity;

import com.ixrilia.slaughter.base.Callback2;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SelectkhActivityInjector implements MembersInjector<SelectkhActivity> {
    private final Provider<Callback2> presenterProvider;

    public SelectkhActivityInjector(Provider<Callback2> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<SelectkhActivity> create(Provider<Callback2> presenterProvider){
        return new SelectkhActivityInjector(presenterProvider);
    }

    @Override
    public void injectMembers(SelectkhActivity instance) {
        // A null target fails fast here, so the provider is never called for nothing.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
    }
}
