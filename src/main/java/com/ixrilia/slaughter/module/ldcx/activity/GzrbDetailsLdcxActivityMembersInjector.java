/*
 * Dagger members injector that sets GzrbDetailsLdcxActivity's presenter field from a Callback2
 * provider; create wraps a provider, and injectMembers must be given a non-null activity before
 * that activity uses presenter.
 */
package com.ixrilia.slaughter.module.ldcx.activity;

import com.ixrilia.slaughter.base.Callback2;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class GzrbDetailsLdcxActivityMembersInjector implements MembersInjector<GzrbDetailsLdcxActivity> {
  private final Provider<Callback2> presenterProvider;

  public GzrbDetailsLdcxActivityMembersInjector(Provider<Callback2> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<GzrbDetailsLdcxActivity> create(Provider<Callback2> presenterProvider) {
      return new GzrbDetailsLdcxActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(GzrbDetailsLdcxActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get() on every injection, so whether activities share one Callback2 depends on how the
    // provider is scoped.
    instance.presenter = presenterProvider.get();
  }

}
