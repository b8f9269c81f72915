/*
 * Declares how a delegate obtains a presenter: createPresenter must return non-null, while
 * getPresenter and setPresenter hold the current instance next to the MVP view.
 */
package com.iflytek.elpmobile.framework.mvp.delegate;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.framework.mvp.MvpPresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;

public interface PresenterView<V extends MvpView, P extends MvpPresenter<V>> {

    @NonNull
    P createPresenter();

    V getMvpView();

    P getPresenter();

    void setPresenter(P presenter);
}
