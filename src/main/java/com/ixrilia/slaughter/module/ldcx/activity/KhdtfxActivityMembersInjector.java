/*
 * Dagger members injector for KhdtfxActivity: each injectMembers call stores whatever the
 * Callback2 provider returns into the activity's presenter field, which therefore has to be
 * visible from this package.
 */
package com.ixrilia.slaughter.module.ldcx.activity;

import com.ixrilia.slaughter.base.Callback2;

import dagger.MembersInjector;

public final class KhdtfxActivityMembersInjector implements MembersInjector<KhdtfxActivity> {
    private final javax.inject.Provider<Callback2> provider;

    public KhdtfxActivityMembersInjector(javax.inject.Provider<Callback2> provider) {
        assert provider != null;
        this.provider = provider;
    }

    public static MembersInjector<KhdtfxActivity> create(javax.inject.Provider<Callback2> provider) {
        return new KhdtfxActivityMembersInjector(provider);
    }

    @Override
    public void injectMembers(KhdtfxActivity instance) {
        // A null activity throws before the provider is used. The constructor's assert only runs
        // when Java assertions are enabled, so a null provider otherwise fails at the get call
        // below.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.presenter = this.provider.get();
        }
    }
}
