/*
 * Keeps a caller-chosen action object of generic type on top of the inherited player controller
 * view, and reports the player's current position, falling back to 0 when no video player is
 * available.
 */
package com.iflytek.elpmobile.pocketplayer.view.play.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.view.play.KDKTBasePlayControllerView;

public class KDKTCommonClassBasePlayControllerView<T> extends KDKTBasePlayControllerView {
    /**
     * Set and read only through the accessors below; it starts as null until setCurrentAction is
     * called.
     */
    private T mCurrentAction;

    public KDKTCommonClassBasePlayControllerView(@NonNull Context context) {
        super(context);
    }

    public KDKTCommonClassBasePlayControllerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KDKTCommonClassBasePlayControllerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public T getCurrentAction() {
        return mCurrentAction;
    }

    public int getPlayCurrentPosition() {
        // getVideoPlayer() is called once for the null check and again for the position.
        return getVideoPlayer() == null ? 0 : getVideoPlayer().getCurrentPosition();
    }

    public void setCurrentAction(T currentAction) {
        mCurrentAction = currentAction;
    }
}
