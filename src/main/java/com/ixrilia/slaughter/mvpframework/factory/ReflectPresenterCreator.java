/*
 * create reads the CreatePresenter annotation from a view class, including one inherited from a
 * superclass, and returns a creator that holds the named presenter class. When the annotation is
 * absent it returns null. createPresenter then builds a new presenter through the class's
 * no-argument constructor each time it is called.
 */
package com.ixrilia.slaughter.mvpframework.factory;

import com.ixrilia.slaughter.mvpframework.presenter.BasePresenter;
import com.ixrilia.slaughter.mvpframework.view.MvpView;

/**
 * Presenter的构造类，负责实例化Presenter,利用反射方式实例化Presenter
 */
public class ReflectPresenterCreator<V extends MvpView,P extends BasePresenter<V>> implements PresenterCreator<V,P>{
    
    private final Class<P> presenterClass;
    
    public static  <V extends MvpView,P extends BasePresenter<V>> ReflectPresenterCreator<V,P> create(
                                                                        Class<?> viewClass){
        CreatePresenter createPresenter = viewClass.getAnnotation(CreatePresenter.class);
        Class presenterClass =  createPresenter != null ? createPresenter.presenterClass():null;
        
        // Callers must check for null, since a view class without the annotation yields no
        // creator.
        if (presenterClass == null){
            return null;
        }
        
        // The annotation gives a raw Class, so its match with P is not checked here.
        @SuppressWarnings("unchecked")
        ReflectPresenterCreator<V,P> reflectPresenterCreator = 
                                new ReflectPresenterCreator<>(presenterClass);
        return reflectPresenterCreator;
    }
    
    private ReflectPresenterCreator(Class<P> presenterClass) {
        this.presenterClass = presenterClass;
    }
    
    @Override
    public P createPresenter() {
        P presenter;
        try {
            presenter = presenterClass.newInstance();
        }catch (Exception e){
            throw new  RuntimeException("Presenter创建失败!，检查是否声明了" +
            "@CreatePresenter(xx.class)注解");
        }
        return presenter;
    }
}
