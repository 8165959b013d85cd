/*
 * Dagger members injector for CustomInfoActivity; the static create factory and the constructor
 * both just store the Callback2 provider used to fill presenter.
 */
package com.ixrilia.slaughter.module.grpt.activity;

import com.ixrilia.slaughter.base.Callback2;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class CustomInfoActivityInjector implements MembersInjector<CustomInfoActivity> {
    private final Provider<Callback2> presenterProvider;

    public CustomInfoActivityInjector(Provider<Callback2> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<CustomInfoActivity> create(Provider<Callback2> presenterProvider){
        return new CustomInfoActivityInjector(presenterProvider);
    }

    @Override
    public void injectMembers(CustomInfoActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider is queried on every call, so whether two activities share one presenter
        // depends on the provider's own scoping.
        instance.presenter = presenterProvider.get();
    }
}
