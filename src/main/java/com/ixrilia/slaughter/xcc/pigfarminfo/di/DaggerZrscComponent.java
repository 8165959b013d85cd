/*
 * Wires ZrscNewActivity to a presenter. The builder takes a ZrscModule, initialize chains a view
 * provider into a presenter provider and that into a members injector, and inject hands the
 * activity to that injector. The providers are not wrapped in any caching layer, so each get on
 * presenterProvider builds a new ZrscPresenterImpl from the module.
 */
package com.ixrilia.slaughter.xcc.pigfarminfo.di;

import com.ixrilia.slaughter.xcc.pigfarminfo.ZrscNewActivity;
import com.ixrilia.slaughter.xcc.pigfarminfo.ZrscNewActivityMembersInjector;
import com.ixrilia.slaughter.xcc.pigfarminfo.callback.ResultCallback;
import com.ixrilia.slaughter.xcc.pigfarminfo.presenter.ZrscPresenter;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

public final class DaggerZrscComponent implements ZrscComponent {
    private Provider<ResultCallback> viewProvider;

    private Provider<ZrscPresenter> presenterProvider;

    private MembersInjector<ZrscNewActivity> activityInjector;

    private DaggerZrscComponent(Builder builder) {
        // Java assert runs only when assertions are enabled; build is the only caller of this
        // private constructor and has already checked the module.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {

        // Order matters: the presenter provider takes viewProvider and the injector takes
        // presenterProvider, so each must exist before the next is built.
        this.viewProvider = ViewProvider.create(builder.module);

        this.presenterProvider = PresenterProvider.create(builder.module, viewProvider);

        this.activityInjector = ZrscNewActivityMembersInjector.create(presenterProvider);
    }

    @Override
    public void inject(ZrscNewActivity activity) {
        activityInjector.injectMembers(activity);
    }

    public static final class Builder {
        private ZrscModule module;

        private Builder() {
        }

        /**
         * Fails fast with IllegalStateException if zrscModule(...) was never called.
         */
        public ZrscComponent build() {
            if (module == null) {
                throw new IllegalStateException(ZrscModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerZrscComponent(this);
        }

        public Builder zrscModule(ZrscModule module) {
            // checkNotNull rejects a null module here, so the null check in build only fires when
            // zrscModule was never called.
            this.module = Preconditions.checkNotNull(module);
            return this;
        }
    }
}
