/*
 * Empty list screen for a sales tab. When its content view is created, it builds the shared
 * component with itself as the module callback, injects itself, and registers on the default
 * EventBus. Its data, listener and callback methods are all empty, so it loads and shows nothing.
 */
package com.ixrilia.slaughter.module.ldcx.activity.phb;

import android.view.View;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.module.common.CallbackContracts;
import com.ixrilia.slaughter.module.common.CurrencyModule;
import com.ixrilia.slaughter.module.common.SlaughterComponentImpl;
import com.ixrilia.slaughter.module.common.fragment.RecycleiViewFragment;
import com.ixrilia.slaughter.module.grpt.entity.ClfQueryTag;

import org.greenrobot.eventbus.EventBus;

/**
 * 养殖销售
 */
public class YzxsFragment extends RecycleiViewFragment<ClfQueryTag.InfoBean> implements CallbackContracts.TwoArgCallback {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_yzxs;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initContentView(View contentView) {
        // The component is built per call with this fragment as the module's TwoArgCallback and
        // the host activity as context, and it then injects into this fragment.
        SlaughterComponentImpl.builder()
                .setAppModule(new CurrencyModule(this, getActivity()))
                .build()
                .inject(YzxsFragment.this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onFirstPair(String s, String s1) {

    }

    @Override
    public void onSecondPair(String s, String s1) {

    }
}
