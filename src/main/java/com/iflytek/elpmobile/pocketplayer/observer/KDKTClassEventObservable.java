/*
 * Fans out classroom events from the TIC SDK to any number of registered listeners through one
 * shared instance, which is itself a TICEventListener. Listeners join and leave through
 * addObserver, deleteObserver and clearObserver. When a forwarding callback fires, it snapshots
 * the current list and calls the same method, with the same arguments, on each listener in the
 * order they were added. The list is the only state, and the forwarding methods and the three edit
 * methods all share it.
 */
package com.iflytek.elpmobile.pocketplayer.observer;

import android.os.Bundle;

import com.tencent.ticsdk.core.TICManager;
import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;
import java.util.LinkedList;

public class KDKTClassEventObservable implements TICManager.TICEventListener {

    /**
     * Holds listeners in the order they were added, with no two equal entries because addObserver
     * checks before adding.
     */
    private LinkedList<TICManager.TICEventListener> listObservers = new LinkedList<>();

    /**
     * Volatile, so a thread that reads a non-null value in getInstance sees a fully constructed
     * object.
     */
    private static volatile KDKTClassEventObservable instance;

    /**
     * The outer null check skips the lock once the instance exists. The inner check stops two
     * threads that both saw null from each creating one.
     */
    public static KDKTClassEventObservable getInstance() {
        if (instance == null) {
            synchronized (KDKTClassEventObservable.class) {
                if (instance == null) {
                    instance = new KDKTClassEventObservable();
                }
            }
        }
        return instance;
    }

    /**
     * contains uses equals, so adding the same listener twice is a no-op and it still receives
     * each event once.
     */
    public void addObserver(TICManager.TICEventListener observer){
        if(!listObservers.contains(observer)){
            listObservers.add(observer);
        }
    }

    /**
     * After this, events reach no one until a listener is added again.
     */
    public void clearObserver(){
        listObservers.clear();
    }

    /**
     * Removes the first equal entry and does nothing if the listener is absent.
     */
    public void deleteObserver(TICManager.TICEventListener observer){
        listObservers.remove(observer);
    }

    @Override
    public void onTICUserVideoAvailable(String userId, boolean bAvailable) {
        // Iterating a copy lets a listener add or remove listeners inside its callback without a
        // ConcurrentModificationException. Such changes apply from the next event, and the other
        // forwarding methods use the same pattern.
        LinkedList<TICManager.TICEventListener> temp = new LinkedList<>(listObservers);
        for(TICManager.TICEventListener observer : temp){
            observer.onTICUserVideoAvailable(userId, bAvailable);
        }
    }
    @Override
    public void onTICUserSubStreamAvailable(String userId, boolean bAvailable) {
        LinkedList<TICManager.TICEventListener> temp = new LinkedList<>(listObservers);
        for(TICManager.TICEventListener observer : temp){
            observer.onTICUserSubStreamAvailable(userId, bAvailable);
        }
    }
    @Override
    public void onTICUserAudioAvailable(String userId, boolean bAvailable) {
        LinkedList<TICManager.TICEventListener> temp = new LinkedList<>(listObservers);
        for(TICManager.TICEventListener observer : temp){
            observer.onTICUserAudioAvailable(userId, bAvailable);
        }
    }
    @Override
    public void onSwitchRole(int i, String s) {
        LinkedList<TICManager.TICEventListener> temp = new LinkedList<>(listObservers);
        for(TICManager.TICEventListener observer : temp){
            observer.onSwitchRole(i, s);
        }
    }
    @Override
    public void onTICConnectionLost() {
        LinkedList<TICManager.TICEventListener> temp = new LinkedList<>(listObservers);
        for(TICManager.TICEventListener observer : temp){
            observer.onTICConnectionLost();
        }
    }
    @Override
    public void onTICConnectionRecovery() {
        LinkedList<TICManager.TICEventListener> temp = new LinkedList<>(listObservers);
        for(TICManager.TICEventListener observer : temp){
            observer.onTICConnectionRecovery();
        }
    }
    @Override
    public void onTICClassroomDestroy() {
        LinkedList<TICManager.TICEventListener> temp = new LinkedList<>(listObservers);
        for(TICManager.TICEventListener observer : temp){
            observer.onTICClassroomDestroy();
        }
    }
    @Override
    public void onError(int errorCode, String errorMsg, Bundle extraInfo) {

    }
    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {
        LinkedList<TICManager.TICEventListener> temp = new LinkedList<>(listObservers);
        for(TICManager.TICEventListener observer : temp){
            observer.onNetworkQuality(trtcQuality, arrayList);
        }
    }
    @Override
    public void onFirstVideoFrame(String s, int i, int i1) {
        LinkedList<TICManager.TICEventListener> temp = new LinkedList<>(listObservers);
        for(TICManager.TICEventListener observer : temp){
            observer.onFirstVideoFrame(s, i, i1);
        }
    }
    @Override
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> arrayList, int i) {
        LinkedList<TICManager.TICEventListener> temp = new LinkedList<>(listObservers);
        for(TICManager.TICEventListener observer : temp){
            observer.onUserVoiceVolume(arrayList, i);
        }
    }
}
