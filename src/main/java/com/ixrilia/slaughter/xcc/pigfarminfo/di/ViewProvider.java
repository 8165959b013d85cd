/*
 * Supplies the ResultCallback held by ZrscModule, reading the module's view field on each get.
 */
package com.ixrilia.slaughter.xcc.pigfarminfo.di;

import com.ixrilia.slaughter.xcc.pigfarminfo.callback.ResultCallback;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewProvider implements Factory<ResultCallback> {
    private final ZrscModule module;

    public ViewProvider(ZrscModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public ResultCallback get() {
        // Fails with NullPointerException if the module holds a null view, so the error appears at
        // injection time.
        return Preconditions.checkNotNull(
                module.provideView(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ResultCallback> create(ZrscModule module) {
        return new ViewProvider(module);
    }
}
