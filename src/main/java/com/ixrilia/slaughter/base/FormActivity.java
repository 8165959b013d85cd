/*
 * Form base that sets the layout and reads the submit interface name from the intent before
 * calling super.onCreate, so BaseMvpActivity's view lookups and init hooks can use both;
 * afterOnCreate runs last.
 */
package com.ixrilia.slaughter.base;

import android.os.Bundle;

import com.ixrilia.slaughter.mvpframework.presenter.BasePresenter;
import com.ixrilia.slaughter.mvpframework.view.MvpView;

public abstract class FormActivity<V extends MvpView, P extends BasePresenter<V>> extends BaseMvpActivity<V, P> {
    protected String formTag = "";
    protected String submitInterface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initLayout();
        // Read under the key "submitIntface"; the field stays null when the intent has no extras.
        if (getIntent().getExtras() != null)
            submitInterface = getIntent().getExtras().getString("submitIntface");
        super.onCreate(savedInstanceState);
        afterOnCreate();
    }

    //在 super.onCreate 之前调用
    public abstract void initLayout();

    public abstract void afterOnCreate();


}
