/*
 * Notifies an optional listener when each touch gesture begins (ACTION_DOWN), then passes every
 * event on to the normal image view handling. The listener only observes touches and never
 * consumes them, so clicks and other touch behavior keep working.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class CommonImageView extends AppCompatImageView {

    /**
     * Stays null until setTouchListener is called, and in that case a press notifies no one.
     */
    OnTouchListener mTouchListener;

    public CommonImageView(Context context) {
        this(context, null);
    }

    public CommonImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mTouchListener != null) {
                    mTouchListener.onTouch();
                }
                break;
        }
        // Runs for every action, including ACTION_DOWN after the listener fires, so the listener
        // changes neither the return value nor the default touch processing.
        return super.onTouchEvent(event);
    }

    public interface OnTouchListener {
        void onTouch();
    }

    public void setTouchListener(OnTouchListener listener) {
        mTouchListener = listener;
    }
}
