/*
 * Provides a play controller whose position and seek bounds come from an ActionDispatcher instead
 * of a player. setActionDispatcher must be called before getCurrentPosition, or before seekTo runs
 * with a listener set, because both read the dispatcher without a null check.
 */
package com.iflytek.elpmobile.pocketplayer.view.playback;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.action.ActionDispatcher;
import com.iflytek.elpmobile.pocketplayer.view.play.KDKTBasePlayControllerView;
import com.iflytek.elpmobile.pocketplayer.view.play.OnPlayControllerListener;

public class KDKTHXCommonClassBasePlayControllerView extends KDKTBasePlayControllerView {
    private ActionDispatcher mActionDispatcher;


    public KDKTHXCommonClassBasePlayControllerView(@NonNull Context context) {
        super(context);
    }

    public KDKTHXCommonClassBasePlayControllerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KDKTHXCommonClassBasePlayControllerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getCurrentPosition() {
        // The dispatcher position is a long and is narrowed to int here.
        return (int) mActionDispatcher.getCurrentPosition();
    }

    @Override
    public void seekTo(int progress, int total) {
        OnPlayControllerListener listener = mListener;
        if (listener != null) {
            // Clamps progress to the range from 0 to the dispatcher duration, so -5 becomes 0, and
            // 9000 with duration 8000 becomes 8000. total is passed on unchanged.
            long p = Math.min(Math.max(progress, 0), mActionDispatcher.getDuration());
            listener.onSeekTo((int) p, total);
        }
    }

    public void setActionDispatcher(ActionDispatcher actionDispatcher) {
        mActionDispatcher = actionDispatcher;
    }
}
