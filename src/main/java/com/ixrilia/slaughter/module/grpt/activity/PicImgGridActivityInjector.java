/*
 * Dagger members injector for PicImgGridActivity that assigns the value of its Callback2 provider
 * to the activity's presenter field on each injectMembers call.
 */
package com.ixrilia.slaughter.module.grpt.activity;

import com.ixrilia.slaughter.base.Callback2;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PicImgGridActivityInjector implements MembersInjector<PicImgGridActivity> {
    private final Provider<Callback2> presenterProvider;

    public PicImgGridActivityInjector(Provider<Callback2> presenterProvider) {
        // Checked only when assertions are enabled; otherwise a null provider shows up later as a
        // NullPointerException.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<PicImgGridActivity> create(Provider<Callback2> presenterProvider){
        return new PicImgGridActivityInjector(presenterProvider);
    }
    @Override
    public void injectMembers(PicImgGridActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
    }
}
