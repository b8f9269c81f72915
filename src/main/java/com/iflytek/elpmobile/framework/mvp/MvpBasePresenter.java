package com.iflytek.elpmobile.framework.mvp;

/**
 * The same presenter base under its Mvp name.
 */
public abstract class MvpBasePresenter<V extends MvpView> extends BasePresenter<V> {
}
