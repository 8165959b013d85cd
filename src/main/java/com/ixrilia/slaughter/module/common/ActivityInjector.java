/*
 * Declares one inject overload per listed screen, fragment or presenter; a caller passes itself,
 * and Java picks the overload from the argument's compile-time type. Targets come from the two
 * login activities and the grpt, ldcx and tz module packages.
 */
package com.ixrilia.slaughter.module.common;

import com.ixrilia.slaughter.LoginActivity;
import com.ixrilia.slaughter.ScjxLoginActivity;
import com.ixrilia.slaughter.module.grpt.activity.CommitOrderActivity;
import com.ixrilia.slaughter.module.grpt.activity.CustomEditActivity;
import com.ixrilia.slaughter.module.grpt.activity.CustomInfoActivity;
import com.ixrilia.slaughter.module.grpt.activity.DdglActivity;
import com.ixrilia.slaughter.module.grpt.activity.DdglDetailsActivity;
import com.ixrilia.slaughter.module.grpt.activity.FhgzActivity;
import com.ixrilia.slaughter.module.grpt.activity.GgInfoModelActivity;
import com.ixrilia.slaughter.module.grpt.activity.GgModelActivity;
import com.ixrilia.slaughter.module.grpt.activity.GzrbActivity;
import com.ixrilia.slaughter.module.grpt.activity.GzrbDetailsActivity;
import com.ixrilia.slaughter.module.grpt.activity.MapLocationActivity;
import com.ixrilia.slaughter.module.grpt.activity.PicImgGrid2Activity;
import com.ixrilia.slaughter.module.grpt.activity.PicImgGridActivity;
import com.ixrilia.slaughter.module.grpt.activity.SelectkhActivity;
import com.ixrilia.slaughter.module.grpt.activity.SignActivity;
import com.ixrilia.slaughter.module.grpt.activity.SignQueryActivity;
import com.ixrilia.slaughter.module.grpt.activity.SlOrderActivity;
import com.ixrilia.slaughter.module.grpt.activity.WjdcActivity;
import com.ixrilia.slaughter.module.grpt.activity.WjdcDetialsActivity;
import com.ixrilia.slaughter.module.grpt.activity.YszkActivity;
import com.ixrilia.slaughter.module.grpt.activity.grbx.ClfbxNewActivity;
import com.ixrilia.slaughter.module.grpt.activity.grbx.FybxNewActivity;
import com.ixrilia.slaughter.module.grpt.activity.grbx.JkNewActivity;
import com.ixrilia.slaughter.module.grpt.activity.grbx.fragment.ClfbxFragment;
import com.ixrilia.slaughter.module.grpt.activity.grbx.fragment.FybxFragment;
import com.ixrilia.slaughter.module.grpt.activity.grbx.fragment.JksqFragment;
import com.ixrilia.slaughter.module.grpt.activity.UploadImgPresenter;
import com.ixrilia.slaughter.module.grpt.activity.xsqk.KhXsqkDetailsActivity;
import com.ixrilia.slaughter.module.grpt.activity.xsqk.XsqkSpFragment;
import com.ixrilia.slaughter.module.ldcx.activity.GjRyActivity;
import com.ixrilia.slaughter.module.ldcx.activity.GzrbDetailsLdcxActivity;
import com.ixrilia.slaughter.module.ldcx.activity.KhdtfxActivity;
import com.ixrilia.slaughter.module.ldcx.activity.KhxxActivity;
import com.ixrilia.slaughter.module.ldcx.activity.QdSelectPeopleActivity;
import com.ixrilia.slaughter.module.ldcx.activity.QkfxActivity;
import com.ixrilia.slaughter.module.ldcx.activity.SIgnSearchActivity;
import com.ixrilia.slaughter.module.ldcx.activity.SignedLeaderSearhImageActivity;
import com.ixrilia.slaughter.module.ldcx.activity.XlcxActivity;
import com.ixrilia.slaughter.module.ldcx.activity.XsdzdActivity;
import com.ixrilia.slaughter.module.ldcx.activity.phb.RyxsFragment;
import com.ixrilia.slaughter.module.ldcx.activity.phb.SlxsFragment;
import com.ixrilia.slaughter.module.ldcx.activity.phb.YzxsFragment;
import com.ixrilia.slaughter.module.ldcx.fragment.LddtFragment;
import com.ixrilia.slaughter.module.ldcx.fragment.RbFragment;
import com.ixrilia.slaughter.module.ldcx.fragment.TjFragment;
import com.ixrilia.slaughter.module.tz.SlaughterFragment;

