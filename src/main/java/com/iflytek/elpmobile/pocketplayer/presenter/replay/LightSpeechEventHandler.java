/*
 * Handles playback question events 403 and 404, and unlike the other question handlers it passes
 * the QuestionBean to start without converting it. On either code it first ends the other
 * handlers' interactions through the dispatcher. Code 403 also closes this handler's own
 * interaction before starting, and 404 reports over with the playback-finished flag.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.replay;

import com.iflytek.elpmobile.pocketplayer.model.PlaybackBaseActionInfo;

public class LightSpeechEventHandler extends ReplayEventHandler {

    public LightSpeechEventHandler( HandleCallBack callBack ) {
        mCallBack = callBack;
    }

    @Override
    void handleEvent( int eventCode , Object data, boolean isCurrentPlayBackOver ) {
        if ( data instanceof PlaybackBaseActionInfo.QuestionBean ) {
            PlaybackBaseActionInfo.QuestionBean questionBean = ( PlaybackBaseActionInfo.QuestionBean ) data;
            if ( mDispatcher != null ) {
                mDispatcher.overOtherEventHandler( this );
            }
            // Any other registered code still triggers overOtherEventHandler above but calls
            // nothing here.
            if ( isStartEventCode( eventCode ) ) {
                if ( mCallBack != null ) {
                    mCallBack.over( false );
                    mCallBack.start( questionBean  );
                }
            } else if( isOverEventCode( eventCode ) ) {
                if ( mCallBack != null ) {
                    mCallBack.over( isCurrentPlayBackOver );
                }
            }
        }
    }

    private boolean isStartEventCode( int eventCode ) {
        return 403 == eventCode;
    }

    private boolean isOverEventCode( int eventCode ) {
        return 404 == eventCode;
    }
}
