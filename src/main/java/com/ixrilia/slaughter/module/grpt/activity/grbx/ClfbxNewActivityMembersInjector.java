/*
 * Sets the presenter field of a ClfbxNewActivity to a Callback2 taken from the Provider passed in,
 * and create is a static shortcut for the constructor.
 */
package com.ixrilia.slaughter.module.grpt.activity.grbx;

import com.ixrilia.slaughter.base.Callback2;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ClfbxNewActivityMembersInjector implements MembersInjector<ClfbxNewActivity> {
    private final Provider<Callback2> presenterProvider;

    public ClfbxNewActivityMembersInjector(Provider<Callback2> presenterProvider) {
        // The assert only runs when assertions are enabled, so otherwise a null provider is kept
        // and fails later at get().
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<ClfbxNewActivity> create(Provider<Callback2> presenterProvider) {
        return new ClfbxNewActivityMembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(ClfbxNewActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
    }
}
