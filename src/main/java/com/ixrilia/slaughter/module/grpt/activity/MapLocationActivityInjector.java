/*
 * Dagger members injector for MapLocationActivity; create and the constructor store a Callback2
 * provider, and injectMembers assigns its value to the activity's presenter field.
 */
package com.ixrilia.slaughter.module.grpt.activity;

import com.ixrilia.slaughter.base.Callback2;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MapLocationActivityInjector implements MembersInjector<MapLocationActivity> {
    private final Provider<Callback2> presenterProvider;

    public MapLocationActivityInjector(Provider<Callback2> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<MapLocationActivity> create(Provider<Callback2> presenterProvider){
        return new MapLocationActivityInjector(presenterProvider);
    }

    @Override
    public void injectMembers(MapLocationActivity instance) {
        // A null activity throws a NullPointerException here, before the provider is consulted.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
    }
}
