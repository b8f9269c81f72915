/*
 * Global registry of presenters, created once through double-checked locking, that finds
 * presenters by exact runtime class and passes Messages to them. Presenters are kept in the order
 * they were registered. Every lookup and dispatch walks from the newest entry back to the oldest,
 * so the most recent match is found first. Entries are added and removed only through addPresenter
 * and removePresenter.
 */
package com.iflytek.elpmobile.framework.mvp;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局Presenter管理器：按类型查找Presenter，并从后向前分发消息。
 */
public final class PresenterManager {
    private final List<MvpPresenter> presenters;

    /**
     * Volatile so that a thread reading a non-null instance outside the lock sees a fully
     * constructed manager.
     */
    private static volatile PresenterManager instance;

    private PresenterManager() {
        presenters = new ArrayList<>();
    }

    public static PresenterManager getInstance() {
        if (instance == null) {
            synchronized (PresenterManager.class) {
                if (instance == null) {
                    instance = new PresenterManager();
                }
            }
        }
        return instance;
    }

    /**
     * Compares exact classes with ==, so a subclass of presenterClass never matches; returns the
     * newest match, or null when there is none.
     */
    public MvpPresenter findPresenter(Class<?> presenterClass) {
        if (presenters == null || presenters.isEmpty()) {
            return null;
        }
        for (int i = presenters.size() - 1; i >= 0; i--) {
            MvpPresenter presenter = presenters.get(i);
            if (presenter.getClass() == presenterClass) {
                return presenter;
            }
        }
        return null;
    }

    /**
     * Duplicates are allowed; removePresenter removes only the first element equal to the
     * argument.
     */
    public void addPresenter(MvpPresenter presenter) {
        presenters.add(presenter);
    }

    public void removePresenter(MvpPresenter presenter) {
        presenters.remove(presenter);
    }


    /**
     * A single pooled Message carrying only what is passed to every presenter, newest first.
     */
    public void broadcastMessage(int what) {
        Message msg = Message.obtain();
        msg.what = what;
        for (int i = presenters.size() - 1; i >= 0; i--) {
            MvpPresenter presenter = presenters.get(i);
            presenter.onMessage(msg);
        }
    }

    /**
     * Delivers to every presenter of exactly this class, not just the first one; with the list
     * [A1, B, A2], A2 is called and then A1.
     */
    public void sendMessageToClass(int what, Class<?> presenterClass) {
        Message msg = Message.obtain();
        msg.what = what;
        for (int i = presenters.size() - 1; i >= 0; i--) {
            MvpPresenter presenter = presenters.get(i);
            if (presenter.getClass() == presenterClass) {
                presenter.onMessage(msg);
            }
        }
    }

    public void broadcastMessage(Message msg) {
        for (int i = presenters.size() - 1; i >= 0; i--) {
            MvpPresenter presenter = presenters.get(i);
            presenter.onMessage(msg);
        }
    }

    public void sendMessageToClass(Message msg, Class<?> presenterClass) {
        for (int i = presenters.size() - 1; i >= 0; i--) {
            MvpPresenter presenter = presenters.get(i);
            if (presenter.getClass() == presenterClass) {
                presenter.onMessage(msg);
            }
        }
    }
}
