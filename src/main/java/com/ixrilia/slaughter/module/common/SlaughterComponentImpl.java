/*
 * Builds a dependency graph from a CurrencyModule and uses it to fill the injectable members of
 * many activities, fragments and one presenter. ComponentBuilder collects the module, build
 * rejects a missing one, and the private constructor runs initialize once. initialize turns the
 * module into a TwoArgCallback provider and feeds that into a Callback2 provider. It then hands
 * that same Callback2 provider to every MembersInjector it creates, so all injected objects draw
 * from one shared source. Each inject overload forwards its argument to the injector stored for
 * that exact type, except two fragment types that go to a no-op injector; callers must run
 * builder(), setAppModule and build before any inject call.
 */
package com.ixrilia.slaughter.module.common;

import com.ixrilia.slaughter.LoginActivity;
import com.ixrilia.slaughter.LoginActivity_MembersInjector;
import com.ixrilia.slaughter.ScjxLoginActivity;
import com.ixrilia.slaughter.ScjxLoginActivity_MembersInjector;
import com.ixrilia.slaughter.base.Callback2;
import com.ixrilia.slaughter.module.grpt.activity.CommitOrderActivity;
import com.ixrilia.slaughter.module.grpt.activity.CommitOrderActivityInjector;
import com.ixrilia.slaughter.module.grpt.activity.CustomEditActivity;
import com.ixrilia.slaughter.module.grpt.activity.CustomEditActivityInjector;
import com.ixrilia.slaughter.module.grpt.activity.CustomInfoActivity;
import com.ixrilia.slaughter.module.grpt.activity.CustomInfoActivityInjector;
import com.ixrilia.slaughter.module.grpt.activity.DdglActivity;
import com.ixrilia.slaughter.module.grpt.activity.DdglActivityInjector;
import com.ixrilia.slaughter.module.grpt.activity.DdglDetailsActivity;
import com.ixrilia.slaughter.module.grpt.activity.DdglDetailsActivityInjector;
import com.ixrilia.slaughter.module.grpt.activity.FhgzActivity;
import com.ixrilia.slaughter.module.grpt.activity.FhgzActivityInjector;
import com.ixrilia.slaughter.module.grpt.activity.GgInfoModelActivity;
import com.ixrilia.slaughter.module.grpt.activity.GgInfoModelActivityInjector;
import com.ixrilia.slaughter.module.grpt.activity.GgModelActivity;
import com.ixrilia.slaughter.module.grpt.activity.GgModelActivityInjector;
import com.ixrilia.slaughter.module.grpt.activity.GzrbActivity;
import com.ixrilia.slaughter.module.grpt.activity.GzrbActivityInjector;
import com.ixrilia.slaughter.module.grpt.activity.GzrbDetailsActivity;
import com.ixrilia.slaughter.module.grpt.activity.GzrbDetailsActivityInjector;
import com.ixrilia.slaughter.module.grpt.activity.MapLocationActivity;
import com.ixrilia.slaughter.module.grpt.activity.MapLocationActivityInjector;
import com.ixrilia.slaughter.module.grpt.activity.PicImgGrid2Activity;
import com.ixrilia.slaughter.module.grpt.activity.PicImgGrid2ActivityInjector;
import com.ixrilia.slaughter.module.grpt.activity.PicImgGridActivity;
import com.ixrilia.slaughter.module.grpt.activity.PicImgGridActivityInjector;
import com.ixrilia.slaughter.module.grpt.activity.SelectkhActivity;
import com.ixrilia.slaughter.module.grpt.activity.SelectkhActivityInjector;
import com.ixrilia.slaughter.module.grpt.activity.SignActivity;
import com.ixrilia.slaughter.module.grpt.activity.SignActivityInjector;
import com.ixrilia.slaughter.module.grpt.activity.SignQueryActivity;
import com.ixrilia.slaughter.module.grpt.activity.SignQueryActivityInjector;
import com.ixrilia.slaughter.module.grpt.activity.SlOrderActivity;
import com.ixrilia.slaughter.module.grpt.activity.SlOrderActivityInjector;
import com.ixrilia.slaughter.module.grpt.activity.UploadImgPresenter;
import com.ixrilia.slaughter.module.grpt.activity.UploadImgPresenterMembersInjector;
import com.ixrilia.slaughter.module.grpt.activity.WjdcActivity;
import com.ixrilia.slaughter.module.grpt.activity.WjdcActivityMembersInjector;
import com.ixrilia.slaughter.module.grpt.activity.WjdcDetialsActivity;
import com.ixrilia.slaughter.module.grpt.activity.WjdcDetialsActivityMembersInjector;
import com.ixrilia.slaughter.module.grpt.activity.YszkActivity;
import com.ixrilia.slaughter.module.grpt.activity.YszkActivityMembersInjector;
import com.ixrilia.slaughter.module.grpt.activity.grbx.ClfbxNewActivity;
import com.ixrilia.slaughter.module.grpt.activity.grbx.ClfbxNewActivityMembersInjector;
import com.ixrilia.slaughter.module.grpt.activity.grbx.FybxNewActivity;
import com.ixrilia.slaughter.module.grpt.activity.grbx.FybxNewActivityMembersInjector;
import com.ixrilia.slaughter.module.grpt.activity.grbx.JkNewActivity;
import com.ixrilia.slaughter.module.grpt.activity.grbx.JkNewActivityMembersInjector;
import com.ixrilia.slaughter.module.grpt.activity.grbx.fragment.ClfbxFragment;
import com.ixrilia.slaughter.module.grpt.activity.grbx.fragment.ClfbxFragmentMembersInjector;
import com.ixrilia.slaughter.module.grpt.activity.grbx.fragment.FybxFragment;
import com.ixrilia.slaughter.module.grpt.activity.grbx.fragment.FybxFragmentMembersInjector;
import com.ixrilia.slaughter.module.grpt.activity.grbx.fragment.JksqFragment;
import com.ixrilia.slaughter.module.grpt.activity.grbx.fragment.JksqFragmentMembersInjector;
import com.ixrilia.slaughter.module.grpt.activity.xsqk.KhXsqkDetailsActivity;
import com.ixrilia.slaughter.module.grpt.activity.xsqk.KhXsqkDetailsActivityMembersInjector;
import com.ixrilia.slaughter.module.grpt.activity.xsqk.XsqkSpFragment;
import com.ixrilia.slaughter.module.grpt.activity.xsqk.XsqkSpFragmentMembersInjector;
import com.ixrilia.slaughter.module.ldcx.activity.FhgzActivityMembersInjector;
import com.ixrilia.slaughter.module.ldcx.activity.GjRyActivity;
import com.ixrilia.slaughter.module.ldcx.activity.GjRyActivityMembersInjector;
import com.ixrilia.slaughter.module.ldcx.activity.GzrbDetailsLdcxActivity;
import com.ixrilia.slaughter.module.ldcx.activity.GzrbDetailsLdcxActivityMembersInjector;
import com.ixrilia.slaughter.module.ldcx.activity.KhdtfxActivity;
import com.ixrilia.slaughter.module.ldcx.activity.KhdtfxActivityMembersInjector;
import com.ixrilia.slaughter.module.ldcx.activity.KhxxActivity;
import com.ixrilia.slaughter.module.ldcx.activity.KhxxActivityMembersInjector;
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
import com.ixrilia.slaughter.module.tz.SlaughterFragment;
import com.ixrilia.slaughter.module.tz.SlaughterFragmentInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

