/*
 * Dagger members injector for XlcxActivity: the stored Callback2 provider is queried on each
 * injectMembers call, and its result becomes the activity's presenter, assigned directly to the
 * package-visible field.
 */
package com.ixrilia.slaughter.module.ldcx.activity;

import com.ixrilia.slaughter.base.Callback2;

import dagger.MembersInjector;

public final class XlcxActivityMembersInjector implements MembersInjector<XlcxActivity> {
    private final javax.inject.Provider<Callback2> provider;

    public XlcxActivityMembersInjector(javax.inject.Provider<Callback2> provider) {
        assert provider != null;
        this.provider = provider;
    }

    public static MembersInjector<XlcxActivity> create(javax.inject.Provider<Callback2> provider) {
        return new XlcxActivityMembersInjector(provider);
    }

    @Override
    public void injectMembers(XlcxActivity instance) {
        // The null check precedes provider.get(), so an invalid call fetches nothing. The
        // constructor's assert only checks the provider when assertions are enabled.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.presenter = this.provider.get();
        }
    }
}
