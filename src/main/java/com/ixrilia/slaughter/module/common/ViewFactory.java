package com.ixrilia.slaughter.module.common;

import dagger.internal.a;

public final class ViewFactory implements a<CallbackContracts.TwoArgCallback> {
    private final CurrencyModule module;

    public ViewFactory(CurrencyModule module) {
        // assert only checks when assertions are enabled. Otherwise a null module fails on first
        // use.
        assert module != null;
        this.module = module;
    }

    @Override
    public CallbackContracts.TwoArgCallback b() {
        return provideView();
    }

    /**
     * Always returns the same view the module was built with.
     */
    public CallbackContracts.TwoArgCallback provideView() {
        return dagger.internal.b.a(
                module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static a<CallbackContracts.TwoArgCallback> create(CurrencyModule module) {
        return new ViewFactory(module);
    }
}