/**
 * Every injector field of a built component is set by initialize before the constructor returns,
 * so inject can be called as soon as build hands the component back.
 */
public final class SlaughterComponentImpl implements ActivityInjector {
  /**
   * Each MembersInjector field is written exactly once in initialize and afterwards only read by
   * the inject overload for the same type; nothing reassigns them, so a component keeps the
   * injectors it was built with.
   */
  private MembersInjector<TjFragment> tjFragmentInjector;

  private MembersInjector<RbFragment> rbFragmentInjector;

  private MembersInjector<WjdcActivity> wjdcActivityInjector;

  private MembersInjector<YszkActivity> yszkActivityInjector;

  private MembersInjector<DdglDetailsActivity> ddglDetailsActivityInjector;

  private MembersInjector<WjdcDetialsActivity> wjdcDetialsActivityInjector;

  private MembersInjector<JksqFragment> jksqFragmentInjector;

  private MembersInjector<FhgzActivity> fhgzActivityInjector;

  private MembersInjector<DdglActivity> ddglActivityInjector;

  private MembersInjector<ClfbxFragment> clfbxFragmentInjector;

  private MembersInjector<ClfbxNewActivity> clfbxNewActivityInjector;

  private MembersInjector<JkNewActivity> jkNewActivityInjector;

