/*
 * Base frame layout for the grab-mic views. Its constructor registers handlers for the start and
 * end scramble commands on the inherited observer. Each handler passes the command's data string
 * to an empty hook that subclasses override. An optional MicViewDelegater answers
 * isMicContainSelf, which subclasses check before they act.
 */
package com.iflytek.elpmobile.pocketplayer.view.graspmic;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.event.view.KDKTHandlerObserverFrameLayout;

/**
 * 抢麦视图基类
 */

public class KDKTGraspMicBaseView extends KDKTHandlerObserverFrameLayout {

    private MicViewDelegater micViewDelegater ;

    public KDKTGraspMicBaseView(@NonNull Context context) {
        this(context,null);
    }

    public KDKTGraspMicBaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTGraspMicBaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getObserver().addCmdHandler("CMD$V1$START_SCRAMBLEFORCONNECT", (cmd, data) -> onStartGraspMic(data))
                .addCmdHandler("CMD$V1$END_SCRAMBLEFORCONNECT", (cmd, data) -> onStopGraspMic(data));
    }

    public void onStartGraspMic(String action) {

    }

    public void onStopGraspMic(String action) {

    }

    /**
     * Returns false when no delegate has been set.
     */
    public boolean isMicContainSelf() {
        return micViewDelegater != null && micViewDelegater.isMicContainSelf();
    }

    public void setMicViewDelegater(MicViewDelegater micViewDelegater) {
        this.micViewDelegater = micViewDelegater;
    }
}
