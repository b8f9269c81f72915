package com.iflytek.elpmobile.pocketplayer.presenter.replay;

/**
 * Record callbacks only start; unlike HandleCallBack there is no over.
 */
public interface RecordHandleCallBack<T> {
    void start( T obj );
}
