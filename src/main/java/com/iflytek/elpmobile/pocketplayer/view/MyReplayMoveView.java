/*
 * Gesture view that runs its parent's handling first and then relays each gesture to the listener
 * held by an attached LargeSizeScreenView, so gestures on this view drive the same listener. Downs
 * and single taps are relayed unconditionally, while horizontal scrolls and lifts are relayed only
 * while isHorizontalScrolling reports true. Until setLargeSizeScreenView is called, or while that
 * view has no listener, every relay is a no-op.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.view.gesturescroll.KDKTGestureScrollSettingView;

public class MyReplayMoveView extends KDKTGestureScrollSettingView {

    /**
     * View whose mListener receives the relayed gestures; it stays null until
     * setLargeSizeScreenView is called.
     */
    private LargeSizeScreenView mLargeSizeScreenView;

    public MyReplayMoveView(@NonNull Context context) {
        this(context,null);
    }

    public MyReplayMoveView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyReplayMoveView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    public void onScrollDown(float downX, float downY) {
        super.onScrollDown(downX, downY);
        if(mLargeSizeScreenView != null && mLargeSizeScreenView.mListener != null){
            mLargeSizeScreenView.mListener.onScrollDown(downX, downY);
        }
    }

    @Override
    public void onScrollHorizontal(float downX, float downY, float currentX, float currentY) {
        // super runs before the check, so isHorizontalScrolling is read only after the parent has
        // handled this move.
        super.onScrollHorizontal(downX, downY, currentX, currentY);

        if (!isHorizontalScrolling()){
            return;
        }
        if(mLargeSizeScreenView != null && mLargeSizeScreenView.mListener != null){
            mLargeSizeScreenView.mListener.onScrollHorizontal(downX, downY, currentX, currentY);
        }
    }

    @Override
    public void onScrollUp(float downX, float downY, float currentX, float currentY) {
        // The decision to forward the lift uses this view's own horizontal state, not the large
        // screen view's.
        super.onScrollUp(downX, downY, currentX, currentY);
        if(isHorizontalScrolling() && mLargeSizeScreenView != null
                && mLargeSizeScreenView.mListener != null){
            mLargeSizeScreenView.mListener.onScrollUp(downX, downY, currentX, currentY);
        }
    }

    @Override
    public void onSingleTapUp() {
        super.onSingleTapUp();
        if(mLargeSizeScreenView != null && mLargeSizeScreenView.mListener != null){
            mLargeSizeScreenView.mListener.onSingleTapUp();
        }
    }

    /**
     * Only stores the reference; each gesture reads mListener again, so a listener set later on
     * the large screen view is still picked up.
     */
    public void setLargeSizeScreenView(LargeSizeScreenView largeScreenPlayView) {
        mLargeSizeScreenView = largeScreenPlayView;
    }
}
