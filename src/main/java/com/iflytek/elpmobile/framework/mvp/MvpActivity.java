/*
 * Base activity that holds the presenter for its view and sends each Android lifecycle callback on
 * to a lifecycle delegate that it builds when first needed. Each override runs the superclass
 * callback first and then the delegate's callback of the same name, so the delegate always sees a
 * callback after the base activity has handled it. This class never creates a presenter itself:
 * something must call createPresenter and then setPresenter before getPresenter or onMessage is
 * used.
 */
package com.iflytek.elpmobile.framework.mvp;

import android.os.Bundle;
import android.os.Message;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.framework.mvp.delegate.ActivityDelegateImpl;
import com.iflytek.elpmobile.framework.mvp.delegate.ActivityLifecycle;
import com.iflytek.elpmobile.framework.mvp.delegate.PresenterView;
import com.iflytek.elpmobile.framework.ui.base2.BaseFragmentActivity;

/**
 * MVP架构下的Activity基类,实现了MvpView接口。
 * 构建Activity时，必须传递MvpPresenter实现类作为泛型参数。
 * 实现设置和获取当前Presenter的操作。
 * 这里可以扩展getDelegate方法来改变实现类；
 */
public abstract class MvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends
        BaseFragmentActivity implements MvpView, PresenterView<V, P> {

    /**
     * Built lazily by getDelegate; subclasses swap the implementation by overriding getDelegate,
     * not by setting this field.
     */
    private ActivityLifecycle<V, P> delegate;
    private P presenter;

    /**
     * 延迟创建生命周期委托，可以继承重写getDelegate来替换委托实现
     */
    @NonNull
    protected ActivityLifecycle<V, P> getDelegate() {
        // Created on first use, so every lifecycle override shares the same delegate instance.
        if (delegate == null) {
            delegate = new ActivityDelegateImpl<V, P>(this, this);
        }
        return delegate;
    }

    /**
     * Returns whatever setPresenter last stored, which is null until setPresenter has been called.
     */
    @NonNull
    @Override
    public P getPresenter() {
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDelegate().onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getDelegate().onDestroy();
    }


    @Override
    protected void onStart() {
        super.onStart();
        getDelegate().onStart();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        getDelegate().onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getDelegate().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getDelegate().onResume();
    }


    @Override
    protected void onStop() {
        super.onStop();
        getDelegate().onStop();
    }

    @NonNull
    @Override
    public abstract P createPresenter();

    @NonNull
    @Override
    public V getMvpView() {
        // Unchecked cast: a subclass must itself implement V, or callers get a ClassCastException
        // when they use the result as V.
        return (V) this;
    }

    /**
     * Empty default hooks that subclasses may override; nothing in this class calls them.
     */
    @Override
    public void onCreateActivity(Bundle savedInstanceState) {

    }

    @Override
    public void onResumeActivity() {

    }


    @Override
    public void onDestroyActivity() {

    }


    @Override
    public void onPauseActivity() {

    }

    /**
     * Final so every message reaches the presenter; returning true reports the message as handled
     * whatever the presenter does.
     */
    @Override
    public final boolean onMessage(Message message) {
        getPresenter().onMessage(message);
        return true;
    }


    @Override
    public void onFragmentMessage(int what, Object... objects) {

    }

    @Override
    public void setPresenter(@NonNull P presenter) {
        this.presenter = presenter;
    }

}
