/*
 * Dagger members injector for QdSelectPeopleActivity: create wraps a Callback2 provider, and
 * injectMembers copies the value that provider yields into the activity's presenter field, so the
 * activity can use it after injection.
 */
package com.ixrilia.slaughter.module.ldcx.activity;

import com.ixrilia.slaughter.base.Callback2;

import dagger.MembersInjector;

public final class QdSelectPeopleActivityMembersInjector implements MembersInjector<QdSelectPeopleActivity> {
    private final javax.inject.Provider<Callback2> provider;

    public QdSelectPeopleActivityMembersInjector(javax.inject.Provider<Callback2> provider) {
        assert provider != null;
        this.provider = provider;
    }

    public static MembersInjector<QdSelectPeopleActivity> create(javax.inject.Provider<Callback2> provider) {
        return new QdSelectPeopleActivityMembersInjector(provider);
    }

    @Override
    public void injectMembers(QdSelectPeopleActivity instance) {
        // The null check comes before provider.get(), so a bad call never pulls a value. The
        // assert in the constructor is skipped unless assertions are switched on.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.presenter = this.provider.get();
        }
    }
}
