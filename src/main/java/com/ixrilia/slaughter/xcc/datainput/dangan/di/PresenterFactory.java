/*
 * Supplies a ZrscPresenter by calling DangAnModule.providePresenter with the view taken from the
 * view provider on each call. It keeps no instance, so every get returns a new
 * DangAnPresenterImpl.
 */
package com.ixrilia.slaughter.xcc.datainput.dangan.di;

import com.ixrilia.slaughter.xcc.datainput.dangan.contract.DangAnContract;
import com.ixrilia.slaughter.xcc.pigfarminfo.presenter.ZrscPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PresenterFactory implements Factory<ZrscPresenter> {
  private final DangAnModule module;
  private final Provider<DangAnContract.DangAnView> viewProvider;

  public PresenterFactory(DangAnModule module, Provider<DangAnContract.DangAnView> viewProvider) {  
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
  }

  @Override
  public ZrscPresenter get() {  
    // A null from providePresenter throws NullPointerException with this message instead of being
    // returned.
    return Preconditions.checkNotNull(module.providePresenter(viewProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ZrscPresenter> create(DangAnModule module, Provider<DangAnContract.DangAnView> viewProvider) {  
    return new PresenterFactory(module, viewProvider);
  }
}
