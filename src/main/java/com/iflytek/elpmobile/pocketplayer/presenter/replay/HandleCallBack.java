/*
 * Receives the start of an interaction with its payload, and its end together with whether
 * playback itself has finished.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.replay;

public interface HandleCallBack<T> {
    void start( T obj );
    void over( boolean isCurrentPlayBackOver );
}
