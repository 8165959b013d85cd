/*
 * onCreate asks ReflectPresenterCreator for a creator built from the subclass's class. When one
 * comes back, it builds the presenter and attaches this fragment as its view. onDestroy detaches
 * it, so a reply that arrives later finds getView() returning null. Unlike the activity version,
 * the creator is not kept and no set-up hooks run.
 */
package com.ixrilia.slaughter.mvpframework.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixrilia.slaughter.mvpframework.factory.PresenterCreator;
import com.ixrilia.slaughter.mvpframework.factory.ReflectPresenterCreator;
import com.ixrilia.slaughter.mvpframework.presenter.BasePresenter;

/**
 * Creates the presenter named by the subclass's @CreatePresenter and attaches the fragment to it.
 */
public abstract class MvpFragment<V extends MvpView, P extends BasePresenter<V>> extends Fragment {
    private P presenter;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PresenterCreator<V, P> presenterCreator = ReflectPresenterCreator.create(getClass());
        if (presenterCreator != null) {
            presenter = presenterCreator.createPresenter();
            // The subclass must implement the V it declares; erasure means the cast checks only
            // MvpView.
            presenter.attachView((V) this);
        }
    }

    /**
     * Null when the fragment names no presenter.
     */
    public P getPresenter() {
        return presenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A fragment that names no presenter has nothing to detach.
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
