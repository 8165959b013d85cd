/*
 * Dagger members injector for WjdcActivity. It keeps a Provider of Callback2 and, on each
 * injectMembers call, stores the provider's value in the activity's requester field.
 */
package com.ixrilia.slaughter.module.grpt.activity;

import com.ixrilia.slaughter.base.Callback2;

public final class WjdcActivityMembersInjector implements dagger.MembersInjector<WjdcActivity> {
  private final javax.inject.Provider<Callback2> requesterProvider;

  public WjdcActivityMembersInjector(javax.inject.Provider<Callback2> requesterProvider) {
    // Checked only when Java assertions are enabled; otherwise a null provider fails later, at the
    // get call during injection.
    assert requesterProvider != null;
    this.requesterProvider = requesterProvider;
  }

  public static dagger.MembersInjector<WjdcActivity> create(javax.inject.Provider<Callback2> requesterProvider) {
    return new WjdcActivityMembersInjector(requesterProvider);
  }

  @Override
  public void injectMembers(WjdcActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.requester = requesterProvider.get();
  }
}
