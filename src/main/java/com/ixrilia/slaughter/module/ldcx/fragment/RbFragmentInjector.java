/*
 * Dagger members injector that sets an RbFragment's dataLoader field to whatever the Callback2
 * provider returns. The static create method only wraps the constructor.
 */
package com.ixrilia.slaughter.module.ldcx.fragment;

import com.ixrilia.slaughter.base.Callback2;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class RbFragmentInjector implements MembersInjector<RbFragment> {
  private final Provider<Callback2> provider;

  public RbFragmentInjector(Provider<Callback2> provider) {
    assert provider != null;
    this.provider = provider;
  }

  public static MembersInjector<RbFragment> create(Provider<Callback2> provider) {
    return new RbFragmentInjector(provider);
  }

  @Override
  public void injectMembers(RbFragment instance) {
    // A null fragment is rejected before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataLoader = provider.get();
  }
}
