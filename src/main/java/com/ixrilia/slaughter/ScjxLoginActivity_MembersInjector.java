/*
 * Dependency injector that sets ScjxLoginActivity.appComponent, the Callback2 that the activity's
 * login() uses, from the supplied provider. A null activity throws NullPointerException before the
 * provider is called. The constructor's assert on the provider is checked only when Java
 * assertions are enabled.
 */
package com.ixrilia.slaughter;

import com.ixrilia.slaughter.base.Callback2;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ScjxLoginActivity_MembersInjector implements MembersInjector<ScjxLoginActivity> {
    private final Provider<Callback2> provider;

    public ScjxLoginActivity_MembersInjector(Provider<Callback2> provider) {
        assert provider != null;
        this.provider = provider;
    }

    public static MembersInjector<ScjxLoginActivity> create(
            Provider<Callback2> provider) {
        return new ScjxLoginActivity_MembersInjector(provider);
    }

    @Override
    public void injectMembers(ScjxLoginActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.appComponent = provider.get();
    }
}