  private MembersInjector<SignActivity> signActivityInjector;

  private MembersInjector<SignQueryActivity> signQueryActivityInjector;

  private MembersInjector<UploadImgPresenter> uploadImgPresenterInjector;

  private MembersInjector<MapLocationActivity> mapLocationActivityInjector;

  private MembersInjector<GgModelActivity> ggModelActivityInjector;

  private MembersInjector<LoginActivity> loginActivityInjector;

  private MembersInjector<GzrbActivity> gzrbActivityInjector;

  private MembersInjector<GzrbDetailsActivity> gzrbDetailsActivityInjector;

  private MembersInjector<GgInfoModelActivity> ggInfoModelActivityInjector;

  private MembersInjector<FybxFragment> fybxFragmentInjector;

  private MembersInjector<FybxNewActivity> fybxNewActivityInjector;

  private MembersInjector<ScjxLoginActivity> scjxLoginActivityInjector;

  /**
   * Assigned first from the module; its only use is as the second argument to the Callback2
   * provider factory, and no inject method reads it directly.
   */
  private Provider<CallbackContracts.TwoArgCallback> stringCallbackProvider;

  /**
   * The one Callback2 provider shared by every injector in this component; this class wraps it in
   * no caching of its own, so how many Callback2 instances exist depends entirely on the provider
   * the factory returns.
   */
  private Provider<Callback2> networkServiceProvider;

  private MembersInjector<CustomInfoActivity> customInfoActivityInjector;

  private MembersInjector<KhXsqkDetailsActivity> khXsqkDetailsActivityInjector;

  private MembersInjector<GjRyActivity> gjRyActivityInjector;

  private MembersInjector<SignedLeaderSearhImageActivity> signedLeaderSearhImageActivityInjector;

  private MembersInjector<XsqkSpFragment> xsqkSpFragmentInjector;

  private MembersInjector<SlxsFragment> slxsFragmentInjector;

  private MembersInjector<PicImgGrid2Activity> picImgGrid2ActivityInjector;

  private MembersInjector<CustomEditActivity> customEditActivityInjector;

  private MembersInjector<PicImgGridActivity> picImgGridActivityInjector;

  private MembersInjector<SlOrderActivity> slOrderActivityInjector;

  private MembersInjector<CommitOrderActivity> commitOrderActivityInjector;

  private MembersInjector<SelectkhActivity> selectkhActivityInjector;

  private MembersInjector<LddtFragment> lddtFragmentInjector;

  private MembersInjector<SlaughterFragment> slaughterFragmentInjector;

  private MembersInjector<KhdtfxActivity> khdtfxActivityInjector;

  /**
   * Targets the ldcx FhgzActivity; the type is written fully qualified because the simple name
   * FhgzActivity is imported from the grpt package and refers to a different class held in
   * fhgzActivityInjector.
   */
  private MembersInjector<com.ixrilia.slaughter.module.ldcx.activity.FhgzActivity> ldcxFhgzActivityInjector;

  private MembersInjector<XlcxActivity> xlcxActivityInjector;

  private MembersInjector<QkfxActivity> qkfxActivityInjector;

  private MembersInjector<KhxxActivity> khxxActivityInjector;

  private MembersInjector<QdSelectPeopleActivity> qdSelectPeopleActivityInjector;

  private MembersInjector<XsdzdActivity> xsdzdActivityInjector;

  private MembersInjector<SIgnSearchActivity> sIgnSearchActivityInjector;

  private MembersInjector<GzrbDetailsLdcxActivity> gzrbDetailsLdcxActivityInjector;

