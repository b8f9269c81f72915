/*
 * Frame layout that inflates its own content and wires a KDKTBaseObserver to the IM manager for as
 * long as it is attached. Construction creates the observer, runs setObserver so subclasses can
 * register event handlers, then inflates bindLayout into this view and calls initViews and
 * initData. Attach registers the observer; detach clears it, unregisters it and drops pending
 * messages, and the next attach re-runs setObserver before registering again.
 */
package com.iflytek.elpmobile.pocketplayer.event.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.event.KDKTBaseObserver;
import com.iflytek.elpmobile.pocketplayer.event.handler.EventHandler;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;

/**
 * 自动添加事件观察者的FrameLayout
 *
 * 1. 设置布局、初始化 View、初始化数据
 * 2. 自动添加、移除观察者
 *
 */
public class AxObserverFramelayout extends FrameLayout {

    /**
     * Created in init and recreated by getObserver if it is ever null.
     */
    private KDKTBaseObserver mObserver;

    /**
     * Set on detach after clear so onAttachedToWindow knows setObserver must run again.
     */
    private boolean mObserverCleared;

    /**
     * Main-thread handler for subclasses; its queue is emptied on every detach.
     */
    protected final Handler mHandler = new Handler(Looper.getMainLooper());

    public AxObserverFramelayout(@NonNull Context context) {
        this(context, null);
    }

    public AxObserverFramelayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AxObserverFramelayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init runs inside this constructor, so overridden hooks execute before subclass field
        // initializers and must not depend on subclass fields.
        init(context);
    }


    //region 布局设置相关  && 基本初始化

    private void init(Context context) {

        // The observer must exist before setObserver, since subclasses add handlers to it there.
        this.mObserver = new KDKTBaseObserver();

        // 设置观察者
        this.setObserver();

        // 初始化视图
        initViews(LayoutInflater.from(context).inflate(bindLayout(), this, true));

        // 初始化数据

        initData();

    }

    // 加载布局
    protected int bindLayout() {
        // Subclasses return the layout resource to inflate with this view as root.
        return 0;
    }

    // 初始化布局
    protected void initViews(View view) {

    }

    // 初始化数据
    protected void initData() {

    }



    //region 观察者相关

    // 设置观察者
    protected void setObserver() {

    }

    /**
     * Registers a handler under key on the current observer, creating the observer first if
     * needed.
     */
    public void addEventHandler(String key, EventHandler handler) {
        getObserver().addEventHandler(key, handler);
    }

    public KDKTBaseObserver getObserver() {
        if (mObserver == null) {
            mObserver = new KDKTBaseObserver();
        }
        return mObserver;
    }

    // 添加观察者
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After a detach cleared the observer, setObserver restores its handlers before it is
        // registered again.
        if (mObserverCleared) {
            mObserverCleared = false;
            this.setObserver();
        }
        if (getObserver() != null) {
            KDKTIMManager.getInstance().addObserver(getObserver());
        }
    }

    // 移除 view 的观察者
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        KDKTBaseObserver observer = getObserver();
        if (observer != null) {
            // Marks the observer as cleared so the next attach re-runs setObserver; anything clear
            // discards that was added outside setObserver is not restored.
            observer.clear();
            mObserverCleared = true;
            KDKTIMManager.getInstance().deleteObserver(observer);
        }

        // Drops queued callbacks on mHandler so none run against a detached view.
        mHandler.removeCallbacksAndMessages(null);
    }


    //endregion 观察者相关 end


    //region 日志相关

    public void writeLog(Object... extra) {
        KdktSdkPluginManager.getInstance().writeLog(extra);
    }

    public void writeInfoLog(String message, Object... extra) {
        KdktSdkPluginManager.getInstance().writeInfoLog(message, extra);
    }

    public void writeErrorLog(String message, Object... extra) {
        KdktSdkPluginManager.getInstance().writeErrorLog(message, extra);
    }

    //endregion 日志相关 end

}
