/*
 * Dagger members injector that sets the presenter field of an UploadImgPresenter from a Provider
 * of Callback2, asking the provider for a value on every injectMembers call.
 */
package com.ixrilia.slaughter.module.grpt.activity;

import com.ixrilia.slaughter.base.Callback2;

public final class UploadImgPresenterMembersInjector implements dagger.MembersInjector<UploadImgPresenter> {
  private final javax.inject.Provider<Callback2> presenterProvider;

  public UploadImgPresenterMembersInjector(javax.inject.Provider<Callback2> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static dagger.MembersInjector<UploadImgPresenter> create(javax.inject.Provider<Callback2> presenterProvider) {
    return new UploadImgPresenterMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(UploadImgPresenter instance) {
    // A null target is rejected with NullPointerException before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
