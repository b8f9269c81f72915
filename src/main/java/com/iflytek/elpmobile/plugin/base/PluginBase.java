/*
 * Holds the observers of plugin changes. Adding and deleting synchronize on this object, and
 * notifyUpdate copies the list under that lock and calls each observer outside it. Observers may
 * therefore register or unregister during a notification.
 */
package com.iflytek.elpmobile.plugin.base;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the observers told when the loaded plugin (skin) changes.
 */
public class PluginBase {

    public interface Observer {
        void updatePlugin(PluginBase observable, Object arg);
    }

    private final List<Observer> observers = new ArrayList<>();

    public synchronized void addObserver(Observer observer) {
        // Null and duplicate observers are ignored, so an observer is notified once per update.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public synchronized void deleteObserver(Observer observer) {
        observers.remove(observer);
    }

    public void notifyUpdate(Object... args) {
        List<Observer> copy;
        synchronized (this) {
            copy = new ArrayList<>(observers);
        }
        // Only the first argument is passed on, and no arguments gives null.
        Object arg = args == null || args.length == 0 ? null : args[0];
        for (Observer observer : copy) {
            observer.updatePlugin(this, arg);
        }
    }
}
