/*
 * Sets the presenter field of a JkNewActivity, which that activity uses for its add, update and
 * delete requests, to a Callback2 from the given Provider.
 */
package com.ixrilia.slaughter.module.grpt.activity.grbx;

import com.ixrilia.slaughter.base.Callback2;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class JkNewActivityMembersInjector implements MembersInjector<JkNewActivity> {
    private final Provider<Callback2> presenterProvider;

    public JkNewActivityMembersInjector(Provider<Callback2> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<JkNewActivity> create(Provider<Callback2> presenterProvider) {
        return new JkNewActivityMembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(JkNewActivity instance) {
        // The assert above only checks when assertions are enabled, while this null check always
        // runs.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
    }
}
