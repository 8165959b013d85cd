/*
 * Dagger members injector for SlxsFragment: each injectMembers call assigns the Callback2
 * provider's current value to the fragment's package-private presenter field, which onReloadClick
 * then uses to send requests.
 */
package com.ixrilia.slaughter.module.ldcx.activity.phb;

import com.ixrilia.slaughter.base.Callback2;

import dagger.MembersInjector;

public final class SlxsFragmentMembersInjector implements MembersInjector<SlxsFragment> {
    private final javax.inject.Provider<Callback2> provider;

    public SlxsFragmentMembersInjector(javax.inject.Provider<Callback2> provider) {
        assert provider != null;
        this.provider = provider;
    }

    public static MembersInjector<SlxsFragment> create(javax.inject.Provider<Callback2> provider) {
        return new SlxsFragmentMembersInjector(provider);
    }

    @Override
    public void injectMembers(SlxsFragment instance) {
        // A null fragment throws before the provider is asked for anything. With Java assertions
        // disabled, a null provider only fails at the get call.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.presenter = this.provider.get();
        }
    }
}
