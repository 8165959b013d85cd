package com.ixrilia.slaughter.mvpframework.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ixrilia.slaughter.mvpframework.factory.PresenterCreator;
import com.ixrilia.slaughter.mvpframework.factory.ReflectPresenterCreator;
import com.ixrilia.slaughter.mvpframework.presenter.BasePresenter;

/**
 * Creates the presenter named by the subclass's @CreatePresenter and attaches the screen to it.
 * After the subclass's onCreate has set up its views, setupViews, initEvents and startRequest run
 * in that order.
 */
public abstract class MvpActivity<V extends MvpView, P extends BasePresenter<V>> extends FragmentActivity {
    private PresenterCreator<V, P> presenterCreator;
    private P presenter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenterCreator = ReflectPresenterCreator.create(getClass());
        if (presenterCreator != null) {
            presenter = presenterCreator.createPresenter();
            presenter.attachView((V) this);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setupViews();
        initEvents();
        startRequest();
    }

    /**
     * Null when the screen names no presenter.
     */
    public P getPresenter() {
        return presenter;
    }

    public void setupViews() {
    }

    public void initEvents() {
    }

    public void startRequest() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
