/*
 * Dagger members injector for SignActivity that stores the value of its Callback2 provider in the
 * activity's presenter field per injectMembers call.
 */
package com.ixrilia.slaughter.module.grpt.activity;

import com.ixrilia.slaughter.base.Callback2;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SignActivityInjector implements MembersInjector<SignActivity> {
    private final Provider<Callback2> presenterProvider;

    public SignActivityInjector(Provider<Callback2> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<SignActivity> create(Provider<Callback2> presenterProvider){
        return new SignActivityInjector(presenterProvider);
    }
    @Override
    public void injectMembers(SignActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider is asked on every call; this class keeps no reference to the value it hands
        // out.
        instance.presenter = presenterProvider.get();
    }
}
