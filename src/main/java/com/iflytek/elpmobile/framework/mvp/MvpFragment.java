/*
 * Base fragment that mirrors MvpActivity for fragments. It holds the presenter and sends each
 * Android lifecycle callback, from onAttach through onDetach, to a delegate that it builds when
 * first needed. Every forwarding override calls super first and then the delegate method of the
 * same name. Unlike the activity, the delegate and presenter fields are protected, so subclasses
 * can read or replace them directly without going through getDelegate or setPresenter. The
 * fragment-specific hooks have empty defaults and return null.
 */
package com.iflytek.elpmobile.framework.mvp;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.framework.mvp.delegate.FragmentDelegateImpl;
import com.iflytek.elpmobile.framework.mvp.delegate.FragmentLifecycle;
import com.iflytek.elpmobile.framework.mvp.delegate.PresenterView;
import com.iflytek.elpmobile.framework.ui.base2.BaseFragment;

/**
 * MVP架构下的Fragment基类,实现了MvpView接口。
 * 构建Fragment时，必须传递MvpPresenter实现类作为泛型参数。
 */

public abstract class MvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends BaseFragment implements PresenterView<V, P>, MvpView {

    /**
     * Subclasses that assign this directly bypass the lazy creation in getDelegate, and their
     * value is then used by every lifecycle forward.
     */
    protected FragmentLifecycle<V, P> delegate;
    /**
     * Holds whatever setPresenter or a subclass last stored; it stays null until one of them does.
     */
    protected P presenter;

    /**
     * 实现设置和获取当前Presenter的操作。
     * 自行调用setPresenter(@NonNull P presenter)与getPresenter()等方法。
     */
    @NonNull
    @Override
    public P getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(@NonNull P presenter) {
        this.presenter = presenter;
    }

    /**
     * 延迟创建生命周期委托，可以继承重写getDelegate来替换委托实现
     */
    @NonNull
    protected FragmentLifecycle<V, P> getDelegate() {
        // Lazy creation means the first lifecycle callback to run, normally onAttach, is the one
        // that builds the delegate.
        if (delegate == null) {
            delegate = new FragmentDelegateImpl<V, P>(this, this);
        }
        return delegate;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        getDelegate().onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDelegate().onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDelegate().onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getDelegate().onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getDelegate().onDestroyView();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        getDelegate().onDetach();
    }

    /**
     * Returns null by default, which means no view; subclasses that show a layout must override
     * this.
     */
    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /**
     * The delegate receives the view only after super has handled it.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDelegate().onViewCreated(view, savedInstanceState);
    }

    /**
     * Empty fragment hooks; this class never invokes them, so overriding them changes nothing
     * unless the superclass calls them.
     */
    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
    }


    @Override
    public void onPause() {
        super.onPause();
        getDelegate().onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        getDelegate().onResume();
    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onStart() {
        super.onStart();
        getDelegate().onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        getDelegate().onStop();
    }


    @Override
    public void onFragmentPause() {

    }


    @Override
    public void onFragmentDestroy() {

    }


    @NonNull
    @Override
    public V getMvpView() {
        // Unchecked cast: the concrete fragment must implement V, or callers get a
        // ClassCastException when they use the result as V.
        return (V) this;
    }

    @Override
    public abstract P createPresenter();
}
