package com.iflytek.elpmobile.framework.mvp;

/**
 * Presenter of a screen whose view joins several view interfaces (MvpView plus page-state and the
 * screen's own calls): the view is held as the base presenter holds it.
 */
public abstract class MultiViewPresenter<V extends MvpView> extends MvpBasePresenter<V> {
}
