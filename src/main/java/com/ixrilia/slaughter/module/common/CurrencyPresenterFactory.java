package com.ixrilia.slaughter.module.common;

import com.ixrilia.slaughter.base.Callback2;

import dagger.internal.a;

public final class CurrencyPresenterFactory implements a<Callback2> {
    private final CurrencyModule module;

    private final javax.a.a<CallbackContracts.TwoArgCallback> viewProvider;

    public CurrencyPresenterFactory(CurrencyModule module, javax.a.a<CallbackContracts.TwoArgCallback> viewProvider) {
        // assert only checks when assertions are enabled. Otherwise a null here fails on first
        // use.
        assert module != null;
        this.module = module;
        assert viewProvider != null;
        this.viewProvider = viewProvider;
    }

    @Override
    public Callback2 b() {
        return providePresenter();
    }

    /**
     * Nothing is cached. Each call asks the module again, so each caller gets its own presenter.
     */
    public Callback2 providePresenter() {
        return dagger.internal.b.a(
                module.provideCurrencyPresenter(viewProvider.b()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static a<Callback2> create(
            CurrencyModule module, javax.a.a<CallbackContracts.TwoArgCallback> viewProvider) {
        return new CurrencyPresenterFactory(module, viewProvider);
    }
}
