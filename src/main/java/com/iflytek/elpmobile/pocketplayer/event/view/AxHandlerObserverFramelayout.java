/*
 * Observer frame layout that adds a lazily created main-thread Handler whose messages are routed
 * to the overridable handleMessage hook. Pending messages on it are dropped when the view
 * detaches, before the parent clears and unregisters its observer and empties its own handler.
 */
package com.iflytek.elpmobile.pocketplayer.event.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AxHandlerObserverFramelayout extends AxObserverFramelayout {

    private Handler mObserverHandler;

    public AxHandlerObserverFramelayout(@NonNull Context context) {

        this(context, null);
    }

    public AxHandlerObserverFramelayout(@NonNull Context context, @Nullable AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public AxHandlerObserverFramelayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Overrides View.getHandler, so callers get this main-looper handler rather than the window's;
     * it is created on the first call and reused afterwards.
     */
    public Handler getHandler(){
        if(mObserverHandler == null){
            mObserverHandler = new Handler(Looper.getMainLooper()){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    AxHandlerObserverFramelayout.this.handleMessage(msg);
                }
            };
        }
        return mObserverHandler;
    }


    // 移除 Handler
    @Override
    protected void onDetachedFromWindow() {
        // Runs before super so queued messages cannot reach handleMessage after detach; does
        // nothing if getHandler was never called.
        removeHandlerMessages();
        super.onDetachedFromWindow();
    }

    public void removeHandlerMessages(){
        if(mObserverHandler != null){
            mObserverHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Empty hook; subclasses override it to process messages sent through getHandler.
     */
    public void handleMessage(Message msg){

    }

}
