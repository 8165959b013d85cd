/*
 * Dagger members injector that sets SaleFZNewActivity's pigFarmInfoPresenter field from a
 * ZrscPresenter provider.
 */
package com.ixrilia.slaughter.activity;

import com.ixrilia.slaughter.xcc.pigfarminfo.presenter.ZrscPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SaleFZNewActivityMembersInjector implements MembersInjector<SaleFZNewActivity> {
  private final Provider<ZrscPresenter> modelProvider;

  public SaleFZNewActivityMembersInjector(Provider<ZrscPresenter> modelProvider) {
    // The assert runs only when assertions are enabled.
    assert modelProvider != null;
    this.modelProvider = modelProvider;
  }

  public static MembersInjector<SaleFZNewActivity> create(Provider<ZrscPresenter> modelProvider) {
    return new SaleFZNewActivityMembersInjector(modelProvider);
  }

  @Override
  public void injectMembers(SaleFZNewActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Asks the provider on every call; the provider decides whether that instance is shared or
    // new.
    instance.pigFarmInfoPresenter = modelProvider.get();
  }
}
