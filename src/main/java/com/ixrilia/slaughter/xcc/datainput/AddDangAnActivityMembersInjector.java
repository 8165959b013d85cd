/*
 * Dagger members injector that fills AddDangAnActivity.presenter from a provider when inject is
 * called.
 */
package com.ixrilia.slaughter.xcc.datainput;

import com.ixrilia.slaughter.xcc.pigfarminfo.presenter.ZrscPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class AddDangAnActivityMembersInjector implements MembersInjector<AddDangAnActivity> {
  private final Provider<ZrscPresenter> presenterProvider;

  public AddDangAnActivityMembersInjector(Provider<ZrscPresenter> presenterProvider) {
    // Java assert runs only when assertions are enabled, so a null provider can pass here and fail
    // later at get().
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AddDangAnActivity> create(
      Provider<ZrscPresenter> presenterProvider) {
    return new AddDangAnActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AddDangAnActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called once per injection; whether the presenter is shared depends on the provider.
    instance.presenter = presenterProvider.get();
  }
}
