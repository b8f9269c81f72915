/*
 * Base class for playback handlers: the dispatcher sets mDispatcher on registration, and
 * subclasses report through mCallBack.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.replay;

/**
 * 回放事件的抽象类 需要实现事件处理方法
 */

public abstract class ReplayEventHandler {

    public KDKTReplayEventDispatcher mDispatcher ;

    public HandleCallBack mCallBack;

    abstract void handleEvent( int eventCode , Object data , boolean isCurrentPlayBackOver );
}
