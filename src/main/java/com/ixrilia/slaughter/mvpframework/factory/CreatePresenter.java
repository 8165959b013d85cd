/*
 * Annotation, kept at runtime and inherited by subclasses, that names the presenter class
 * ReflectPresenterCreator instantiates for a view class.
 */
package com.ixrilia.slaughter.mvpframework.factory;

import com.ixrilia.slaughter.mvpframework.presenter.BasePresenter;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface CreatePresenter {
    
    Class<? extends BasePresenter> presenterClass();
}
