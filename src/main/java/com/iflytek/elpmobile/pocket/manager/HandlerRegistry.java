/*
 * Keeps a process-wide list of MessageCallback objects and delivers android Message objects either
 * to all of them or only to those whose runtime class is exactly a given class. Every lookup and
 * dispatch walks the list from the last added callback to the first. Newer registrations are
 * therefore reached first. A callback that removes itself during dispatch does not cause the
 * remaining lower-index callbacks to be skipped.
 */
package com.iflytek.elpmobile.pocket.manager;

import android.os.Message;

import com.iflytek.elpmobile.framework.messaging.MessageCallback;

import java.util.ArrayList;
import java.util.List;

public class HandlerRegistry {
    /**
     * Double-checked lazy singleton; volatile makes the fully built instance visible to other
     * threads.
     */
    private static volatile HandlerRegistry instance;
    private List<MessageCallback> handlers = new ArrayList<>();

    private HandlerRegistry() {
    }

    public static HandlerRegistry getInstance() {
        if (instance == null) {
            synchronized (HandlerRegistry.class) {
                if (instance == null) {
                    instance = new HandlerRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the most recently added callback whose class equals clazz exactly. A subclass
     * instance does not match, and null is returned when nothing matches or the list is empty.
     */
    public MessageCallback findHandler(Class<?> clazz) {
        MessageCallback handler = null;
        if (this.handlers == null || this.handlers.isEmpty()) {
            return null;
        }
        int i = this.handlers.size() - 1;
        while (true) {
            if (i < 0) {
                break;
            }
            MessageCallback h = this.handlers.get(i);
            if (h.getClass() == clazz) {
                handler = h;
                break;
            }
            i--;
        }
        return handler;
    }

    /**
     * Duplicates are kept, so a callback added twice receives each dispatch twice; removeHandler
     * drops only the first occurrence.
     */
    public void addHandler(MessageCallback callback) {
        this.handlers.add(callback);
    }

    public void removeHandler(MessageCallback callback) {
        this.handlers.remove(callback);
    }

    public void dispatchWhat(int what) {
        Message msg = Message.obtain();
        msg.what = what;
        for (int i = this.handlers.size() - 1; i >= 0; i--) {
            this.handlers.get(i).onMessage(msg);
        }
    }

    public void dispatchWhatTo(int what, Class<?> clazz) {
        Message msg = Message.obtain();
        msg.what = what;
        for (int i = this.handlers.size() - 1; i >= 0; i--) {
            MessageCallback callback = this.handlers.get(i);
            if (callback.getClass() == clazz) {
                callback.onMessage(msg);
            }
        }
    }

    public void dispatchMessage(Message msg) {
        for (int i = this.handlers.size() - 1; i >= 0; i--) {
            this.handlers.get(i).onMessage(msg);
        }
    }

    public void dispatchMessageTo(Message msg, Class<?> clazz) {
        for (int i = this.handlers.size() - 1; i >= 0; i--) {
            MessageCallback callback = this.handlers.get(i);
            if (callback.getClass() == clazz) {
                callback.onMessage(msg);
            }
        }
    }
}
