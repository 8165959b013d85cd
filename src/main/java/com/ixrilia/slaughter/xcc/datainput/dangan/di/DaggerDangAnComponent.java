/*
 * Wires one DangAnModule into providers and member injectors for AddDangAnActivity and
 * SaleFZNewActivity. Callers must set the module through Builder.dangAnModule before build, which
 * fails otherwise. initialize chains ViewFactory into PresenterFactory, and both injectors share
 * that presenter provider. Nothing is cached, so every presenterProvider.get builds a new
 * presenter around the module's view.
 */
package com.ixrilia.slaughter.xcc.datainput.dangan.di;

import com.ixrilia.slaughter.activity.SaleFZNewActivity;
import com.ixrilia.slaughter.activity.SaleFZNewActivityMembersInjector;
import com.ixrilia.slaughter.xcc.datainput.AddDangAnActivity;
import com.ixrilia.slaughter.xcc.datainput.AddDangAnActivityMembersInjector;
import com.ixrilia.slaughter.xcc.datainput.dangan.contract.DangAnContract;
import com.ixrilia.slaughter.xcc.pigfarminfo.presenter.ZrscPresenter;

import dagger.MembersInjector;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaggerDangAnComponent implements DangAnComponent {
  private Provider<DangAnContract.DangAnView> viewProvider;
  private Provider<ZrscPresenter> presenterProvider;
  private MembersInjector<AddDangAnActivity> addDangAnInjector;
  private MembersInjector<SaleFZNewActivity> saleFZNewInjector;

  /**
   * The assert only runs when assertions are enabled; build has already rejected a missing module.
   */
  private DaggerDangAnComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }
  
  public static Builder builder() {  
    return new Builder();
  }


  /**
   * Order matters: presenterProvider needs viewProvider, and both injectors need
   * presenterProvider, so each field must be assigned before the line that reads it.
   */
  private void initialize(final Builder builder) {  
    this.viewProvider = ViewFactory.create(builder.module);
    this.presenterProvider = PresenterFactory.create(builder.module, viewProvider);
    this.addDangAnInjector = AddDangAnActivityMembersInjector.create(presenterProvider);
    this.saleFZNewInjector = SaleFZNewActivityMembersInjector.create(presenterProvider);
  }


  @Override
  public void inject(AddDangAnActivity addDangAnActivity) {  
    addDangAnInjector.injectMembers(addDangAnActivity);
  }

  @Override
  public void inject(SaleFZNewActivity saleFZNewActivity) {  
    saleFZNewInjector.injectMembers(saleFZNewActivity);
  }

  public static final class Builder {
    /**
     * Set by dangAnModule and null until then, which build rejects.
     */
    private DangAnModule module;
  
    private Builder() {  
    }
    
    /**
     * Fails fast when dangAnModule was never called. dangAnModule itself rejects null, so module is
     * never null past this check.
     */
    public DangAnComponent build() {  
      if (module == null) {
        throw new IllegalStateException(DangAnModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerDangAnComponent(this);
    }
    
  
    public Builder dangAnModule(DangAnModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
  }
}
