/*
 * Dagger members injector that sets ZrscNewActivity.presenter by calling the given provider's get
 * on each injectMembers call.
 */
package com.ixrilia.slaughter.xcc.pigfarminfo;

import com.ixrilia.slaughter.xcc.pigfarminfo.presenter.ZrscPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ZrscNewActivityMembersInjector implements MembersInjector<ZrscNewActivity> {
  private final Provider<ZrscPresenter> presenterProvider;

  public ZrscNewActivityMembersInjector(Provider<ZrscPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ZrscNewActivity> create(Provider<ZrscPresenter> presenterProvider) {
    return new ZrscNewActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ZrscNewActivity instance) {
    // A null activity is rejected with NullPointerException before the provider is read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
