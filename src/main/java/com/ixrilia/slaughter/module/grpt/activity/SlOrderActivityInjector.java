/*
 * Dagger members injector for SlOrderActivity that takes a value from its Callback2 provider and
 * writes it to the activity's requester field.
 */
package com.ixrilia.slaughter.module.grpt.activity;

import com.ixrilia.slaughter.base.Callback2;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SlOrderActivityInjector  implements MembersInjector<SlOrderActivity>{

    private final Provider<Callback2> presenterProvider;

    public SlOrderActivityInjector(Provider<Callback2> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<SlOrderActivity> create(Provider<Callback2> presenterProvider){
        return new SlOrderActivityInjector(presenterProvider);
    }


    @Override
    public void injectMembers(SlOrderActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The Callback2 goes into requester, not a field named presenter, so the activity must
        // read it from requester.
        instance.requester = presenterProvider.get();
    }
}
