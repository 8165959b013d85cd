/*
 * Sets a JksqFragment's requestManager field from a Provider of Callback2. The provider is stored
 * once, and each injectMembers call fetches a new value from it, so repeated calls reassign the
 * field.
 */
package com.ixrilia.slaughter.module.grpt.activity.grbx.fragment;

import com.ixrilia.slaughter.base.Callback2;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class JksqFragmentMembersInjector implements MembersInjector<JksqFragment> {
  private final Provider<Callback2> requestManagerProvider;

  public JksqFragmentMembersInjector(Provider<Callback2> requestManagerProvider) {
    // Java assertions run only when enabled, so a null provider can still be stored here and only
    // fail at get.
    assert requestManagerProvider != null;
    this.requestManagerProvider = requestManagerProvider;
  }

  public static MembersInjector<JksqFragment> create(Provider<Callback2> requestManagerProvider) {
      return new JksqFragmentMembersInjector(requestManagerProvider);
  }

  @Override
  public void injectMembers(JksqFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.requestManager = requestManagerProvider.get();
  }

}
