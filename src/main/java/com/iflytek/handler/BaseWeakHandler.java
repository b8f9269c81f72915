package com.iflytek.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread handler that holds its context weakly and drops messages once the context is gone.
 */
public abstract class BaseWeakHandler extends Handler {
    private final WeakReference<Context> contextRef;

    public BaseWeakHandler(Context context) {
        super(Looper.getMainLooper());
        contextRef = new WeakReference<>(context);
    }

    @Override
    public final void handleMessage(Message msg) {
        if (contextRef.get() != null) {
            handlerMessage(msg);
        }
    }

    public abstract void handlerMessage(Message message);
}
