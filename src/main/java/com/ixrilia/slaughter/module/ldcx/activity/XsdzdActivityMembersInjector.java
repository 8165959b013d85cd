/*
 * Dagger members injector for XsdzdActivity: it holds a Callback2 provider and writes the
 * provider's value into the activity's presenter field each time injectMembers receives an
 * activity.
 */
package com.ixrilia.slaughter.module.ldcx.activity;

import com.ixrilia.slaughter.base.Callback2;

import dagger.MembersInjector;

public final class XsdzdActivityMembersInjector implements MembersInjector<XsdzdActivity> {
    private final javax.inject.Provider<Callback2> provider;

    public XsdzdActivityMembersInjector(javax.inject.Provider<Callback2> provider) {
        assert provider != null;
        this.provider = provider;
    }

    public static MembersInjector<XsdzdActivity> create(javax.inject.Provider<Callback2> provider) {
        return new XsdzdActivityMembersInjector(provider);
    }

    @Override
    public void injectMembers(XsdzdActivity instance) {
        // A null activity is reported as a NullPointerException. A null provider, which the assert
        // misses when assertions are off, fails on the get call below.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.presenter = this.provider.get();
        }
    }
}
