/*
 * Carries a user id and whether that user's microphone is now open.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.model;

public class MicEvent {
    public MicEvent(String _userId, boolean _isOpenMic){
        userId=_userId;
        isOpenMic=_isOpenMic;
    }
    public String userId;
    public boolean isOpenMic;
}
