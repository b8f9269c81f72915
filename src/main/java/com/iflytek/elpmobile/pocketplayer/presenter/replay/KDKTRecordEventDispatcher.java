/*
 * Routes recorded-class actions to handlers by event code. Each code maps to one handler in a
 * SparseArray. Registering also records the handler in a list and points its mDispatcher back to
 * this dispatcher. dispatchEvent looks up the handler for the action's code and calls handleEvent,
 * and does nothing when no handler is registered for that code.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.replay;

import android.util.SparseArray;

import com.iflytek.elpmobile.pocketplayer.model.RecordClassBaseActionInfo;

import java.util.ArrayList;

/**
 * 事件分发器 为事件注册一个一个给定的处理类
 */

public class KDKTRecordEventDispatcher {
    // sparse array
    private SparseArray< RecordEventHandler > mHandlers = new SparseArray<>();
    /**
     * Holds the distinct handlers that have been registered or added; unregistering a code leaves
     * this list untouched.
     */
    private ArrayList< RecordEventHandler > mHandlerList = new ArrayList<>();


    public void addEventHandler( RecordEventHandler handler ) {
        if ( handler == null ) {
            return ;
        }
        if ( mHandlerList != null && !mHandlerList.contains( handler ) ) {
            mHandlerList.add( handler );
        }
    }

    public void dispatchEvent( RecordClassBaseActionInfo info ) {
        if ( mHandlers != null ) {
            RecordEventHandler recordEventHandler = mHandlers.get( info.getEventCode() );
            if ( recordEventHandler != null ) {
                recordEventHandler.handleEvent( info );
            }
        }
    }

    public void registerEventHandler( RecordEventHandler handler, int ...args ) {
        for ( int arg : args ) {
            // Registers the same handler under each code; for example (h, 405, 309) maps both
            // codes to h and adds h to the list once.
            registerEventHandler( handler, arg );
        }
    }

    public void removeEventHandler( RecordEventHandler handler ) {
        if ( handler == null ) {
            return ;
        }
        if ( mHandlerList != null && mHandlerList.contains( handler ) ) {
            mHandlerList.remove( handler );
        }
    }

    public void unregisterEventHandler( int eventCode ) {
        if ( mHandlers != null && mHandlers.get( eventCode ) != null ) {
            mHandlers.remove( eventCode );
        }
    }

    public void registerEventHandler( RecordEventHandler handler, int eventCode ) {
        if ( handler == null ) {
            return ;
        }
        // A later registration for the same code replaces the earlier handler in the map.
        if ( mHandlers.get( eventCode ) != null ) {
            mHandlers.remove( eventCode );
        }
        handler.mDispatcher = this;
        mHandlers.put( eventCode, handler );
        addEventHandler( handler );
    }
}
