/*
 * Dagger members injector for WjdcDetialsActivity. It keeps a Provider of Callback2 and, on each
 * injectMembers call, assigns the provider's value to the activity's presenter field.
 */
package com.ixrilia.slaughter.module.grpt.activity;

import com.ixrilia.slaughter.base.Callback2;

public final class WjdcDetialsActivityMembersInjector implements dagger.MembersInjector<WjdcDetialsActivity> {
  private final javax.inject.Provider<Callback2> presenterProvider;

  public WjdcDetialsActivityMembersInjector(javax.inject.Provider<Callback2> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  /**
   * Static factory equivalent to calling the constructor, returning the instance typed as
   * MembersInjector.
   */
  public static dagger.MembersInjector<WjdcDetialsActivity> create(javax.inject.Provider<Callback2> presenterProvider) {
    return new WjdcDetialsActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(WjdcDetialsActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
