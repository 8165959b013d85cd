package com.ixrilia.slaughter.module.common;

import com.ixrilia.slaughter.LoginActivity;
import com.ixrilia.slaughter.LoginActivity_MembersInjector;
import com.ixrilia.slaughter.ScjxLoginActivity;
import com.ixrilia.slaughter.ScjxLoginActivity_MembersInjector;
import com.ixrilia.slaughter.base.Callback2;
//P6 import com.ixrilia.slaughter.module.grpt.activity.CommitOrderActivity;
//P6 import com.ixrilia.slaughter.module.grpt.activity.CommitOrderActivityInjector;
//P6 import com.ixrilia.slaughter.module.grpt.activity.CustomEditActivity;
//P6 import com.ixrilia.slaughter.module.grpt.activity.CustomEditActivityInjector;
//P6 import com.ixrilia.slaughter.module.grpt.activity.CustomInfoActivity;
//P6 import com.ixrilia.slaughter.module.grpt.activity.CustomInfoActivityInjector;
//P6 import com.ixrilia.slaughter.module.grpt.activity.DdglActivity;
//P6 import com.ixrilia.slaughter.module.grpt.activity.DdglActivityInjector;
//P6 import com.ixrilia.slaughter.module.grpt.activity.DdglDetailsActivity;
//P6 import com.ixrilia.slaughter.module.grpt.activity.DdglDetailsActivityInjector;
//P6 import com.ixrilia.slaughter.module.grpt.activity.FhgzActivity;
//P6 import com.ixrilia.slaughter.module.grpt.activity.FhgzActivityInjector;
//P6 import com.ixrilia.slaughter.module.grpt.activity.GgInfoModelActivity;
//P6 import com.ixrilia.slaughter.module.grpt.activity.GgInfoModelActivityInjector;
//P6 import com.ixrilia.slaughter.module.grpt.activity.GgModelActivity;
//P6 import com.ixrilia.slaughter.module.grpt.activity.GgModelActivityInjector;
//P6 import com.ixrilia.slaughter.module.grpt.activity.GzrbActivity;
//P6 import com.ixrilia.slaughter.module.grpt.activity.GzrbActivityInjector;
//P6 import com.ixrilia.slaughter.module.grpt.activity.GzrbDetailsActivity;
//P6 import com.ixrilia.slaughter.module.grpt.activity.GzrbDetailsActivityInjector;
//P6 import com.ixrilia.slaughter.module.grpt.activity.MapLocationActivity;
//P6 import com.ixrilia.slaughter.module.grpt.activity.MapLocationActivityInjector;
//P6 import com.ixrilia.slaughter.module.grpt.activity.PicImgGrid2Activity;
//P6 import com.ixrilia.slaughter.module.grpt.activity.PicImgGrid2ActivityInjector;
//P6 import com.ixrilia.slaughter.module.grpt.activity.PicImgGridActivity;
//P6 import com.ixrilia.slaughter.module.grpt.activity.PicImgGridActivityInjector;
//P6 import com.ixrilia.slaughter.module.grpt.activity.SelectkhActivity;
//P6 import com.ixrilia.slaughter.module.grpt.activity.SelectkhActivityInjector;
//P6 import com.ixrilia.slaughter.module.grpt.activity.SignActivity;
//P6 import com.ixrilia.slaughter.module.grpt.activity.SignActivityInjector;
//P6 import com.ixrilia.slaughter.module.grpt.activity.SignQueryActivity;
//P6 import com.ixrilia.slaughter.module.grpt.activity.SignQueryActivityInjector;
//P6 import com.ixrilia.slaughter.module.grpt.activity.SlOrderActivity;
//P6 import com.ixrilia.slaughter.module.grpt.activity.SlOrderActivityInjector;
//P6 import com.ixrilia.slaughter.module.grpt.activity.UploadImgPresenter;
//P6 import com.ixrilia.slaughter.module.grpt.activity.UploadImgPresenterMembersInjector;
//P6 import com.ixrilia.slaughter.module.grpt.activity.WjdcActivity;
//P6 import com.ixrilia.slaughter.module.grpt.activity.WjdcActivityMembersInjector;
//P6 import com.ixrilia.slaughter.module.grpt.activity.WjdcDetialsActivity;
//P6 import com.ixrilia.slaughter.module.grpt.activity.WjdcDetialsActivityMembersInjector;
//P6 import com.ixrilia.slaughter.module.grpt.activity.YszkActivity;
//P6 import com.ixrilia.slaughter.module.grpt.activity.YszkActivityMembersInjector;
//P6 import com.ixrilia.slaughter.module.grpt.activity.grbx.ClfbxNewActivity;
//P6 import com.ixrilia.slaughter.module.grpt.activity.grbx.ClfbxNewActivityMembersInjector;
//P6 import com.ixrilia.slaughter.module.grpt.activity.grbx.FybxNewActivity;
//P6 import com.ixrilia.slaughter.module.grpt.activity.grbx.FybxNewActivityMembersInjector;
//P6 import com.ixrilia.slaughter.module.grpt.activity.grbx.JkNewActivity;
//P6 import com.ixrilia.slaughter.module.grpt.activity.grbx.JkNewActivityMembersInjector;
//P6 import com.ixrilia.slaughter.module.grpt.activity.grbx.fragment.ClfbxFragment;
//P6 import com.ixrilia.slaughter.module.grpt.activity.grbx.fragment.ClfbxFragmentMembersInjector;
//P6 import com.ixrilia.slaughter.module.grpt.activity.grbx.fragment.FybxFragment;
//P6 import com.ixrilia.slaughter.module.grpt.activity.grbx.fragment.FybxFragmentMembersInjector;
//P6 import com.ixrilia.slaughter.module.grpt.activity.grbx.fragment.JksqFragment;
//P6 import com.ixrilia.slaughter.module.grpt.activity.grbx.fragment.JksqFragmentMembersInjector;
//P6 import com.ixrilia.slaughter.module.grpt.activity.xsqk.KhXsqkDetailsActivity;
//P6 import com.ixrilia.slaughter.module.grpt.activity.xsqk.KhXsqkDetailsActivityMembersInjector;
//P6 import com.ixrilia.slaughter.module.grpt.activity.xsqk.XsqkSpFragment;
//P6 import com.ixrilia.slaughter.module.grpt.activity.xsqk.XsqkSpFragmentMembersInjector;
import com.ixrilia.slaughter.module.ldcx.activity.FhgzActivityMembersInjector;
import com.ixrilia.slaughter.module.ldcx.activity.GjRyActivity;
import com.ixrilia.slaughter.module.ldcx.activity.GjRyActivityMembersInjector;
import com.ixrilia.slaughter.module.ldcx.activity.GzrbDetailsLdcxActivity;
import com.ixrilia.slaughter.module.ldcx.activity.GzrbDetailsLdcxActivityMembersInjector;
//P7 import com.ixrilia.slaughter.module.ldcx.activity.KhdtfxActivity;
//P7 import com.ixrilia.slaughter.module.ldcx.activity.KhdtfxActivityMembersInjector;
//P7 import com.ixrilia.slaughter.module.ldcx.activity.KhxxActivity;
//P7 import com.ixrilia.slaughter.module.ldcx.activity.KhxxActivityMembersInjector;
import com.ixrilia.slaughter.module.ldcx.activity.QdSelectPeopleActivity;
import com.ixrilia.slaughter.module.ldcx.activity.QdSelectPeopleActivityMembersInjector;
import com.ixrilia.slaughter.module.ldcx.activity.QkfxActivity;
import com.ixrilia.slaughter.module.ldcx.activity.QkfxActivityMembersInjector;
import com.ixrilia.slaughter.module.ldcx.activity.SIgnSearchActivity;
import com.ixrilia.slaughter.module.ldcx.activity.SIgnSearchActivityMembersInjector;
import com.ixrilia.slaughter.module.ldcx.activity.SignedLeaderSearhImageActivity;
import com.ixrilia.slaughter.module.ldcx.activity.SignedLeaderSearhImageActivityMembersInjector;
import com.ixrilia.slaughter.module.ldcx.activity.XlcxActivity;
import com.ixrilia.slaughter.module.ldcx.activity.XlcxActivityMembersInjector;
import com.ixrilia.slaughter.module.ldcx.activity.XsdzdActivity;
import com.ixrilia.slaughter.module.ldcx.activity.XsdzdActivityMembersInjector;
import com.ixrilia.slaughter.module.ldcx.activity.phb.RyxsFragment;
import com.ixrilia.slaughter.module.ldcx.activity.phb.SlxsFragment;
import com.ixrilia.slaughter.module.ldcx.activity.phb.SlxsFragmentMembersInjector;
import com.ixrilia.slaughter.module.ldcx.activity.phb.YzxsFragment;
import com.ixrilia.slaughter.module.ldcx.fragment.LddtFragment;
import com.ixrilia.slaughter.module.ldcx.fragment.LddtFragmentInjector;
import com.ixrilia.slaughter.module.ldcx.fragment.RbFragment;
import com.ixrilia.slaughter.module.ldcx.fragment.RbFragmentInjector;
import com.ixrilia.slaughter.module.ldcx.fragment.TjFragment;
import com.ixrilia.slaughter.module.ldcx.fragment.TjFragmentInjector;
//P6 import com.ixrilia.slaughter.module.tz.SlaughterFragment;
//P6 import com.ixrilia.slaughter.module.tz.SlaughterFragmentInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

