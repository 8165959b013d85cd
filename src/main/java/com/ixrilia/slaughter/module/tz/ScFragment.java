/*
 * Fragment that inflates fragment_sc and only sets its title bar text, passing View.GONE as the
 * second argument; its view binding and listener hooks are empty.
 */
package com.ixrilia.slaughter.module.tz;

import android.view.View;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseFragment;

public class ScFragment extends BaseFragment{
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sc;
    }

    @Override
    protected void bindViews(View view) {

    }

    @Override
    protected void initData() {
        setTitleBar("生产（待开发）", View.GONE);
    }

    @Override
    protected void initListeners() {

    }
}
