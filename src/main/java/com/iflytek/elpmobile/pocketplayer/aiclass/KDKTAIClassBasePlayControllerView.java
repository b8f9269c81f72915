/*
 * Extends the base play controller with AI class actions: it holds the current AIAction and an
 * action progress bar, and uses them to compute the playback position and route seeks. For actions
 * that report isWrongVideo or isReKnowledgeVideo, it uses the player's own position and seeks
 * through OnAIClassControllerListener. Other playback maps the player position onto the class
 * timeline and seeks in seconds through the base listener.
 */
package com.iflytek.elpmobile.pocketplayer.aiclass;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.model.AIAction;
import com.iflytek.elpmobile.pocketplayer.view.play.KDKTBasePlayControllerView;

public class KDKTAIClassBasePlayControllerView extends KDKTBasePlayControllerView {

    private KDKTAIClassProgressBar mActionProgressBar;

    private AIAction mCurrentAction;

    private boolean singleTagEnable = true;

    public KDKTAIClassBasePlayControllerView(@NonNull Context context) {
        super(context);
    }

    public KDKTAIClassBasePlayControllerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KDKTAIClassBasePlayControllerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setActionProgressBar(KDKTAIClassProgressBar actionProgressBar) {
        mActionProgressBar = actionProgressBar;
    }

    public void setCurrentAction(AIAction currentAction) {
        mCurrentAction = currentAction;
    }

    public AIAction getCurrentAction() {
        return mCurrentAction;
    }

    @Override
    public int getCurrentPosition() {
        int currentActionPosition = getCurrentActionPosition();
        // Both values are computed, but actions that report wrong or re-knowledge video return the
        // player's own position.
        return (isWrongVideo() || isReKnowledgeVideo()) ? getPlayCurrentPosition() : currentActionPosition;
    }

    public int getCurrentActionPosition() {
        // Adds the action's start, in seconds, to the player position in milliseconds: a start of
        // 120 and a player position of 3500 ms give 123500; with no action, the progress bar value
        // is used.
        return mCurrentAction == null ? getCurrentProgressBarPosition() : mCurrentAction.startTimestamp
                * 1000 + getPlayCurrentPosition();
    }

    public int getCurrentProgressBarPosition() {
        return  mActionProgressBar == null ? 0 : mActionProgressBar.getProgress();
    }

    public int getPlayCurrentPosition(){
        return getVideoPlayer() == null ? 0 : getVideoPlayer().getCurrentPosition();
    }

    public boolean isProgressTipShowed() {
        // The flag is stored on the action itself, so it follows whichever action is current; with
        // no action, it reads false and writes are dropped.
        return mCurrentAction == null ? false : mCurrentAction.isProgressTipShowed;

    }

    public void setProgressTipShow(boolean showed) {
        if (mCurrentAction != null) {
            mCurrentAction.isProgressTipShowed = showed;
        }
    }

    @Override
    public void seekTo(int msec, int exactness) {
        // Without a listener there is nowhere to send the seek.
        if (getOnPlayControllerListener() == null) {
            return;
        }
        if (isWrongVideo() || isReKnowledgeVideo()) {
            // These seeks stay in milliseconds and are dropped if the listener does not implement
            // the AI class interface.
            if (getOnPlayControllerListener() instanceof OnAIClassControllerListener) {
                ((OnAIClassControllerListener) getOnPlayControllerListener()).onPlaySeekTo(msec, exactness);
            }
        } else {
            // Other seeks go out in whole seconds, truncated: 123500 ms becomes 123.
            getOnPlayControllerListener().onSeekTo(msec / 1000, exactness);
        }
    }

    public boolean isWrongVideo() {
        return mCurrentAction != null && mCurrentAction.isWrongVideo();
    }

    public boolean isReKnowledgeVideo() {
        return mCurrentAction != null && mCurrentAction.isReKnowledgeVideo();
    }

    public boolean isKnowledgeVideo() {
        return mCurrentAction != null && mCurrentAction.isKnowledgeVideo();
    }

    public void setSingleTagEnable(boolean singleTagEnable) {
        this.singleTagEnable = singleTagEnable;
    }

    @Override
    public void onSingleTapUp() {
        // When disabled, single taps are ignored instead of reaching the base controller.
        if (singleTagEnable) {
            super.onSingleTapUp();
        }
    }
}