/**
 * Component that fills injectable fields of the screens, fragments and presenter listed below.
 * Every injector is built once, in initialize, from one shared provider chain. Instances come only
 * from ComponentBuilder.build, so appModule is always set when the constructor runs.
 * Lines marked //P6 or //P7 wire screens of those parts; a part uncomments its lines once those
 * screens are in the build.
 * The grpt FhgzActivity lines stay out: that screen is module.ldcx.activity.FhgzActivity, which has
 * its own lines.
 */
public final class SlaughterComponentImpl implements ActivityInjector {
  private MembersInjector<TjFragment> tjFragmentInjector;

  private MembersInjector<RbFragment> rbFragmentInjector;

//P6   private MembersInjector<WjdcActivity> wjdcActivityInjector;

//P6   private MembersInjector<YszkActivity> yszkActivityInjector;

//P6   private MembersInjector<DdglDetailsActivity> ddglDetailsActivityInjector;

//P6   private MembersInjector<WjdcDetialsActivity> wjdcDetialsActivityInjector;

//P6   private MembersInjector<JksqFragment> jksqFragmentInjector;

//P6   private MembersInjector<FhgzActivity> fhgzActivityInjector;

//P6   private MembersInjector<DdglActivity> ddglActivityInjector;

//P6   private MembersInjector<ClfbxFragment> clfbxFragmentInjector;

//P6   private MembersInjector<ClfbxNewActivity> clfbxNewActivityInjector;

//P6   private MembersInjector<JkNewActivity> jkNewActivityInjector;

//P6   private MembersInjector<SignActivity> signActivityInjector;

//P6   private MembersInjector<SignQueryActivity> signQueryActivityInjector;

//P6   private MembersInjector<UploadImgPresenter> uploadImgPresenterInjector;

//P6   private MembersInjector<MapLocationActivity> mapLocationActivityInjector;

//P6   private MembersInjector<GgModelActivity> ggModelActivityInjector;

