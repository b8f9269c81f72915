/*
 * Seek bar whose touch input can be switched off so the user cannot drag the thumb, while progress
 * set from code is unaffected.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * 进度条, 可控制是否响应拖动
 */
public class MySeekBar extends AppCompatSeekBar {

    /**
     * True by default; while false, onTouchEvent returns false, so the seek bar consumes none of
     * the gesture and the event goes on to its parent.
     */
    private boolean isEnableDrag =true;

    public MySeekBar(Context context) {
        super(context);
    }

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnableDrag) {
            return false;
        } else {
            // 响应拖动事件
            return super.onTouchEvent(event);
        }
    }

    public void setEnableDrag(boolean bEnable) {
        isEnableDrag = bEnable;
    }
}
