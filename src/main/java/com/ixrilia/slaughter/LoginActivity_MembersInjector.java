/*
 * Dependency injector that fills LoginActivity's presenter field with a Callback2 taken from the
 * supplied provider. create wraps a provider in a new injector, and injectMembers rejects a null
 * activity with NullPointerException.
 */
package com.ixrilia.slaughter;

import com.ixrilia.slaughter.base.Callback2;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
    private final Provider<Callback2> provider;

    public LoginActivity_MembersInjector(Provider<Callback2> provider) {
        assert provider != null;
        this.provider = provider;
    }

    public static MembersInjector<LoginActivity> create(
            Provider<Callback2> provider) {
        return new LoginActivity_MembersInjector(provider);
    }

    @Override
    public void injectMembers(LoginActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // provider.get() is called on every injection, so each call assigns whatever instance the
        // provider returns at that moment.
        instance.presenter = provider.get();
    }
}
