/*
 * Dagger members injector for CommitOrderActivity: create wraps the Callback2 provider, and
 * injectMembers assigns whatever the provider returns to the activity's presenter field.
 */
package com.ixrilia.slaughter.module.grpt.activity;

import com.ixrilia.slaughter.base.Callback2;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class CommitOrderActivityInjector implements MembersInjector<CommitOrderActivity> {

    private final Provider<Callback2> presenterProvider;

    public CommitOrderActivityInjector(Provider<Callback2> presenterProvider) {
        // This check runs only when assertions are enabled; otherwise a null provider surfaces
        // later, as a NullPointerException inside injectMembers.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<CommitOrderActivity> create(Provider<Callback2> presenterProvider){
        return new CommitOrderActivityInjector(presenterProvider);
    }

    @Override
    public void injectMembers(CommitOrderActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
    }
}
