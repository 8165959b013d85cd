/*
 * MVP fragment base that inflates its layout only once and returns that same view on later
 * onCreateView calls. bindViews, initData and initListeners run on every onCreateView call.
 */
package com.ixrilia.slaughter.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrilia.slaughter.mvpframework.presenter.BasePresenter;
import com.ixrilia.slaughter.mvpframework.view.MvpFragment;
import com.ixrilia.slaughter.mvpframework.view.MvpView;

public abstract class BreedBaseFragment<V extends MvpView, P extends BasePresenter<V>> extends MvpFragment<V, P> {
    private View contentView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflateContentView(inflater, container);
        bindViews(contentView);
        initData();
        initListeners();
        return contentView;
    }

    private void inflateContentView(LayoutInflater inflater, ViewGroup container) {
        // Inflated only on the first call; later calls reuse the view, so bindViews and initData
        // run again on views that are already bound.
        if (contentView == null)
            contentView = inflater.inflate(getLayoutId(), container, false);
    }


    protected abstract int getLayoutId();

    protected abstract void bindViews(View view);


    protected abstract void initData();


    protected abstract void initListeners();

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
