package com.ixrilia.slaughter.xcc.datainput.dangan.di;

import com.ixrilia.slaughter.xcc.datainput.dangan.contract.DangAnContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewFactory implements Factory<DangAnContract.View2> {
  private final DangAnModule module;

  public ViewFactory(DangAnModule module) {  
    assert module != null;
    this.module = module;
  }

  /**
   * Throws NullPointerException when the module holds a null view. A bad constructor argument
   * therefore surfaces at injection.
   */
  @Override
  public DangAnContract.View2 get() {  
    return Preconditions.checkNotNull(module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DangAnContract.View2> create(DangAnModule module) {  
    return new ViewFactory(module);
  }
}
