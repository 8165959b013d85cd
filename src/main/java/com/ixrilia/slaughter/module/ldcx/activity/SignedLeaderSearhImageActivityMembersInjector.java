/*
 * Dagger members injector for SignedLeaderSearhImageActivity: create builds it from a Callback2
 * provider, and injectMembers assigns the provider's value to the activity's presenter field,
 * which must be reachable from this package for the direct write.
 */
package com.ixrilia.slaughter.module.ldcx.activity;

import com.ixrilia.slaughter.base.Callback2;

import dagger.MembersInjector;

public final class SignedLeaderSearhImageActivityMembersInjector implements MembersInjector<SignedLeaderSearhImageActivity> {
    private final javax.inject.Provider<Callback2> provider;

    public SignedLeaderSearhImageActivityMembersInjector(javax.inject.Provider<Callback2> provider) {
        assert provider != null;
        this.provider = provider;
    }

    public static MembersInjector<SignedLeaderSearhImageActivity> create(javax.inject.Provider<Callback2> provider) {
        return new SignedLeaderSearhImageActivityMembersInjector(provider);
    }

    @Override
    public void injectMembers(SignedLeaderSearhImageActivity instance) {
        // A null activity throws immediately. The provider is only consulted for a real instance,
        // and any null provider surfaces here because the constructor's assert may not run.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.presenter = this.provider.get();
        }
    }
}
