/*
 * Ties a presenter's life to a View's window attachment through its callback. On each window
 * attach it asks the callback for a fresh presenter, stores it with setPresenter, clears the two
 * run-once flags and attaches the MVP view. On each detach it detaches the view from the current
 * presenter and then destroys it. The callback holds the shared state: the delegate reads the
 * presenter back through getPresenter and keeps no reference of its own.
 */
package com.iflytek.elpmobile.framework.mvp.delegate;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.framework.mvp.MvpPresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;

/**
 * VIEW ================> MvpDelegate ===============> Presenter
 * <p>
 * Binds a presenter to a View's window attach and detach.
 */

public class ViewMvpDelegate<V extends MvpView, P extends MvpPresenter<V>>
        implements MvpDelegate<V, P> {

    /**
     * Each flag is cleared when a new presenter is attached. Detach and destroy therefore run at
     * most once for each presenter, even if the view is detached from the window several times.
     */
    private boolean presenterDetached = false;
    private boolean presenterDestroyed = false;

    private MvpDelegateCallback<V, P> callback;

    public ViewMvpDelegate(@NonNull View view, @NonNull MvpDelegateCallback<V, P> callback) {
        if (view == null) {
            throw new NullPointerException("View is null!");
        }

        if (callback == null) {
            throw new NullPointerException("MvpDelegateCallback is null!");
        }

        this.callback = callback;
    }

    /**
     * Destroys whatever the callback last received through setPresenter. A null presenter is
     * skipped, but the flag is still set.
     */
    private void destroyPresenter() {
        if (!presenterDestroyed) {
            P presenter = callback.getPresenter();
            if (presenter != null) {
                presenter.destroy();
            }
            presenterDestroyed = true;
        }
    }

    /**
     * A null presenter is skipped but the flag is still set, so a second window detach before the
     * next attach does nothing.
     */
    private void detachPresenter() {
        if (!presenterDetached) {
            P presenter = callback.getPresenter();
            if (presenter != null) {
                presenter.detachView();
            }
            presenterDetached = true;
        }
    }

    /**
     * Throws a NullPointerException naming the callback when the callback returns no Context.
     */
    @NonNull
    private Context requireContext() {
        Context context = callback.getContext();

        if (context == null) {
            throw new NullPointerException(
                    "Context returned from " + callback + " is null");
        }

        return context;
    }

    /**
     * Protected so a subclass can change how the presenter is obtained. A null result from the
     * callback becomes a NullPointerException here.
     */
    protected P createPresenterOrThrow() {
        P presenter = callback.createPresenter();

        if (presenter == null) {
            throw new NullPointerException(
                    "Presenter returned from createPresenter() is null.");
        }

        return presenter;
    }


    @Override
    public void onAttachedToWindow() {

        // A new presenter is created on every attach. A view that is attached, detached and
        // attached again therefore ends with a second presenter and does not reuse the destroyed
        // one.
        P presenter = createPresenterOrThrow();

        V mvpView = callback.getMvpView();
        if (mvpView == null) {
            throw new NullPointerException(
                    "MvpView returned from getMvpView() is null. Returned by " + callback);
        }

        if (presenter == null) {
            throw new IllegalStateException(
                    "Oops, Presenter is null. This seems to be a Mosby internal bug. Please report this issue here: https://github.com/sockeqwe/mosby/issues");
        }

        // Storing the presenter and clearing both flags before attachView means the next
        // onDetachedFromWindow finds this presenter and runs detach and destroy on it exactly
        // once.
        callback.setPresenter(presenter);
        presenterDetached = false;
        presenterDestroyed = false;
        presenter.attachView(mvpView);
    }

    @Override
    public void onDetachedFromWindow() {
        // Detach comes before destroy, so the presenter drops its view before it is torn down.
        detachPresenter();
        destroyPresenter();
    }


}
