/*
 * Binds a presenter to a fragment whose view may be destroyed and created again while the fragment
 * lives. onViewCreated reuses the presenter the callback already holds. It creates and registers
 * one only when the callback holds none, and attaches the current view either way. onDestroyView
 * only detaches. onDestroy destroys and unregisters, so one presenter can span several views.
 */
package com.iflytek.elpmobile.framework.mvp.delegate;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.framework.mvp.MvpPresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.framework.mvp.PresenterManager;

/**
 * Fragment ===> FragmentDelegateImpl ===> Presenter
 * <p>
 * The presenter is created and attached when the fragment's view is created, detached when the
 * view is destroyed and destroyed (and unregistered) with the fragment.
 */
public class FragmentDelegateImpl<V extends MvpView, P extends MvpPresenter<V>>
        implements FragmentLifecycle<V, P> {

    /**
     * Typed Object, so any fragment type is accepted; it is used only to name the fragment in the
     * error message.
     */
    private final Object fragment;
    private final PresenterView<V, P> callback;

    public FragmentDelegateImpl(Object fragment, PresenterView<V, P> callback) {
        if (fragment == null) {
            throw new NullPointerException("Fragment is null!");
        }
        if (callback == null) {
            throw new NullPointerException("PresenterView is null!");
        }
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        P presenter = callback.getPresenter();
        // The first view creation takes this branch. After onDestroyView and a new onViewCreated,
        // the presenter is found, so creation and addPresenter are skipped and it stays registered
        // once.
        if (presenter == null) {
            presenter = callback.createPresenter();
            if (presenter == null) {
                throw new NullPointerException("Presenter returned from createPresenter() is null. Fragment is " + fragment);
            }
            callback.setPresenter(presenter);
            PresenterManager.getInstance().addPresenter(presenter);
        }
        // Outside the if, so every new view is attached, including views that follow a reused
        // presenter.
        presenter.attachView(callback.getMvpView());
    }

    @Override
    public void onDestroyView() {
        P presenter = callback.getPresenter();
        if (presenter != null) {
            // Only the view is released here; the presenter and its registration outlive the view
            // until onDestroy.
            presenter.detachView();
        }
    }

    @Override
    public void onDestroy() {
        P presenter = callback.getPresenter();
        if (presenter != null) {
            // Destroy and removal happen only here, at the fragment's end, not with each view.
            presenter.destroy();
            PresenterManager.getInstance().removePresenter(presenter);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onAttach(Activity activity) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    }

    @Override
    public void onDetach() {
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
