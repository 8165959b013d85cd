/*
 * Binds the fragment_xsqk_kh layout to a list fragment typed on GetSaleRpTb rows. Its data,
 * listener and response hooks all have empty bodies, so it adds nothing to what
 * RecycleiViewFragment does.
 */
package com.ixrilia.slaughter.module.grpt.activity.xsqk;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.module.common.CallbackContracts;
import com.ixrilia.slaughter.module.common.fragment.RecycleiViewFragment;
import com.ixrilia.slaughter.module.grpt.entity.GetSaleRpTb;

public class XsqkKhFragment extends RecycleiViewFragment<GetSaleRpTb.InfoBean> implements CallbackContracts.TwoArgCallback {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_xsqk_kh;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onFirstPair(String data, String flag) {

    }

    @Override
    public void onSecondPair(String data, String flag) {

    }
}
