package com.ixrilia.slaughter.mvpframework.presenter;

import com.ixrilia.slaughter.mvpframework.view.MvpView;

/**
 * Holds the view it reports to while that view lives; getView() is null before attachView and
 * after detachView, so a late reply can tell that its screen is gone.
 */
public class BasePresenter<V extends MvpView> {
    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public V getView() {
        return view;
    }
}
