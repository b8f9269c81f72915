/*
 * Binds a presenter's lifetime to an activity. onCreate obtains a new presenter from the
 * PresenterView callback, stores it back on the callback, attaches the callback's view and
 * registers it. onDestroy reverses this on whatever presenter the callback then holds. Every other
 * lifecycle call is a no-op.
 */
package com.iflytek.elpmobile.framework.mvp.delegate;

import android.app.Activity;
import android.os.Bundle;

import com.iflytek.elpmobile.framework.mvp.MvpPresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.framework.mvp.PresenterManager;

/**
 * Activity ===> ActivityDelegateImpl ===> Presenter
 * <p>
 * Creates the presenter in onCreate, attaches the view and registers the presenter with
 * PresenterManager; onDestroy detaches, destroys and unregisters it.
 */
public class ActivityDelegateImpl<V extends MvpView, P extends MvpPresenter<V>>
        implements ActivityLifecycle<V, P> {

    private final Activity activity;
    private final PresenterView<V, P> callback;

    /**
     * Null arguments fail here, at construction, so the lifecycle methods can use both fields
     * without checks.
     */
    public ActivityDelegateImpl(Activity activity, PresenterView<V, P> callback) {
        if (activity == null) {
            throw new NullPointerException("Activity is null!");
        }
        if (callback == null) {
            throw new NullPointerException("PresenterView is null!");
        }
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        P presenter = callback.createPresenter();
        // A null presenter throws before setPresenter, so the callback is never handed null from
        // here.
        if (presenter == null) {
            throw new NullPointerException("Presenter returned from createPresenter() is null. Activity is " + activity);
        }
        // The presenter is stored on the callback first. This class keeps no presenter field, and
        // onDestroy reads it back through getPresenter.
        callback.setPresenter(presenter);
        presenter.attachView(callback.getMvpView());
        PresenterManager.getInstance().addPresenter(presenter);
    }

    @Override
    public void onDestroy() {
        P presenter = callback.getPresenter();
        // The check covers an onDestroy with no successful onCreate before it. The order is
        // detach, then destroy, then unregister.
        if (presenter != null) {
            presenter.detachView();
            presenter.destroy();
            PresenterManager.getInstance().removePresenter(presenter);
        }
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
