/*
 * Base class for recorded-class handlers: registration sets mDispatcher, and subclasses pass their
 * results to mCallBack.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.replay;

import com.iflytek.elpmobile.pocketplayer.model.RecordClassBaseActionInfo;

public abstract class RecordEventHandler {

    public KDKTRecordEventDispatcher mDispatcher ;

    public RecordHandleCallBack mCallBack;

    abstract void handleEvent( RecordClassBaseActionInfo info );
}
