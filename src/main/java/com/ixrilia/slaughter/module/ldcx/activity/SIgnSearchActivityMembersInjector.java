/*
 * Dagger members injector for SIgnSearchActivity: it wraps a Callback2 provider, and injectMembers
 * sets the activity's presenter field to the provider's value each time it is called for an
 * activity.
 */
package com.ixrilia.slaughter.module.ldcx.activity;

import com.ixrilia.slaughter.base.Callback2;

import dagger.MembersInjector;

public final class SIgnSearchActivityMembersInjector implements MembersInjector<SIgnSearchActivity> {
    private final javax.inject.Provider<Callback2> provider;

    public SIgnSearchActivityMembersInjector(javax.inject.Provider<Callback2> provider) {
        assert provider != null;
        this.provider = provider;
    }

    public static MembersInjector<SIgnSearchActivity> create(javax.inject.Provider<Callback2> provider) {
        return new SIgnSearchActivityMembersInjector(provider);
    }

    @Override
    public void injectMembers(SIgnSearchActivity instance) {
        // Rejects a null activity with a NullPointerException before asking the provider. The
        // constructor's assert gives no protection when Java assertions are disabled.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.presenter = this.provider.get();
        }
    }
}
