/*
 * Dagger members injector that sets a SlaughterFragment's apiService field to whatever the
 * Callback2 provider returns. The static create method only wraps the constructor.
 */
package com.ixrilia.slaughter.module.tz;

import com.ixrilia.slaughter.base.Callback2;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SlaughterFragmentInjector implements MembersInjector<SlaughterFragment> {
  private final Provider<Callback2> provider;

  public SlaughterFragmentInjector(Provider<Callback2> provider) {
    assert provider != null;
    this.provider = provider;
  }

  public static MembersInjector<SlaughterFragment> create(Provider<Callback2> provider) {
    return new SlaughterFragmentInjector(provider);
  }

  @Override
  public void injectMembers(SlaughterFragment instance) {
    // A null fragment is rejected before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiService = provider.get();
  }
}
