/*
 * Lets presenters reach their view through a weak reference; subclasses fetch the view for each
 * use and must handle null.
 */
package com.iflytek.elpmobile.framework.mvp;

import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

/**
 * Presenter基类：弱引用持有View，View被回收或解除关联后getView返回null。
 */
public abstract class BasePresenter<V extends MvpView> implements MvpPresenter<V> {

    private WeakReference<V> viewRef;

    public interface ViewAction<V> {
        void accept(@NonNull V view);
    }

    @Override
    public void attachView(@NonNull V view) {
        viewRef = new WeakReference<V>(view);
    }

    @Nullable
    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public boolean isViewAttached() {
        // The answer can go stale at once, because the view may be collected before the next
        // getView; ifViewAttached reads it only once and avoids that gap.
        return viewRef != null && viewRef.get() != null;
    }

    /**
     * Runs {@code action} on the view when one is attached; does nothing otherwise.
     */
    public void ifViewAttached(@NonNull ViewAction<V> action) {
        V view = getView();
        if (view != null) {
            action.accept(view);
        }
    }

    @Override
    public void detachView() {
        if (viewRef != null) {
            // Clearing and then nulling makes later getView calls return null; a second detachView
            // finds null and does nothing.
            viewRef.clear();
            viewRef = null;
        }
    }

    @Override
    public void destroy() {
    }

    @Override
    public void onMessage(Message msg) {
    }
}
