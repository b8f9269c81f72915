/*
 * ListView that swallows every move event at dispatch, so dragging cannot scroll it, while down
 * and up events still reach it.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class NoScrollListView extends ListView {

    public NoScrollListView(Context context) {
        super(context);
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true marks the move as consumed without passing it to the children or to the
        // list's own scroll handling.
        if (ev.getAction() == MotionEvent.ACTION_MOVE)
            return true;//禁止滑动
        else
            return super.dispatchTouchEvent(ev);
    }
}
