/*
 * start has an empty default body, so a callback that ignores starts does not need to implement
 * it.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.replay;

public interface RecordHandleCallBack<T> {
    default void start( T obj ) {
    }
}
