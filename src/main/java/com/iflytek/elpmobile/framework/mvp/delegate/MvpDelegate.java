/*
 * Declares the two window events, attach and detach, that a view forwards to the delegate binding
 * its presenter.
 */
package com.iflytek.elpmobile.framework.mvp.delegate;

import com.iflytek.elpmobile.framework.mvp.MvpPresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;

public interface MvpDelegate<V extends MvpView, P extends MvpPresenter<V>> {

    void onAttachedToWindow();

    void onDetachedFromWindow();

}
