/*
 * Dagger members injector for PicImgGrid2Activity that sets the activity's presenter field from a
 * Callback2 provider whenever injectMembers is called.
 */
package com.ixrilia.slaughter.module.grpt.activity;

import com.ixrilia.slaughter.base.Callback2;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PicImgGrid2ActivityInjector implements MembersInjector<PicImgGrid2Activity> {
    private final Provider<Callback2> presenterProvider;

    public PicImgGrid2ActivityInjector(Provider<Callback2> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<PicImgGrid2Activity> create(Provider<Callback2> presenterProvider){
        return new PicImgGrid2ActivityInjector(presenterProvider);
    }
    @Override
    public void injectMembers(PicImgGrid2Activity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider runs once per injection; any reuse of the presenter across activities comes
        // from the provider's scoping, not from this class.
        instance.presenter = presenterProvider.get();
    }
}
