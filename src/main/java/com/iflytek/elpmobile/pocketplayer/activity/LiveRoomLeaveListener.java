/*
 * Forwards the leave-class dialog's confirm action to the live room activity it was built with, by
 * calling that activity's onBackClick each time leaveClass fires.
 */
package com.iflytek.elpmobile.pocketplayer.activity;

import com.iflytek.elpmobile.pocketplayer.view.KDKTLeaveClassDialog;

public final class LiveRoomLeaveListener implements KDKTLeaveClassDialog.OnLeaveClassListener {
    public final KDKTLiveRoomActivity liveRoomActivity;

    public LiveRoomLeaveListener(KDKTLiveRoomActivity liveRoomActivity) {
        this.liveRoomActivity = liveRoomActivity;
    }

    @Override
    public final void leaveClass() {
        this.liveRoomActivity.onBackClick();
    }
}
