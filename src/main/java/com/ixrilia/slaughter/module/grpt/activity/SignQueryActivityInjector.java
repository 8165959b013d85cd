/*
 * Dagger members injector for SignQueryActivity: create wraps a Callback2 provider, and
 * injectMembers writes its value into the activity's presenter field.
 */
package com.ixrilia.slaughter.module.grpt.activity;

import com.ixrilia.slaughter.base.Callback2;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SignQueryActivityInjector implements MembersInjector<SignQueryActivity> {
    private final Provider<Callback2> presenterProvider;

    public SignQueryActivityInjector(Provider<Callback2> presenterProvider) {
        // This check runs only with assertions enabled, so a null provider otherwise slips through
        // to injectMembers.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<SignQueryActivity> create(Provider<Callback2> presenterProvider){
        return new SignQueryActivityInjector(presenterProvider);
    }

    @Override
    public void injectMembers(SignQueryActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
    }
}
