/*
 * Factory contract that returns a presenter for view type V; ReflectPresenterCreator implements it
 * by reflection.
 */
package com.ixrilia.slaughter.mvpframework.factory;

import com.ixrilia.slaughter.mvpframework.presenter.BasePresenter;
import com.ixrilia.slaughter.mvpframework.view.MvpView;

public interface PresenterCreator<V extends MvpView,P extends BasePresenter<V>> {
    
    P createPresenter();
}
