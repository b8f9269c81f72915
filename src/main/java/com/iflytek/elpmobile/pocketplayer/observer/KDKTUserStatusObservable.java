/*
 * Relays IM status callbacks, such as a forced offline, an expired signature or a successful
 * connect, from one shared TICIMStatusListener to every registered listener. It uses the same
 * pattern as the class-event relay: a lazily created singleton, a duplicate-free list, and a copy
 * of that list taken before each dispatch.
 */
package com.iflytek.elpmobile.pocketplayer.observer;

import com.tencent.ticsdk.core.TICManager;

import java.util.LinkedList;

public class KDKTUserStatusObservable implements TICManager.TICIMStatusListener {
    /**
     * Order of insertion is order of notification, and addObserver keeps it free of equal
     * duplicates.
     */
    private LinkedList<TICManager.TICIMStatusListener> listObservers = new LinkedList<>();

    private static volatile KDKTUserStatusObservable instance;

    /**
     * Double-checked locking on the class, made correct by the volatile field.
     */
    public static KDKTUserStatusObservable getInstance() {
        if (instance == null) {
            synchronized (KDKTUserStatusObservable.class) {
                if (instance == null) {
                    instance = new KDKTUserStatusObservable();
                }
            }
        }
        return instance;
    }
    public void addObserver(TICManager.TICIMStatusListener observer){
        if(!listObservers.contains(observer)){
            listObservers.add(observer);
        }
    }

    public void clearObserver(){
        listObservers.clear();
    }

    public void deleteObserver(TICManager.TICIMStatusListener observer){
        listObservers.remove(observer);
    }

    @Override
    public void onTICForceOffline() {
        // The snapshot means a listener that unregisters itself here does not break this loop.
        LinkedList<TICManager.TICIMStatusListener> temp = new LinkedList<>(listObservers);
        for(TICManager.TICIMStatusListener observer : temp){
            observer.onTICForceOffline();
        }
    }

    @Override
    public void onTICUserSigExpired() {
        LinkedList<TICManager.TICIMStatusListener> temp = new LinkedList<>(listObservers);
        for(TICManager.TICIMStatusListener observer : temp){
            observer.onTICUserSigExpired();
        }
    }

    @Override
    public void onConnectSuccess() {
        LinkedList<TICManager.TICIMStatusListener> temp = new LinkedList<>(listObservers);
        for(TICManager.TICIMStatusListener observer : temp){
            observer.onConnectSuccess();
        }
    }
}
