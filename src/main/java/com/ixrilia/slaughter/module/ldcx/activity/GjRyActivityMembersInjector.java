/*
 * Dagger members injector that sets GjRyActivity's requester field from a Callback2 provider;
 * create wraps a provider, and injectMembers must be given a non-null activity before that
 * activity uses requester.
 */
package com.ixrilia.slaughter.module.ldcx.activity;

import com.ixrilia.slaughter.base.Callback2;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class GjRyActivityMembersInjector implements MembersInjector<GjRyActivity> {
  private final Provider<Callback2> presenterProvider;

  public GjRyActivityMembersInjector(Provider<Callback2> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<GjRyActivity> create(Provider<Callback2> presenterProvider) {
      return new GjRyActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(GjRyActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get() on every injection, so whether activities share one Callback2 depends on how the
    // provider is scoped.
    instance.requester = presenterProvider.get();
  }

}
