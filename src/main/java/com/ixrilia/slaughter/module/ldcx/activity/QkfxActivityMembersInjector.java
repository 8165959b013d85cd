/*
 * Dagger members injector for QkfxActivity: one Callback2 provider is held, and every
 * injectMembers call writes the provider's current result into the activity's package-visible
 * presenter field.
 */
package com.ixrilia.slaughter.module.ldcx.activity;

import com.ixrilia.slaughter.base.Callback2;

import dagger.MembersInjector;

public final class QkfxActivityMembersInjector implements MembersInjector<QkfxActivity> {
    private final javax.inject.Provider<Callback2> provider;

    public QkfxActivityMembersInjector(javax.inject.Provider<Callback2> provider) {
        assert provider != null;
        this.provider = provider;
    }

    public static MembersInjector<QkfxActivity> create(javax.inject.Provider<Callback2> provider) {
        return new QkfxActivityMembersInjector(provider);
    }

    @Override
    public void injectMembers(QkfxActivity instance) {
        // Passing null throws rather than silently skipping injection. With assertions off, a null
        // provider would only show up here as a NullPointerException from get.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.presenter = this.provider.get();
        }
    }
}