  private MembersInjector<LoginActivity> loginActivityInjector;

//P6   private MembersInjector<GzrbActivity> gzrbActivityInjector;

//P6   private MembersInjector<GzrbDetailsActivity> gzrbDetailsActivityInjector;

//P6   private MembersInjector<GgInfoModelActivity> ggInfoModelActivityInjector;

//P6   private MembersInjector<FybxFragment> fybxFragmentInjector;

//P6   private MembersInjector<FybxNewActivity> fybxNewActivityInjector;

  private MembersInjector<ScjxLoginActivity> scjxLoginActivityInjector;

  /**
   * Input to networkServiceProvider only, and never passed to an injector directly.
   */
  private Provider<CallbackContracts.TwoArgCallback> stringCallbackProvider;

  /**
   * Built from stringCallbackProvider and appModule. Every MembersInjector field below is created
   * from this one provider.
   */
  private Provider<Callback2> networkServiceProvider;

//P6   private MembersInjector<CustomInfoActivity> customInfoActivityInjector;

//P6   private MembersInjector<KhXsqkDetailsActivity> khXsqkDetailsActivityInjector;

  private MembersInjector<GjRyActivity> gjRyActivityInjector;

  private MembersInjector<SignedLeaderSearhImageActivity> signedLeaderSearhImageActivityInjector;

//P6   private MembersInjector<XsqkSpFragment> xsqkSpFragmentInjector;

