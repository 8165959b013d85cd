/*
 * Dagger members injector for KhxxActivity: it keeps one Callback2 provider and, for each activity
 * passed to injectMembers, assigns the provider's current value to the package-visible presenter
 * field.
 */
package com.ixrilia.slaughter.module.ldcx.activity;

import com.ixrilia.slaughter.base.Callback2;

import dagger.MembersInjector;

public final class KhxxActivityMembersInjector implements MembersInjector<KhxxActivity> {
    private final javax.inject.Provider<Callback2> provider;

    public KhxxActivityMembersInjector(javax.inject.Provider<Callback2> provider) {
        assert provider != null;
        this.provider = provider;
    }

    public static MembersInjector<KhxxActivity> create(javax.inject.Provider<Callback2> provider) {
        return new KhxxActivityMembersInjector(provider);
    }

    @Override
    public void injectMembers(KhxxActivity instance) {
        // Null input fails fast with a NullPointerException. The provider is only asked for a
        // value when a real instance arrives, so nothing is fetched for a bad call.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.presenter = this.provider.get();
        }
    }
}
