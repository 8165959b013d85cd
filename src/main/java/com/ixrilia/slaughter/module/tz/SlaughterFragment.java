/*
 * Fragment built on ExpandListVIewFragment that inflates fragment_slaughter and sets its title bar
 * text with View.GONE as the second argument. In bindViews it builds the Dagger component, which
 * injects apiService. Both request callbacks have empty bodies, so any result or error passed to
 * them is dropped.
 */
package com.ixrilia.slaughter.module.tz;

import android.view.View;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.Callback2;
import com.ixrilia.slaughter.module.common.CurrencyModule;
import com.ixrilia.slaughter.module.common.SlaughterComponentImpl;
import com.ixrilia.slaughter.module.common.fragment.ExpandListVIewFragment;

public class SlaughterFragment extends ExpandListVIewFragment{
    /**
     * Filled by SlaughterFragmentInjector during the inject call in bindViews.
     */
    Callback2 apiService;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_slaughter;
    }

    @Override
    protected void bindViews(View view) {
        SlaughterComponentImpl.builder().setAppModule(new CurrencyModule
                (this, getActivity())).build().inject(this);
    }

    @Override
    protected void initData() {
        setTitleBar("屠宰（待开发）", View.GONE);
    }

    @Override
    protected void initListeners() {

    }


    @Override
    public void onFirstPair(String result, String requestTag) {

    }

    @Override
    public void onSecondPair(String error, String requestTag) {

    }
}
