/*
 * Supplies a ZrscPresenter by first pulling a ResultCallback from the view provider and then
 * passing it to ZrscModule.providePresenter. Nothing is cached, so every get builds a new
 * presenter.
 */
package com.ixrilia.slaughter.xcc.pigfarminfo.di;

import com.ixrilia.slaughter.xcc.pigfarminfo.callback.ResultCallback;
import com.ixrilia.slaughter.xcc.pigfarminfo.presenter.ZrscPresenter;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PresenterProvider implements Factory<ZrscPresenter> {
    private final ZrscModule module;

    private final Provider<ResultCallback> viewProvider;

    public PresenterProvider(ZrscModule module, Provider<ResultCallback> viewProvider) {
        assert module != null;
        this.module = module;
        assert viewProvider != null;
        this.viewProvider = viewProvider;
    }

    @Override
    public ZrscPresenter get() {
        // A null from providePresenter raises a NullPointerException with this message instead of
        // reaching the injected field.
        return Preconditions.checkNotNull(
                module.providePresenter(viewProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ZrscPresenter> create(ZrscModule module, Provider<ResultCallback> viewProvider) {
        return new PresenterProvider(module, viewProvider);
    }
}