  private MembersInjector<SlxsFragment> slxsFragmentInjector;

//P6   private MembersInjector<PicImgGrid2Activity> picImgGrid2ActivityInjector;

//P6   private MembersInjector<CustomEditActivity> customEditActivityInjector;

//P6   private MembersInjector<PicImgGridActivity> picImgGridActivityInjector;

//P6   private MembersInjector<SlOrderActivity> slOrderActivityInjector;

//P6   private MembersInjector<CommitOrderActivity> commitOrderActivityInjector;

//P6   private MembersInjector<SelectkhActivity> selectkhActivityInjector;

  private MembersInjector<LddtFragment> lddtFragmentInjector;

//P6   private MembersInjector<SlaughterFragment> slaughterFragmentInjector;

//P7   private MembersInjector<KhdtfxActivity> khdtfxActivityInjector;

  /**
   * Fully qualified because the simple name FhgzActivity is already imported for the grpt screen
   * of that name. The two are different types with separate injectors.
   */
  private MembersInjector<com.ixrilia.slaughter.module.ldcx.activity.FhgzActivity> ldcxFhgzActivityInjector;

  private MembersInjector<XlcxActivity> xlcxActivityInjector;

  private MembersInjector<QkfxActivity> qkfxActivityInjector;

//P7   private MembersInjector<KhxxActivity> khxxActivityInjector;

  private MembersInjector<QdSelectPeopleActivity> qdSelectPeopleActivityInjector;

  private MembersInjector<XsdzdActivity> xsdzdActivityInjector;

  private MembersInjector<SIgnSearchActivity> sIgnSearchActivityInjector;

  private MembersInjector<GzrbDetailsLdcxActivity> gzrbDetailsLdcxActivityInjector;

  private SlaughterComponentImpl(ComponentBuilder builder) {
    // The assert is checked only when assertions are enabled. The constructor is private and is
    // called only from build with this, so builder is never null here.
    assert builder != null;
    // Everything is wired in the constructor, so every inject method can rely on its injector
    // field being non-null.
    initialize(builder);
  }

  /**
   * Each call returns a fresh builder. Each build produces a new component with its own set of
   * injectors and providers, and none are shared between components.
   */
  public static ComponentBuilder builder() {
    return new ComponentBuilder();
  }

