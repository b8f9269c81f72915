/*
 * Routes playback events to handlers by event code and coordinates them so that only one
 * interaction runs at a time. Registration maps a code to a handler, sets the handler's
 * mDispatcher to this dispatcher and records the handler in a list. A handler that receives an
 * event calls overOtherEventHandler, which sends over(false) to the callbacks of every other
 * listed handler. dispatchEvent forwards the code, the payload and the playback-finished flag to
 * the mapped handler, or does nothing if no handler is mapped.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.replay;

import android.util.SparseArray;

import java.util.ArrayList;

/**
 * 回放事件分发器 为事件注册一个一个给定的处理类
 */

public class KDKTReplayEventDispatcher {
    // sparse array
    private SparseArray< ReplayEventHandler > mHandlers = new SparseArray<>();
    /**
     * Holds the handlers that overOtherEventHandler notifies; a handler stays here after its codes
     * are unregistered, until removeEventHandler is called.
     */
    private ArrayList< ReplayEventHandler > mHandlerList = new ArrayList<>();

    public void addEventHandler( ReplayEventHandler handler ) {
        if ( handler == null ) {
            return ;
        }
        if ( mHandlerList != null && !mHandlerList.contains( handler ) ) {
            mHandlerList.add( handler );
        }
    }

    public void dispatchEvent( int eventCode , Object data ,boolean isCurrentPlayBackOver ) {
        if ( mHandlers != null ) {
            ReplayEventHandler recordEventHandler = mHandlers.get( eventCode );
            if ( recordEventHandler != null ) {
                recordEventHandler.handleEvent( eventCode, data ,isCurrentPlayBackOver );
            }
        }
    }

    public void overOtherEventHandler( ReplayEventHandler currentHandler ) {
        // The comparison is by reference, so only the calling handler instance is skipped.
        for ( int i = 0; i < mHandlerList.size(); i++ ) {
            ReplayEventHandler handler = mHandlerList.get( i );
            if ( handler != currentHandler &&  handler != null ) {
                if ( null != handler.mCallBack ) {
                    handler.mCallBack.over( false );
                }
            }
        }
    }

    public void registerEventHandler( ReplayEventHandler handler, int ...args ) {
        for ( int arg : args ) {
            registerEventHandler( handler, arg );
        }
    }

    public void removeEventHandler( ReplayEventHandler handler ) {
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

    public void registerEventHandler( ReplayEventHandler handler, int eventCode ) {
        if ( handler == null ) {
            return ;
        }
        if ( mHandlers.get( eventCode ) != null ) {
            mHandlers.remove( eventCode );
        }
        // Gives the handler the back-reference it needs in order to call overOtherEventHandler.
        handler.mDispatcher = this;
        mHandlers.put( eventCode, handler );
        addEventHandler( handler );
    }
}
