/*
 * Forwards each non-null recorded action unchanged to its callback's start, with no parsing and no
 * interaction with the dispatcher.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.replay;

import com.iflytek.elpmobile.pocketplayer.model.RecordClassBaseActionInfo;

public class SimpleRecordEventHandler extends RecordEventHandler {

    public SimpleRecordEventHandler( RecordHandleCallBack<RecordClassBaseActionInfo> callBack ) {
        mCallBack = callBack;
    }

    @Override
    void handleEvent( RecordClassBaseActionInfo info ) {
        if ( info == null ) {
            return ;
        }
        if ( mCallBack != null ) {
            mCallBack.start( info );
        }
    }
}
