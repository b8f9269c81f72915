/*
 * Gesture view that, when the finger lifts, calls dismissVolumeBrightness and passes the lift on
 * to its mListener only if the gesture was a horizontal scroll. MyReplayChartListView feeds it
 * touch events, and MyReplayMoveView relays its own gestures to its mListener.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.view.gesturescroll.KDKTGestureScrollSettingView;

public class LargeSizeScreenView extends KDKTGestureScrollSettingView {

    public LargeSizeScreenView(@NonNull Context context) {
        this(context,null);
    }

    public LargeSizeScreenView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LargeSizeScreenView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * super.onScrollUp is not called, and the lift is forwarded only for horizontal scrolls; a
     * null listener turns the forwarding into a no-op.
     */
    @Override
    public void onScrollUp(float downX, float downY, float currentX, float currentY) {

        dismissVolumeBrightness();
        if(isHorizontalScrolling() && mListener != null){
            mListener.onScrollUp(downX,downY,currentX,currentY);
        }
    }
}