  /**
   * Assigns every field exactly once. No field is reassigned after construction.
   */
  private void initialize(final ComponentBuilder builder) {
    this.stringCallbackProvider = ViewFactory.create(builder.appModule);
    this.networkServiceProvider =
        CurrencyPresenterFactory.create(builder.appModule, stringCallbackProvider);
    // From here on every injector takes networkServiceProvider, so it must already be assigned.
    // The order among these lines does not matter, because none depends on another.
//P6     this.customInfoActivityInjector = CustomInfoActivityInjector.create(networkServiceProvider);
//P6     this.khXsqkDetailsActivityInjector =
//P6         KhXsqkDetailsActivityMembersInjector.create(networkServiceProvider);
    this.gjRyActivityInjector = GjRyActivityMembersInjector.create(networkServiceProvider);
    this.signedLeaderSearhImageActivityInjector =
        SignedLeaderSearhImageActivityMembersInjector.create(networkServiceProvider);
//P6     this.xsqkSpFragmentInjector = XsqkSpFragmentMembersInjector.create(networkServiceProvider);
    this.slxsFragmentInjector = SlxsFragmentMembersInjector.create(networkServiceProvider);
//P6     this.picImgGrid2ActivityInjector =
//P6         PicImgGrid2ActivityInjector.create(networkServiceProvider);
//P6     this.customEditActivityInjector = CustomEditActivityInjector.create(networkServiceProvider);
//P6     this.picImgGridActivityInjector = PicImgGridActivityInjector.create(networkServiceProvider);
//P6     this.slOrderActivityInjector = SlOrderActivityInjector.create(networkServiceProvider);
//P6     this.commitOrderActivityInjector =
//P6         CommitOrderActivityInjector.create(networkServiceProvider);
//P6     this.selectkhActivityInjector = SelectkhActivityInjector.create(networkServiceProvider);
    this.lddtFragmentInjector = LddtFragmentInjector.create(networkServiceProvider);
//P6     this.slaughterFragmentInjector = SlaughterFragmentInjector.create(networkServiceProvider);
//P7     this.khdtfxActivityInjector = KhdtfxActivityMembersInjector.create(networkServiceProvider);
    this.ldcxFhgzActivityInjector = FhgzActivityMembersInjector.create(networkServiceProvider);
    this.xlcxActivityInjector = XlcxActivityMembersInjector.create(networkServiceProvider);
    this.qkfxActivityInjector = QkfxActivityMembersInjector.create(networkServiceProvider);
//P7     this.khxxActivityInjector = KhxxActivityMembersInjector.create(networkServiceProvider);
    this.qdSelectPeopleActivityInjector =
        QdSelectPeopleActivityMembersInjector.create(networkServiceProvider);
    this.xsdzdActivityInjector = XsdzdActivityMembersInjector.create(networkServiceProvider);
    this.sIgnSearchActivityInjector =
        SIgnSearchActivityMembersInjector.create(networkServiceProvider);
    this.gzrbDetailsLdcxActivityInjector =
        GzrbDetailsLdcxActivityMembersInjector.create(networkServiceProvider);
    this.tjFragmentInjector = TjFragmentInjector.create(networkServiceProvider);
    this.rbFragmentInjector = RbFragmentInjector.create(networkServiceProvider);
//P6     this.wjdcActivityInjector = WjdcActivityMembersInjector.create(networkServiceProvider);
//P6     this.yszkActivityInjector = YszkActivityMembersInjector.create(networkServiceProvider);
//P6     this.ddglDetailsActivityInjector =
//P6         DdglDetailsActivityInjector.create(networkServiceProvider);
//P6     this.wjdcDetialsActivityInjector =
//P6         WjdcDetialsActivityMembersInjector.create(networkServiceProvider);
//P6     this.jksqFragmentInjector = JksqFragmentMembersInjector.create(networkServiceProvider);
//P6     this.fhgzActivityInjector = FhgzActivityInjector.create(networkServiceProvider);
//P6     this.ddglActivityInjector = DdglActivityInjector.create(networkServiceProvider);
//P6     this.clfbxFragmentInjector = ClfbxFragmentMembersInjector.create(networkServiceProvider);
//P6     this.clfbxNewActivityInjector = ClfbxNewActivityMembersInjector.create(networkServiceProvider);
//P6     this.jkNewActivityInjector = JkNewActivityMembersInjector.create(networkServiceProvider);
//P6     this.signActivityInjector = SignActivityInjector.create(networkServiceProvider);
//P6     this.signQueryActivityInjector = SignQueryActivityInjector.create(networkServiceProvider);
//P6     this.uploadImgPresenterInjector = UploadImgPresenterMembersInjector.create(networkServiceProvider);
//P6     this.mapLocationActivityInjector =
//P6         MapLocationActivityInjector.create(networkServiceProvider);
//P6     this.ggModelActivityInjector = GgModelActivityInjector.create(networkServiceProvider);
    // The login screens use the MembersInjector classes from the root package. They are still fed
    // the same networkServiceProvider.
    this.loginActivityInjector = LoginActivity_MembersInjector.create(networkServiceProvider);
//P6     this.gzrbActivityInjector = GzrbActivityInjector.create(networkServiceProvider);
//P6     this.gzrbDetailsActivityInjector = GzrbDetailsActivityInjector.create(networkServiceProvider);
//P6     this.ggInfoModelActivityInjector =
//P6         GgInfoModelActivityInjector.create(networkServiceProvider);
//P6     this.fybxFragmentInjector = FybxFragmentMembersInjector.create(networkServiceProvider);
//P6     this.fybxNewActivityInjector = FybxNewActivityMembersInjector.create(networkServiceProvider);
    this.scjxLoginActivityInjector =
        ScjxLoginActivity_MembersInjector.create(networkServiceProvider);
  }

//P6   @Override
//P6   public void inject(CustomInfoActivity activity) {
//P6     // Each inject method forwards to the injector built for exactly that type. Adding a new screen
//P6     // needs a field, a line in initialize and a matching overload here.
//P6     customInfoActivityInjector.injectMembers(activity);
//P6   }

//P6   @Override
//P6   public void inject(KhXsqkDetailsActivity activity) {
//P6     khXsqkDetailsActivityInjector.injectMembers(activity);
//P6   }

