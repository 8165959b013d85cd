/*
 * Builds a Callback2 presenter by taking a view from its provider and handing it to
 * CurrencyModule.provideCurrencyPresenter, so each get returns a new presenter.
 */
package com.ixrilia.slaughter.module.common;

import com.ixrilia.slaughter.base.Callback2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CurrencyPresenterFactory implements Factory<Callback2> {
    private final CurrencyModule module;

    private final Provider<CallbackContracts.TwoArgCallback> viewProvider;

    public CurrencyPresenterFactory(CurrencyModule module, Provider<CallbackContracts.TwoArgCallback> viewProvider) {
        // These asserts run only when Java assertions are enabled; otherwise null arguments pass
        // without error here.
        assert module != null;
        this.module = module;
        assert viewProvider != null;
        this.viewProvider = viewProvider;
    }

    @Override
    public Callback2 get() {
        return providePresenter();
    }

    public Callback2 providePresenter() {
        // A null from the module becomes a NullPointerException carrying this message.
        return Preconditions.checkNotNull(
                module.provideCurrencyPresenter(viewProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Callback2> create(
            CurrencyModule module, Provider<CallbackContracts.TwoArgCallback> viewProvider) {
        return new CurrencyPresenterFactory(module, viewProvider);
    }
}
