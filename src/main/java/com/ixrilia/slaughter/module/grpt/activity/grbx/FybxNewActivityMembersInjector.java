/*
 * Sets the httpPresenter field of a FybxNewActivity to a Callback2 from the Provider passed in,
 * and create is a static shortcut for the constructor.
 */
package com.ixrilia.slaughter.module.grpt.activity.grbx;

import com.ixrilia.slaughter.base.Callback2;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class FybxNewActivityMembersInjector implements MembersInjector<FybxNewActivity> {
    private final Provider<Callback2> httpPresenterProvider;

    public FybxNewActivityMembersInjector(Provider<Callback2> httpPresenterProvider) {
        assert httpPresenterProvider != null;
        this.httpPresenterProvider = httpPresenterProvider;
    }

    public static MembersInjector<FybxNewActivity> create(Provider<Callback2> httpPresenterProvider) {
        return new FybxNewActivityMembersInjector(httpPresenterProvider);
    }

    @Override
    public void injectMembers(FybxNewActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each call asks the provider anew, so whether activities share one presenter depends on
        // how the provider was built.
        instance.httpPresenter = httpPresenterProvider.get();
    }
}
