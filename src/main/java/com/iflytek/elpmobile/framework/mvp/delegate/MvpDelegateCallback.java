package com.iflytek.elpmobile.framework.mvp.delegate;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.MvpPresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;

/**
 * Callbacks to {@link ViewMvpDelegate}
 *
 * @param <V> the type of the view
 * @param <P> the type of the presenter
 */
public interface MvpDelegateCallback<V extends MvpView, P extends MvpPresenter<V>>
        extends PresenterView<V, P> {

    /**
     * A View already provides getContext(), so a view subclass satisfies this method without
     * overriding it.
     */
    Context getContext();
}