  /**
   * Reached only through ComponentBuilder.build, which has already rejected a missing module; the
   * assert checks the builder only when the JVM runs with assertions enabled.
   */
  private SlaughterComponentImpl(ComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Each call returns a fresh builder with no module set, so separate builders never share state.
   */
  public static ComponentBuilder builder() {
    return new ComponentBuilder();
  }

  /**
   * Order matters here: stringCallbackProvider must be assigned before networkServiceProvider
   * because the factory takes it as input, and both must exist before the injectors, which would
   * otherwise be created from a field that still holds null.
   */
  private void initialize(final ComponentBuilder builder) {
    // builder.appModule is non-null at this point because build throws before constructing the
    // component when it is missing.
    this.stringCallbackProvider = ViewFactory.create(builder.appModule);
    // The Callback2 provider depends on both the module and the TwoArgCallback provider, so it is
    // the second link in a two-step chain from module to injected value.
    this.networkServiceProvider =
        CurrencyPresenterFactory.create(builder.appModule, stringCallbackProvider);
    // From here on every injector is created from the same networkServiceProvider; none of these
    // lines reads another injector field, so their relative order can change without effect.
    this.customInfoActivityInjector = CustomInfoActivityInjector.create(networkServiceProvider);
    this.khXsqkDetailsActivityInjector =
        KhXsqkDetailsActivityMembersInjector.create(networkServiceProvider);
    this.gjRyActivityInjector = GjRyActivityMembersInjector.create(networkServiceProvider);
    this.signedLeaderSearhImageActivityInjector =
        SignedLeaderSearhImageActivityMembersInjector.create(networkServiceProvider);
    this.xsqkSpFragmentInjector = XsqkSpFragmentMembersInjector.create(networkServiceProvider);
    this.slxsFragmentInjector = SlxsFragmentMembersInjector.create(networkServiceProvider);
    this.picImgGrid2ActivityInjector =
        PicImgGrid2ActivityInjector.create(networkServiceProvider);
    this.customEditActivityInjector = CustomEditActivityInjector.create(networkServiceProvider);
    this.picImgGridActivityInjector = PicImgGridActivityInjector.create(networkServiceProvider);
    this.slOrderActivityInjector = SlOrderActivityInjector.create(networkServiceProvider);
    this.commitOrderActivityInjector =
        CommitOrderActivityInjector.create(networkServiceProvider);
    this.selectkhActivityInjector = SelectkhActivityInjector.create(networkServiceProvider);
    this.lddtFragmentInjector = LddtFragmentInjector.create(networkServiceProvider);
    this.slaughterFragmentInjector = SlaughterFragmentInjector.create(networkServiceProvider);
    this.khdtfxActivityInjector = KhdtfxActivityMembersInjector.create(networkServiceProvider);
    // FhgzActivityMembersInjector is imported from the ldcx package, so this injector serves the
    // ldcx FhgzActivity, while fhgzActivityInjector serves the grpt class of the same simple name.
    this.ldcxFhgzActivityInjector = FhgzActivityMembersInjector.create(networkServiceProvider);
    this.xlcxActivityInjector = XlcxActivityMembersInjector.create(networkServiceProvider);
    this.qkfxActivityInjector = QkfxActivityMembersInjector.create(networkServiceProvider);
    this.khxxActivityInjector = KhxxActivityMembersInjector.create(networkServiceProvider);
    this.qdSelectPeopleActivityInjector =
        QdSelectPeopleActivityMembersInjector.create(networkServiceProvider);
    this.xsdzdActivityInjector = XsdzdActivityMembersInjector.create(networkServiceProvider);
    this.sIgnSearchActivityInjector =
        SIgnSearchActivityMembersInjector.create(networkServiceProvider);
    this.gzrbDetailsLdcxActivityInjector =
        GzrbDetailsLdcxActivityMembersInjector.create(networkServiceProvider);
    this.tjFragmentInjector = TjFragmentInjector.create(networkServiceProvider);
    this.rbFragmentInjector = RbFragmentInjector.create(networkServiceProvider);
    this.wjdcActivityInjector = WjdcActivityMembersInjector.create(networkServiceProvider);
    this.yszkActivityInjector = YszkActivityMembersInjector.create(networkServiceProvider);
    this.ddglDetailsActivityInjector =
        DdglDetailsActivityInjector.create(networkServiceProvider);
    this.wjdcDetialsActivityInjector =
        WjdcDetialsActivityMembersInjector.create(networkServiceProvider);
    this.jksqFragmentInjector = JksqFragmentMembersInjector.create(networkServiceProvider);
    // FhgzActivityInjector comes from the grpt package; mixing it up with the ldcx
    // FhgzActivityMembersInjector would attach the wrong injector type to the field and fail to
    // compile.
    this.fhgzActivityInjector = FhgzActivityInjector.create(networkServiceProvider);
    this.ddglActivityInjector = DdglActivityInjector.create(networkServiceProvider);
    this.clfbxFragmentInjector = ClfbxFragmentMembersInjector.create(networkServiceProvider);
    this.clfbxNewActivityInjector = ClfbxNewActivityMembersInjector.create(networkServiceProvider);
    this.jkNewActivityInjector = JkNewActivityMembersInjector.create(networkServiceProvider);
    this.signActivityInjector = SignActivityInjector.create(networkServiceProvider);
    this.signQueryActivityInjector = SignQueryActivityInjector.create(networkServiceProvider);
    // The same Callback2 provider is also used for a presenter, showing that injection here is not
    // limited to activities and fragments.
    this.uploadImgPresenterInjector = UploadImgPresenterMembersInjector.create(networkServiceProvider);
    this.mapLocationActivityInjector =
        MapLocationActivityInjector.create(networkServiceProvider);
    this.ggModelActivityInjector = GgModelActivityInjector.create(networkServiceProvider);
    // The login screens use injector classes with underscore-style names, but they are created
    // from the same shared provider as all the others.
    this.loginActivityInjector = LoginActivity_MembersInjector.create(networkServiceProvider);
    this.gzrbActivityInjector = GzrbActivityInjector.create(networkServiceProvider);
    this.gzrbDetailsActivityInjector = GzrbDetailsActivityInjector.create(networkServiceProvider);
    this.ggInfoModelActivityInjector =
        GgInfoModelActivityInjector.create(networkServiceProvider);
    this.fybxFragmentInjector = FybxFragmentMembersInjector.create(networkServiceProvider);
    this.fybxNewActivityInjector = FybxNewActivityMembersInjector.create(networkServiceProvider);
    this.scjxLoginActivityInjector =
        ScjxLoginActivity_MembersInjector.create(networkServiceProvider);
  }

  /**
   * Overloads are chosen at compile time from the argument's declared type, so a caller holding,
   * for example, a CustomInfoActivity typed as a plain superclass reference would not reach this
   * method; the concrete type must be visible at the call site.
   */
  @Override
  public void inject(CustomInfoActivity activity) {
    customInfoActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(KhXsqkDetailsActivity activity) {
    khXsqkDetailsActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(GjRyActivity activity) {
    gjRyActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(SignedLeaderSearhImageActivity activity) {
    signedLeaderSearhImageActivityInjector.injectMembers(activity);
  }

  /**
   * YzxsFragment has no stored injector; the no-op injector leaves the fragment untouched, so
   * calling this is harmless but fills nothing.
   */
  @Override
  public void inject(YzxsFragment fragment) {
    MembersInjectors.noOp().injectMembers(fragment);
  }

  @Override
  public void inject(XsqkSpFragment fragment) {
    xsqkSpFragmentInjector.injectMembers(fragment);
  }

  /**
   * Like YzxsFragment, RyxsFragment goes to the no-op injector, so none of its fields are set by
   * this component.
   */
  @Override
  public void inject(RyxsFragment fragment) {
    MembersInjectors.noOp().injectMembers(fragment);
  }

  @Override
  public void inject(SlxsFragment fragment) {
    slxsFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(PicImgGrid2Activity activity) {
    picImgGrid2ActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(CustomEditActivity activity) {
    customEditActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(PicImgGridActivity activity) {
    picImgGridActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(SlOrderActivity activity) {
    slOrderActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(CommitOrderActivity activity) {
    commitOrderActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(SelectkhActivity activity) {
    selectkhActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(LddtFragment fragment) {
    lddtFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(SlaughterFragment fragment) {
    slaughterFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(KhdtfxActivity activity) {
    khdtfxActivityInjector.injectMembers(activity);
  }

  /**
   * The parameter is fully qualified so this overload accepts the ldcx FhgzActivity, kept apart
   * from the grpt FhgzActivity overload that uses the imported simple name.
   */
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

  @Override
  public void inject(KhxxActivity activity) {
    khxxActivityInjector.injectMembers(activity);
  }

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

  @Override
  public void inject(WjdcActivity activity) {
    wjdcActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(YszkActivity activity) {
    yszkActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(DdglDetailsActivity activity) {
    ddglDetailsActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(WjdcDetialsActivity activity) {
    wjdcDetialsActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(JksqFragment fragment) {
    jksqFragmentInjector.injectMembers(fragment);
  }

  /**
   * Takes the grpt FhgzActivity because of the import; passing the ldcx class of the same simple
   * name selects the fully qualified overload instead.
   */
  @Override
  public void inject(FhgzActivity activity) {
    fhgzActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(DdglActivity activity) {
    ddglActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(ClfbxFragment fragment) {
    clfbxFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ClfbxNewActivity activity) {
    clfbxNewActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(JkNewActivity activity) {
    jkNewActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(SignActivity activity) {
    signActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(SignQueryActivity activity) {
    signQueryActivityInjector.injectMembers(activity);
  }

  /**
   * Unlike the other overloads this fills a presenter object, so whoever creates an
   * UploadImgPresenter must call this itself before using its injected members.
   */
  @Override
  public void inject(UploadImgPresenter presenter) {
    uploadImgPresenterInjector.injectMembers(presenter);
  }

  @Override
  public void inject(MapLocationActivity activity) {
    mapLocationActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(GgModelActivity activity) {
    ggModelActivityInjector.injectMembers(activity);
  }

  /**
   * Delegates to the injector built from LoginActivity_MembersInjector; the activity must call
   * this before reading its injected members, since nothing here runs automatically.
   */
  @Override
  public void inject(LoginActivity activity) {
    loginActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(GzrbActivity activity) {
    gzrbActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(GzrbDetailsActivity activity) {
    gzrbDetailsActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(GgInfoModelActivity activity) {
    ggInfoModelActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(FybxFragment fragment) {
    fybxFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(FybxNewActivity activity) {
    fybxNewActivityInjector.injectMembers(activity);
  }

  /**
   * Handled the same way as LoginActivity, through its own underscore-named injector created from
   * the shared Callback2 provider.
   */
  @Override
  public void inject(ScjxLoginActivity activity) {
    scjxLoginActivityInjector.injectMembers(activity);
  }

  /**
   * Collects the single required module before a component can exist; typical use is
   * SlaughterComponentImpl.builder().setAppModule(module).build().
   */
  public static final class ComponentBuilder {
    /**
     * Stays null until setAppModule(...) is called. build checks it before using it.
     */
    private CurrencyModule appModule;

    /**
     * Private so the only way to obtain a builder is the static SlaughterComponentImpl.builder()
     * method.
     */
    private ComponentBuilder() {}

    /**
     * Fails fast with IllegalStateException naming the CurrencyModule class when setAppModule was
     * never called; each successful call creates a new component with its own providers and
     * injectors, so building twice from one builder yields two independent components that share
     * only the module.
     */
    public ActivityInjector build() {
      // The check lives here rather than in the constructor so that a missing module is reported
      // before any provider or injector is created.
      if (appModule == null) {
        throw new IllegalStateException(CurrencyModule.class.getCanonicalName() + " must be set");
      }
      return new SlaughterComponentImpl(this);
    }

    /**
     * Returns the builder itself so calls can be chained; calling it again replaces the previously
     * set module.
     */
    public ComponentBuilder setAppModule(CurrencyModule module) {
      // checkNotNull throws a NullPointerException at once for a null module, so the null case is
      // reported here instead of later inside build.
      this.appModule = dagger.internal.Preconditions.checkNotNull(module);
      return this;
    }
  }
}
