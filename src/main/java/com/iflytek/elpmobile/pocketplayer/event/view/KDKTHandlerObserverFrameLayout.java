/*
 * Adds to the attach-driven observer registration of its parent a lazily created main-thread
 * Handler whose messages go to the overridable handleMessage hook. Pending messages are removed
 * when the view detaches, before the parent unregisters the observer.
 */
package com.iflytek.elpmobile.pocketplayer.event.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 自动添加事件观察者的FrameLayout,并启用 Handler
 *
 * 1. 自动添加、移除观察者
 * 2. 启用 handler ,供业务使用
 *
 */
public class KDKTHandlerObserverFrameLayout extends KDKTObserverFrameLayout {

    /**
     * Null until getHandler first runs.
     */
    private Handler mHandler;

    public KDKTHandlerObserverFrameLayout(@NonNull Context context) {
        super(context);
    }

    public KDKTHandlerObserverFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KDKTHandlerObserverFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Overrides View.getHandler, returning this main-looper handler instead of the window's;
     * created once and reused.
     */
    public Handler getHandler(){
        if(mHandler == null){
            mHandler = new Handler(Looper.getMainLooper()){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    KDKTHandlerObserverFrameLayout.this.handleMessage(msg);
                }
            };
        }
        return mHandler;
    }


    // 移除 Handler
    @Override
    protected void onDetachedFromWindow() {
        // Called before super so no queued message reaches handleMessage once detach begins;
        // skipped if no handler was ever created.
        removeHandlerMessages();
        super.onDetachedFromWindow();
    }

    public void removeHandlerMessages(){
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Default does nothing; subclasses override it to act on messages sent through getHandler.
     */
    public void handleMessage(Message msg){

    }

}
