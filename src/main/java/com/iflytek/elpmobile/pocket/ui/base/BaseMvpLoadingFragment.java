/*
 * Adds MVP wiring to BaseLoadingFragment: each lifecycle callback first runs the superclass
 * version and then forwards the same event to a FragmentLifecycle delegate created on first use.
 * The root view received in onViewCreated is stored and serves as both the page loading container
 * and the lookup root for findViewById, so both work only from onViewCreated on. The fragment
 * hands itself out as the MvpView, so concrete subclasses must implement V.
 */
package com.iflytek.elpmobile.pocket.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.framework.mvp.MvpPresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.framework.mvp.delegate.FragmentDelegateImpl;
import com.iflytek.elpmobile.framework.mvp.delegate.FragmentLifecycle;
import com.iflytek.elpmobile.framework.mvp.delegate.PresenterView;
import com.iflytek.elpmobile.pocket.ui.widget.page.loadingview.PageLoadingView;

public abstract class BaseMvpLoadingFragment<V extends MvpView, P extends MvpPresenter<V>> extends BaseLoadingFragment implements
        PresenterView<V, P>, MvpView {

    /**
     * Null until onViewCreated, and again null-sensitive for findViewById and
     * getPageLoadingContainer.
     */
    protected View mContentView;

    /**
     * Created lazily by getMvpDelegate so the first lifecycle callback to run obtains it.
     */
    private FragmentLifecycle<V, P> mMvpDelegate;

    /**
     * Holds whatever setPresenter last received.
     */
    protected P mPresenter;

    @Override
    public abstract P createPresenter();

    public <T extends View> T findViewById(@IdRes int id) {
        // Precondition: only valid after onViewCreated; before that mContentView is null and this
        // call throws.
        return mContentView.findViewById(id);
    }

    /**
     * 获取页面加载容器
     *
     * @return
     */
    @Override
    public ViewGroup getPageLoadingContainer() {
        // Returns null before onViewCreated, which makes initPageLoadingView defer; the root view
        // must be a ViewGroup or the cast fails.
        return (ViewGroup) mContentView;
    }

    /**
     * 获取Presenter对象
     *
     * @return
     */
    @NonNull
    @Override
    public P getPresenter() {
        return mPresenter;
    }

    /**
     * 获取MvpView对象
     *
     * @return
     */
    @NonNull
    @Override
    public V getMvpView() {
        // Unchecked cast that holds only when the concrete subclass implements V.
        return (V) this;
    }

    /**
     * 初始化PageLoadingView
     */
    @Override
    protected void initPageLoadingView() {
        super.initPageLoadingView();
        if (mPageLoadingView != null) {
            // Runs after super so the setting reaches a freshly created overlay; it is reapplied
            // on every call to an existing one too.
            mPageLoadingView.setHeadBarMargin(false);
        }
    }

    /**
     * 设置Presenter
     *
     * @param mPresenter
     */
    @Override
    public void setPresenter(@NonNull P mPresenter) {
        this.mPresenter = mPresenter;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getMvpDelegate().onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        getMvpDelegate().onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getMvpDelegate().onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getMvpDelegate().onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getMvpDelegate().onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        getMvpDelegate().onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        getMvpDelegate().onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        getMvpDelegate().onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        getMvpDelegate().onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        getMvpDelegate().onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stored before the delegate is told, so anything the delegate triggers can already use
        // findViewById and the page loading container.
        this.mContentView = view;
        getMvpDelegate().onViewCreated(view, savedInstanceState);
    }

    /**
     * 获取Mvp代理类
     *
     * @return
     */
    @NonNull
    protected FragmentLifecycle<V, P> getMvpDelegate() {
        if (mMvpDelegate == null) {
            // Lazy creation means every callback, starting with onAttach, shares one delegate
            // instance.
            mMvpDelegate = new FragmentDelegateImpl<>(this, this);
        }
        return mMvpDelegate;
    }

}
