/*
 * Runs on a worker thread, polling a list of weakly held Refreshable objects until each reports a
 * result, and relays each result and a final summary to a callback on the main thread. For every
 * report it fills one shared RefreshMessage, posts it to a main-looper Handler and blocks until
 * the handler marks it done, so callbacks arrive one at a time and in order. The callback's answer
 * to an item report can end the polling early. The owner is held weakly, so a collected owner
 * stops both the loop and further callbacks.
 */
package com.iflytek.elpmobile.paper.widget.refreshable;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class ListenRefreshTask implements Runnable {

    private static final String TAG = "ListenRefreshTak";
    private ArrayList<WeakReference<Refreshable>> listeners;
    private WeakReference<RefreshCallback> owner;

    /**
     * Each awaitState call waits at most this long, so a slow item holds up a pass for no more
     * than 100 ms before the scan moves on.
     */
    private static int TIMEOUT_MS = 100;

    /**
     * One instance is reused for every post, which works because the run thread posts one message
     * and waits for it to be handled before posting the next.
     */
    private RefreshMessage message;

    private RefreshHandler handler;

    ListenRefreshTask(ArrayList<WeakReference<Refreshable>> listeners, RefreshCallback owner) {
        this.listeners = listeners;
        this.owner = new WeakReference<RefreshCallback>(owner);
        this.message = new RefreshMessage();
        this.handler = new RefreshHandler();
    }

    /**
     * The second check under the lock covers a handler that finished between the first check and
     * taking the lock, whose notifyAll would otherwise be missed and leave the worker waiting.
     */
    private void awaitHandled() throws InterruptedException {

        if (!message.done) {
            synchronized (message.lock) {
                if (!message.done) {
                    message.lock.wait();
                }
            }
        }
    }

    void notifyNoneRefreshed() throws InterruptedException {
        Message message = Message.obtain();

        // reset clears the previous owner, target and result before the fields for this post are
        // filled in.
        this.message.reset();
        this.message.owner = owner;
        message.obj = this.message;
        message.what = RefreshHandler.MSG_NOTIFY_NONE;
        message.setTarget(handler);
        message.sendToTarget();

        awaitHandled();
    }

    void notifyRefreshed() throws InterruptedException {
        Message message = Message.obtain();

        this.message.reset();
        this.message.owner = owner;
        message.obj = this.message;
        message.what = RefreshHandler.MSG_NOTIFY_DONE;
        message.setTarget(handler);
        message.sendToTarget();

        awaitHandled();
    }

    void setOwner(RefreshCallback owner) {
        this.owner = new WeakReference<RefreshCallback>(owner);
    }

    /**
     * Returns the owner's answer for this item; a collected owner or target leaves result null,
     * which is read as false so polling continues.
     */
    boolean dispatchItem(WeakReference<Refreshable> target, int total, int count, int state) throws InterruptedException {
        Message message = Message.obtain();

        this.message.reset();
        this.message.owner = owner;
        this.message.target = target;
        this.message.total = total;
        this.message.count = count;
        this.message.state = state;
        message.obj = this.message;
        message.what = RefreshHandler.MSG_DISPATCH;
        message.setTarget(handler);
        message.sendToTarget();

        awaitHandled();

        if (this.message.result == null) {
            return false;
        }

        return (Boolean)this.message.result;
    }

    @Override
    public void run() {
        // With nothing to watch, the owner is still told onRefreshed rather than onNoneRefreshed.
        if (CollectionUtils2.isEmpty(listeners)) {
            try {
                notifyRefreshed();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return ;
        }

        Logger.o(TAG, Thread.currentThread().getName() + " : listen start");

        // total stays at the starting size while count rises with each reported success or
        // failure; with three items where two succeed and one fails, the reports carry counts 1, 2
        // and 3 against total 3, refreshed ends at 2, and onRefreshed follows.
        int total = listeners.size();
        int count = 0;
        int refreshed = 0;

        int index;
        int temp;
        Refreshable listener;
        WeakReference<Refreshable> target;
        boolean interrupt;

        try {
            // 反复扫描剩余的刷新对象，直到全部有结果、线程被中断或owner失效
            while (!listeners.isEmpty() && !Thread.currentThread().isInterrupted()
                    && owner != null && owner.get() != null) {
                for (index = 0; index < listeners.size(); ++index) {
                    target = listeners.get(index);
                    listener = target.get();
                    if (listener != null) { // 等待刷新结果，超时的留到下一轮扫描
                        temp = listener.awaitState(TIMEOUT_MS);
                        if (temp != Refreshable.STATUS_TIMEOUT) {
                            if (temp == Refreshable.STATUS_SUCCESS) {
                                ++count;
                                interrupt = dispatchItem(target, total, count, temp);
                                ++refreshed;
                                // Removing the current entry shifts later entries down one place,
                                // so the entry after it is not checked until the next pass.
                                listeners.remove(target);
                            } else if (temp == Refreshable.STATUS_FAILED) {
                                ++count;
                                interrupt = dispatchItem(target, total, count, temp);
                                listeners.remove(target);
                            } else {
                                listeners.remove(target);
                                interrupt = false;
                            }
                            // A true answer from the owner returns at once, skipping the final
                            // notification and the end log.
                            if (interrupt) {
                                return ;
                            }
                        }
                    } else {
                        // A collected Refreshable is dropped without being counted.
                        listeners.remove(target);
                    }
                }
            }

            // Reached once the list is empty, the thread is interrupted or the owner is gone;
            // onNoneRefreshed is sent only if no item succeeded, and with the owner gone the
            // handler just releases the waiting thread.
            if (refreshed == 0) {
                notifyNoneRefreshed();
            } else {
                notifyRefreshed();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Logger.o(TAG, Thread.currentThread().getName() + " : listen end");
    }

    /**
     * Called on the main thread; onItemRefreshed returns true to stop watching the remaining
     * items.
     */
    interface RefreshCallback {
        void onNoneRefreshed();
        void onRefreshed();

        boolean onItemRefreshed(Refreshable refreshable, int total, int count, int status);
    }

    private static class RefreshMessage {
        private WeakReference<Refreshable> target;
        private int total;
        private int count;
        private boolean done;
        private Object lock;
        private Object result;

        private int state;

        private WeakReference<RefreshCallback> owner;

        RefreshMessage() {
            lock = new Object();

        }

        void reset() {
            count = 0;
            total = 0;
            done = false;
            result = null;
            owner = null;
            target = null;
            state = 0;
        }
    }

    /**
     * Bound to the main looper so every callback runs on the UI thread, whichever thread posted
     * the message.
     */
    private static class RefreshHandler extends Handler {

        private static final int MSG_DISPATCH = 1;
        private static final int MSG_NOTIFY_NONE = MSG_DISPATCH + 1;
        private static final int MSG_NOTIFY_DONE = MSG_NOTIFY_NONE + 1;

        RefreshHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            RefreshMessage rm = (RefreshMessage)msg.obj;

            // done is set and waiters are woken under the lock in each branch, including a
            // collected owner, so the worker thread is released once the message is handled.
            synchronized (rm.lock) {
                RefreshCallback owner = rm.owner != null ? rm.owner.get() : null;
                if (owner == null) {
                    rm.done = true;
                    rm.lock.notifyAll();
                    return ;
                }

                Refreshable target = rm.target != null ? rm.target.get() : null;
                switch (msg.what) {
                    case MSG_DISPATCH:
                        if (target != null) {
                            // A result is stored only when the target is still reachable;
                            // otherwise it stays null from reset.
                            rm.result = owner.onItemRefreshed(target, rm.total, rm.count, rm.state);
                        }
                        break;
                    case MSG_NOTIFY_DONE:
                        owner.onRefreshed();
                        break;
                    case MSG_NOTIFY_NONE:
                        owner.onNoneRefreshed();
                        break;
                }

                rm.done = true;
                rm.lock.notifyAll();
            }
        }
    }
}
