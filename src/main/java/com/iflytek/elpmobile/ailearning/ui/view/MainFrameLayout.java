package com.iflytek.elpmobile.ailearning.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The main screen's tab container. It watches the touches passing through to its tabs and tells
 * the listener when a drag starts (the finger moved past the touch slop) and when it ends (the
 * finger is lifted or the gesture is cancelled). The touches still reach the children unchanged.
 */
public class MainFrameLayout extends FrameLayout {

    public interface ScrollListener {
        void onHomeScrollStart();

        void onHomeScrollEnd();
    }

    private final int touchSlop;
    private ScrollListener scrollListener;
    private float downX;
    private float downY;
    private boolean scrolling;

    public MainFrameLayout(Context context) {
        this(context, null);
    }

    public MainFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                scrolling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling && (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop)) {
                    scrolling = true;
                    if (scrollListener != null) {
                        scrollListener.onHomeScrollStart();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    scrolling = false;
                    if (scrollListener != null) {
                        scrollListener.onHomeScrollEnd();
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