  @Override
  public void inject(GjRyActivity activity) {
    gjRyActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(SignedLeaderSearhImageActivity activity) {
    signedLeaderSearhImageActivityInjector.injectMembers(activity);
  }

  /**
   * YzxsFragment has no injector field. The no-op injector leaves its fields untouched, so calling
   * this only satisfies the interface method.
   */
  @Override
  public void inject(YzxsFragment fragment) {
    MembersInjectors.noOp().injectMembers(fragment);
  }

//P6   @Override
//P6   public void inject(XsqkSpFragment fragment) {
//P6     xsqkSpFragmentInjector.injectMembers(fragment);
//P6   }

  /**
   * Same as YzxsFragment: RyxsFragment gets nothing injected, and no field is kept for it.
   */
  @Override
  public void inject(RyxsFragment fragment) {
    MembersInjectors.noOp().injectMembers(fragment);
  }

  @Override
  public void inject(SlxsFragment fragment) {
    slxsFragmentInjector.injectMembers(fragment);
  }

//P6   @Override
//P6   public void inject(PicImgGrid2Activity activity) {
//P6     picImgGrid2ActivityInjector.injectMembers(activity);
//P6   }

//P6   @Override
//P6   public void inject(CustomEditActivity activity) {
//P6     customEditActivityInjector.injectMembers(activity);
//P6   }

//P6   @Override
//P6   public void inject(PicImgGridActivity activity) {
//P6     picImgGridActivityInjector.injectMembers(activity);
//P6   }

//P6   @Override
//P6   public void inject(SlOrderActivity activity) {
//P6     slOrderActivityInjector.injectMembers(activity);
//P6   }

//P6   @Override
//P6   public void inject(CommitOrderActivity activity) {
//P6     commitOrderActivityInjector.injectMembers(activity);
//P6   }

//P6   @Override
//P6   public void inject(SelectkhActivity activity) {
//P6     selectkhActivityInjector.injectMembers(activity);
//P6   }

  @Override
  public void inject(LddtFragment fragment) {
    lddtFragmentInjector.injectMembers(fragment);
  }

//P6   @Override
//P6   public void inject(SlaughterFragment fragment) {
//P6     slaughterFragmentInjector.injectMembers(fragment);
//P6   }

//P7   @Override
//P7   public void inject(KhdtfxActivity activity) {
//P7     khdtfxActivityInjector.injectMembers(activity);
//P7   }

  @Override
  public void inject(
      com.ixrilia.slaughter.module.ldcx.activity.FhgzActivity activity) {
    ldcxFhgzActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(XlcxActivity activity) {
    xlcxActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(QkfxActivity activity) {
    qkfxActivityInjector.injectMembers(activity);
  }

//P7   @Override
//P7   public void inject(KhxxActivity activity) {
//P7     khxxActivityInjector.injectMembers(activity);
//P7   }

  @Override
  public void inject(QdSelectPeopleActivity activity) {
    qdSelectPeopleActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(XsdzdActivity activity) {
    xsdzdActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(SIgnSearchActivity activity) {
    sIgnSearchActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(GzrbDetailsLdcxActivity activity) {
    gzrbDetailsLdcxActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(TjFragment fragment) {
    tjFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(RbFragment fragment) {
    rbFragmentInjector.injectMembers(fragment);
  }

//P6   @Override
//P6   public void inject(WjdcActivity activity) {
//P6     wjdcActivityInjector.injectMembers(activity);
//P6   }

//P6   @Override
//P6   public void inject(YszkActivity activity) {
//P6     yszkActivityInjector.injectMembers(activity);
//P6   }

//P6   @Override
//P6   public void inject(DdglDetailsActivity activity) {
//P6     ddglDetailsActivityInjector.injectMembers(activity);
//P6   }

//P6   @Override
//P6   public void inject(WjdcDetialsActivity activity) {
//P6     wjdcDetialsActivityInjector.injectMembers(activity);
//P6   }

//P6   @Override
//P6   public void inject(JksqFragment fragment) {
//P6     jksqFragmentInjector.injectMembers(fragment);
//P6   }

//P6   @Override
//P6   public void inject(FhgzActivity activity) {
//P6     fhgzActivityInjector.injectMembers(activity);
//P6   }

//P6   @Override
//P6   public void inject(DdglActivity activity) {
//P6     ddglActivityInjector.injectMembers(activity);
//P6   }

//P6   @Override
//P6   public void inject(ClfbxFragment fragment) {
//P6     clfbxFragmentInjector.injectMembers(fragment);
//P6   }

//P6   @Override
//P6   public void inject(ClfbxNewActivity activity) {
//P6     clfbxNewActivityInjector.injectMembers(activity);
//P6   }

//P6   @Override
//P6   public void inject(JkNewActivity activity) {
//P6     jkNewActivityInjector.injectMembers(activity);
//P6   }

//P6   @Override
//P6   public void inject(SignActivity activity) {
//P6     signActivityInjector.injectMembers(activity);
//P6   }

//P6   @Override
//P6   public void inject(SignQueryActivity activity) {
//P6     signQueryActivityInjector.injectMembers(activity);
//P6   }

//P6   /**
//P6    * A presenter, not a screen, but it is filled the same way through its own injector.
//P6    */
//P6   @Override
//P6   public void inject(UploadImgPresenter presenter) {
//P6     uploadImgPresenterInjector.injectMembers(presenter);
//P6   }

//P6   @Override
//P6   public void inject(MapLocationActivity activity) {
//P6     mapLocationActivityInjector.injectMembers(activity);
//P6   }

//P6   @Override
//P6   public void inject(GgModelActivity activity) {
//P6     ggModelActivityInjector.injectMembers(activity);
//P6   }

  @Override
  public void inject(LoginActivity activity) {
    loginActivityInjector.injectMembers(activity);
  }

//P6   @Override
//P6   public void inject(GzrbActivity activity) {
//P6     gzrbActivityInjector.injectMembers(activity);
//P6   }

//P6   @Override
//P6   public void inject(GzrbDetailsActivity activity) {
//P6     gzrbDetailsActivityInjector.injectMembers(activity);
//P6   }

//P6   @Override
//P6   public void inject(GgInfoModelActivity activity) {
//P6     ggInfoModelActivityInjector.injectMembers(activity);
//P6   }

//P6   @Override
//P6   public void inject(FybxFragment fragment) {
//P6     fybxFragmentInjector.injectMembers(fragment);
//P6   }

//P6   @Override
//P6   public void inject(FybxNewActivity activity) {
//P6     fybxNewActivityInjector.injectMembers(activity);
//P6   }

  @Override
  public void inject(ScjxLoginActivity activity) {
    scjxLoginActivityInjector.injectMembers(activity);
  }

  public static final class ComponentBuilder {
    /**
     * Stays null until setAppModule(...) is called. build checks it before using it.
     */
    private CurrencyModule appModule;

    /**
     * Private so builder() is the only way to get one.
     */
    private ComponentBuilder() {}

    /**
     * Fails fast with IllegalStateException when appModule was never set, naming the missing
     * module class. The component cannot be wired without it.
     */
    public ActivityInjector build() {
      // Checked here rather than in the constructor, so a half-configured builder never yields a
      // component.
      if (appModule == null) {
        throw new IllegalStateException(CurrencyModule.class.getCanonicalName() + " must be set");
      }
      // Passes the builder itself. The constructor reads appModule from it and keeps no reference
      // to the builder.
      return new SlaughterComponentImpl(this);
    }

    public ComponentBuilder setAppModule(CurrencyModule module) {
      // A null module is rejected here, at set time, with a NullPointerException rather than later
      // in build. Calling this again replaces the earlier module.
      this.appModule = dagger.internal.Preconditions.checkNotNull(module);
      return this;
    }
  }
}
