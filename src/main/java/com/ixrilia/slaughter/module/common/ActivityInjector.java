package com.ixrilia.slaughter.module.common;

import com.ixrilia.slaughter.LoginActivity;
import com.ixrilia.slaughter.ScjxLoginActivity;
//P6 import com.ixrilia.slaughter.module.grpt.activity.CommitOrderActivity;
//P6 import com.ixrilia.slaughter.module.grpt.activity.CustomEditActivity;
//P6 import com.ixrilia.slaughter.module.grpt.activity.CustomInfoActivity;
//P6 import com.ixrilia.slaughter.module.grpt.activity.DdglActivity;
//P6 import com.ixrilia.slaughter.module.grpt.activity.DdglDetailsActivity;
//P6 import com.ixrilia.slaughter.module.grpt.activity.FhgzActivity;
//P6 import com.ixrilia.slaughter.module.grpt.activity.GgInfoModelActivity;
//P6 import com.ixrilia.slaughter.module.grpt.activity.GgModelActivity;
//P6 import com.ixrilia.slaughter.module.grpt.activity.GzrbActivity;
//P6 import com.ixrilia.slaughter.module.grpt.activity.GzrbDetailsActivity;
//P6 import com.ixrilia.slaughter.module.grpt.activity.MapLocationActivity;
//P6 import com.ixrilia.slaughter.module.grpt.activity.PicImgGrid2Activity;
//P6 import com.ixrilia.slaughter.module.grpt.activity.PicImgGridActivity;
//P6 import com.ixrilia.slaughter.module.grpt.activity.SelectkhActivity;
//P6 import com.ixrilia.slaughter.module.grpt.activity.SignActivity;
//P6 import com.ixrilia.slaughter.module.grpt.activity.SignQueryActivity;
//P6 import com.ixrilia.slaughter.module.grpt.activity.SlOrderActivity;
//P6 import com.ixrilia.slaughter.module.grpt.activity.WjdcActivity;
//P6 import com.ixrilia.slaughter.module.grpt.activity.WjdcDetialsActivity;
//P6 import com.ixrilia.slaughter.module.grpt.activity.YszkActivity;
//P6 import com.ixrilia.slaughter.module.grpt.activity.grbx.ClfbxNewActivity;
//P6 import com.ixrilia.slaughter.module.grpt.activity.grbx.FybxNewActivity;
//P6 import com.ixrilia.slaughter.module.grpt.activity.grbx.JkNewActivity;
//P6 import com.ixrilia.slaughter.module.grpt.activity.grbx.fragment.ClfbxFragment;
//P6 import com.ixrilia.slaughter.module.grpt.activity.grbx.fragment.FybxFragment;
//P6 import com.ixrilia.slaughter.module.grpt.activity.grbx.fragment.JksqFragment;
//P6 import com.ixrilia.slaughter.module.grpt.activity.UploadImgPresenter;
//P6 import com.ixrilia.slaughter.module.grpt.activity.xsqk.KhXsqkDetailsActivity;
//P6 import com.ixrilia.slaughter.module.grpt.activity.xsqk.XsqkSpFragment;
import com.ixrilia.slaughter.module.ldcx.activity.GjRyActivity;
import com.ixrilia.slaughter.module.ldcx.activity.GzrbDetailsLdcxActivity;
//P7 import com.ixrilia.slaughter.module.ldcx.activity.KhdtfxActivity;
//P7 import com.ixrilia.slaughter.module.ldcx.activity.KhxxActivity;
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
//P6 import com.ixrilia.slaughter.module.tz.SlaughterFragment;

/**
 * One inject overload for each screen, fragment or presenter that receives members. Java picks an
 * overload by the argument's static type, so a new screen or a subclass needs its own method here.
 * Passed as a supertype, it would match another overload or fail to compile.
 * Lines marked //P6 or //P7 wire screens of those parts; a part uncomments its lines once those
 * screens are in the build.
 * The grpt FhgzActivity lines stay out: that screen is module.ldcx.activity.FhgzActivity, which has
 * its own lines.
 */
public interface ActivityInjector {

    void inject(LoginActivity activity);

    void inject(ScjxLoginActivity activity);

//P6     void inject(CommitOrderActivity activity);

//P6     void inject(CustomEditActivity activity);

//P6     void inject(CustomInfoActivity activity);

//P6     void inject(DdglActivity activity);

//P6     void inject(DdglDetailsActivity activity);

//P6     void inject(FhgzActivity activity);

//P6     void inject(GgInfoModelActivity activity);

//P6     void inject(GgModelActivity activity);

//P6     void inject(GzrbActivity activity);

//P6     void inject(GzrbDetailsActivity activity);

//P6     void inject(MapLocationActivity activity);

//P6     void inject(PicImgGrid2Activity activity);

//P6     void inject(PicImgGridActivity activity);

//P6     void inject(SelectkhActivity activity);

//P6     void inject(SignActivity activity);

//P6     void inject(SignQueryActivity activity);

//P6     void inject(SlOrderActivity activity);

//P6     void inject(WjdcActivity activity);

//P6     void inject(WjdcDetialsActivity activity);

//P6     void inject(YszkActivity activity);

//P6     void inject(ClfbxNewActivity activity);

//P6     void inject(FybxNewActivity activity);

//P6     void inject(JkNewActivity activity);

//P6     /**
//P6      * Fragments use the same inject name. Each still needs an overload for its exact class.
//P6      */
//P6     void inject(ClfbxFragment fragment);

//P6     void inject(FybxFragment fragment);

//P6     void inject(JksqFragment fragment);

//P6     /**
//P6      * Not a screen. This presenter receives members through the same interface, so it needs its
//P6      * own overload too.
//P6      */
//P6     void inject(UploadImgPresenter imgPresenter);

//P6     void inject(KhXsqkDetailsActivity activity);

//P6     void inject(XsqkSpFragment fragment);

    /**
     * Written with its full package because the grpt FhgzActivity is already imported under the
     * short name. The two are separate classes and need separate overloads.
     */
    void inject(com.ixrilia.slaughter.module.ldcx.activity.FhgzActivity activity);

    void inject(GjRyActivity activity);

    void inject(GzrbDetailsLdcxActivity activity);

//P7     void inject(KhdtfxActivity activity);

//P7     void inject(KhxxActivity activity);

    void inject(QdSelectPeopleActivity activity);

    void inject(QkfxActivity activity);

    void inject(SIgnSearchActivity activity);

    void inject(SignedLeaderSearhImageActivity activity);

    void inject(XlcxActivity activity);

    void inject(XsdzdActivity activity);

    void inject(RyxsFragment fragment);

    void inject(SlxsFragment fragment);

    void inject(YzxsFragment fragment);

    void inject(LddtFragment fragment);

    void inject(RbFragment fragment);

    void inject(TjFragment fragment);

//P6     void inject(SlaughterFragment fragment);
}
