/*
 * Supplies the DangAnView held by a DangAnModule, returning the same object the module was built
 * with on every get.
 */
package com.ixrilia.slaughter.xcc.datainput.dangan.di;

import com.ixrilia.slaughter.xcc.datainput.dangan.contract.DangAnContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewFactory implements Factory<DangAnContract.DangAnView> {
  private final DangAnModule module;

  public ViewFactory(DangAnModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public DangAnContract.DangAnView get() {  
    // A module built with a null view makes get throw NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DangAnContract.DangAnView> create(DangAnModule module) {  
    return new ViewFactory(module);
  }
}
