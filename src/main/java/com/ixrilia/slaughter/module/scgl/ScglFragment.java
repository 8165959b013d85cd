/*
 * Fragment that inflates fragment_scgl and only sets its title bar text, passing View.GONE as the
 * second argument; its view binding and listener hooks are empty.
 */
package com.ixrilia.slaughter.module.scgl;

import android.view.View;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseFragment;

public class ScglFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scgl;
    }

    @Override
    protected void bindViews(View view) {
    }

    @Override
    protected void initData() {
        setTitleBar("生产管理", View.GONE);
    }

    @Override
    protected void initListeners() {
    }
}