/**
 * Overloads are matched by static type, so a subclass referenced through a listed supertype
 * reaches that supertype's overload, and a type that is neither listed nor a subclass of a listed
 * type cannot be passed at all.
 */
public interface ActivityInjector {

    /**
     * The two login activities are the only targets outside the module packages.
     */
    void inject(LoginActivity activity);

    void inject(ScjxLoginActivity activity);

    /**
     * Entries from here through XsqkSpFragment come from the grpt package and its grbx and xsqk
     * subpackages.
     */
    void inject(CommitOrderActivity activity);

    void inject(CustomEditActivity activity);

    void inject(CustomInfoActivity activity);

    void inject(DdglActivity activity);

    void inject(DdglDetailsActivity activity);

    void inject(FhgzActivity activity);

    void inject(GgInfoModelActivity activity);

    void inject(GgModelActivity activity);

    void inject(GzrbActivity activity);

    void inject(GzrbDetailsActivity activity);

    void inject(MapLocationActivity activity);

    void inject(PicImgGrid2Activity activity);

    void inject(PicImgGridActivity activity);

    void inject(SelectkhActivity activity);

    void inject(SignActivity activity);

    void inject(SignQueryActivity activity);

    void inject(SlOrderActivity activity);

    void inject(WjdcActivity activity);

    void inject(WjdcDetialsActivity activity);

    void inject(YszkActivity activity);

    void inject(ClfbxNewActivity activity);

    void inject(FybxNewActivity activity);

    void inject(JkNewActivity activity);

    /**
     * Fragments share the same method name; the parameter type alone separates them from the
     * activity overloads.
     */
    void inject(ClfbxFragment fragment);

    void inject(FybxFragment fragment);

    void inject(JksqFragment fragment);

    /**
     * UploadImgPresenter is the one target here that is neither an activity nor a fragment.
     */
    void inject(UploadImgPresenter imgPresenter);

    void inject(KhXsqkDetailsActivity activity);

    void inject(XsqkSpFragment fragment);

    /**
     * Written with its full package name because the imported grpt FhgzActivity already owns the
     * simple name; the two classes get separate overloads.
     */
    void inject(com.ixrilia.slaughter.module.ldcx.activity.FhgzActivity activity);

    /**
     * Entries from here to TjFragment come from the ldcx package.
     */
    void inject(GjRyActivity activity);

    void inject(GzrbDetailsLdcxActivity activity);

    void inject(KhdtfxActivity activity);

    void inject(KhxxActivity activity);

    void inject(QdSelectPeopleActivity activity);

    void inject(QkfxActivity activity);

    void inject(SIgnSearchActivity activity);

    void inject(SignedLeaderSearhImageActivity activity);

    void inject(XlcxActivity activity);

    void inject(XsdzdActivity activity);

    /**
     * The three fragments from ldcx.activity.phb come first, then three from ldcx.fragment.
     */
    void inject(RyxsFragment fragment);

    void inject(SlxsFragment fragment);

    void inject(YzxsFragment fragment);

    void inject(LddtFragment fragment);

    void inject(RbFragment fragment);

    void inject(TjFragment fragment);

    /**
     * SlaughterFragment is the only target from the tz package.
     */
    void inject(SlaughterFragment fragment);
}
