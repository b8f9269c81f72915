/*
 * Posts integer-id messages to a Handler on the main looper whose callback is this object. On the
 * main thread handleMessage wraps each Message in one reused UiMessage and passes it to a snapshot
 * of the registered callbacks. send may be called from any thread, and listener changes are
 * guarded by the list's lock.
 */
package com.iflytek.elpmobile.pocketplayer.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面消息：send 在主线程把带 id 的消息分发给所有已注册的 UiMessageCallback
 */
public final class UiMessageUtils implements Handler.Callback {

    private final Handler mHandler = new Handler(Looper.getMainLooper(), this);

    /**
     * One wrapper is reused for every dispatch; a callback should read the id and object inside
     * handleMessage and not keep the UiMessage, since the next message replaces its content.
     */
    private final UiMessage mMessage = new UiMessage(null);

    private final List<UiMessageCallback> mListeners = new ArrayList<>();

    private UiMessageUtils() {
    }

    public static UiMessageUtils getInstance() {
        return LazyHolder.INSTANCE;
    }

    public final void send(final int id) {
        // An empty message: getObject returns null for it.
        mHandler.sendEmptyMessage(id);
    }

    public final void send(final int id, @NonNull final Object obj) {
        mHandler.sendMessage(mHandler.obtainMessage(id, obj));
    }

    public void addListener(@NonNull final UiMessageCallback listener) {
        synchronized (mListeners) {
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }

    public void removeListener(@NonNull final UiMessageCallback listener) {
        synchronized (mListeners) {
            mListeners.remove(listener);
        }
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        mMessage.setMessage(msg);
        List<UiMessageCallback> listeners;
        synchronized (mListeners) {
            listeners = new ArrayList<>(mListeners);
        }
        // A copy is walked, so a callback may add or remove listeners while it runs.
        for (UiMessageCallback listener : listeners) {
            listener.handleMessage(mMessage);
        }
        // Returning true marks the message handled, so the Handler does not call its own
        // handleMessage.
        return true;
    }

    public static final class UiMessage {

        private Message mMessage;

        private UiMessage(final Message message) {
            this.mMessage = message;
        }

        private void setMessage(final Message message) {
            mMessage = message;
        }

        public int getId() {
            return mMessage.what;
        }

        public Object getObject() {
            return mMessage.obj;
        }

        @Override
        public String toString() {
            return "{ id=" + getId() + ", obj=" + getObject() + " }";
        }
    }

    public interface UiMessageCallback {
        void handleMessage(@NonNull UiMessage localMessage);
    }

    private static final class LazyHolder {
        /**
         * Holder-class idiom: the instance is made on the first getInstance call, and class
         * initialisation makes that thread-safe.
         */
        private static final UiMessageUtils INSTANCE = new UiMessageUtils();
    }
}
