/*
 * Gives an activity that hosts fragments the same MVP wiring as the plain loading activity. It
 * stores a presenter and forwards each overridden lifecycle callback, after the superclass step,
 * to an ActivityDelegateImpl that is created on first use. The activity serves as its own view
 * through an unchecked cast, and messages are handed to the presenter. Subclasses provide the
 * presenter through createPresenter.
 */
package com.iflytek.elpmobile.pocket.ui.base.mvp;

import android.os.Bundle;
import android.os.Message;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.framework.mvp.MvpPresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.framework.mvp.delegate.ActivityDelegateImpl;
import com.iflytek.elpmobile.framework.mvp.delegate.ActivityLifecycle;
import com.iflytek.elpmobile.framework.mvp.delegate.PresenterView;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingFragmentActivity;

/**
 * <p>描述：界面
 * <p>如果想使用MVP封装，请继承此类，否则按MVC方式封装业务。
 */
public abstract class BaseMvpLoadingFragmentActivity<V extends MvpView, P extends MvpPresenter<V>>
        extends BaseLoadingFragmentActivity implements MvpView, PresenterView<V, P> {

    private P presenter;

    private ActivityLifecycle mvpDelegate;

    @NonNull
    protected ActivityLifecycle<V, P> getActivityMvpDelegate() {
        // Lazily created so that onCreate and every later callback share one delegate instance.
        if (mvpDelegate == null) {
            mvpDelegate = new ActivityDelegateImpl<>(this, this);
        }
        return mvpDelegate;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public V getMvpView() {
        // The cast is valid only if the subclass implements V.
        return (V) this;
    }

    @NonNull
    @Override
    public P getPresenter() {
        // Null until setPresenter has stored a presenter.
        return this.presenter;
    }

    @Override
    @NonNull
    public abstract P createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityMvpDelegate().onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getActivityMvpDelegate().onDestroy();
    }

    @Override
    public final boolean onMessage(Message msg) {
        // Every message goes to the presenter and is reported as handled, and subclasses cannot
        // change this because the method is final.
        getPresenter().onMessage(msg);
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        getActivityMvpDelegate().onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart reaches the delegate only when the activity comes back from stopped, so it
        // runs before the following onStart.
        getActivityMvpDelegate().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getActivityMvpDelegate().onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        getActivityMvpDelegate().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getActivityMvpDelegate().onStop();
    }

    @Override
    public void setPresenter(@NonNull P presenter) {
        // Overwrites the reference and nothing more; the previous presenter is not notified.
        this.presenter = presenter;
    }
}
