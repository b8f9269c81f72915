/*
 * Routes events by name: addEventHandler registers one handler per name, check reports whether one
 * exists, and onEvent passes the event object to that handler.
 */
package com.iflytek.elpmobile.pocketplayer.event;

import android.text.TextUtils;

import com.iflytek.elpmobile.pocketplayer.event.handler.EventHandler;
import com.iflytek.elpmobile.pocketplayer.interfaces.KDKTEventObserver;

import java.util.HashMap;

public class KDKTBaseEventObserver implements KDKTEventObserver {

    /**
     * The constructor creates this map. Each name maps to at most one handler, and the latest
     * registration wins.
     */
    private HashMap<String, EventHandler> mObservers;

    public KDKTBaseEventObserver() {
        this.mObservers = new HashMap<>();
    }

    public void addEventHandler(String eventName, EventHandler handler) {
        // Null or empty event names and null handlers are ignored, so no later check or dispatch
        // sees them.
        if (mObservers != null && !TextUtils.isEmpty(eventName) && handler != null) {
            mObservers.put(eventName, handler);
        }
    }

    @Override
    public boolean check(String eventName) {
        return mObservers.containsKey(eventName);
    }

    @Override
    public void onEvent(String eventName, Object object) {
        // An event with no registered handler is dropped without error.
        EventHandler handler = mObservers.get(eventName);
        if (handler != null)
            handler.handle(object);
    }
}
