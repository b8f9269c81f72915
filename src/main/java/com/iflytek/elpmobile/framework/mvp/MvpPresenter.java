/*
 * Contract for every presenter: attach to a view, detach from it, be destroyed, and handle
 * Messages, all marked to run on the UI thread.
 */
package com.iflytek.elpmobile.framework.mvp;

import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

/**
 * 所有Mvp Presenter类的基接口
 * 所有的Presenter都需要实现此接口。
 */
public interface MvpPresenter<V extends MvpView> {

    /**
     * 与View关联时调用
     */
    @UiThread
    void attachView(@NonNull V view);

    @UiThread
    void destroy();

    /**
     * 与View解除时调用
     */
    @UiThread
    void detachView();

    @UiThread
    void onMessage(Message msg);
}
