/*
 * Returns the view stored in a CurrencyModule; it can serve as the view provider that a
 * CurrencyPresenterFactory needs.
 */
package com.ixrilia.slaughter.module.common;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewFactory implements Factory<CallbackContracts.TwoArgCallback> {
    private final CurrencyModule module;

    public ViewFactory(CurrencyModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public CallbackContracts.TwoArgCallback get() {
        return provideView();
    }

    public CallbackContracts.TwoArgCallback provideView() {
        // Each get returns the same stored instance, and a module built with a null view makes
        // this throw.
        return Preconditions.checkNotNull(
                module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<CallbackContracts.TwoArgCallback> create(CurrencyModule module) {
        return new ViewFactory(module);
    }
}
