/*
 * A floating button in its own overlay window anchored to the bottom-right corner. The constructor
 * builds window parameters, inflates the layout and attaches itself. The attached flag keeps a
 * second add or remove from reaching the WindowManager. Dragging the inner view rewrites
 * windowParams and calls updateViewLayout, release snaps the button to a side, and a click is
 * swallowed after a real drag.
 */
package com.iflytek.elpmobile.ailearning.folding;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.framework.utils.DensityUtils2;
import com.iflytek.elpmobile.framework.utils.ThrottleTimer;

public class FoldingView extends FrameLayout implements View.OnClickListener, View.OnTouchListener {

    private static final long CLICK_INTERVAL_MS = 1000;

    private int halfHeight = 0;
    private int halfWidth = 0;

    private ThrottleTimer clickThrottle = null;
    private View floatView = null;

    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;
    private boolean attached = false;
    private boolean dragged = false;

    private int downY = 0;
    private int downX = 0;
    /**
     * These initializers run after super() returns and before the constructor body, so
     * initWindowParams can already use the screen size.
     */
    private float screenWidth = DensityUtils2.getScreenWidth(
            getContext());
    private float screenHeight = DensityUtils2.getScreenHeight(
            getContext());

    public FoldingView(Context context) {
        this(context, null);
    }

    public FoldingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        clickThrottle = new ThrottleTimer();
        initWindowParams();
        initView();
        addToWindow();
    }

    @SuppressLint("InflateParams")
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        LayoutParams flp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(inflater.inflate(R.layout.float_layout, null), flp);
        floatView = findViewById(R.id.float_id);
        floatView.setOnTouchListener(this);
        floatView.setOnClickListener(this);

    }

    private void initWindowParams() {
        windowParams = new WindowManager.LayoutParams();
        windowManager = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
        windowParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        windowParams.format = 1;
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With RIGHT|BOTTOM gravity, x and y are distances from the right and bottom edges, and
        // larger values move the view left and up. y starts one seventh of the screen up, for
        // example 274 px on a 1920 px screen.
        windowParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        windowParams.x = 0;
        windowParams.y = (int)(screenHeight / 7);
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public void removeFromWindow() {
        if (!attached) {
            return;
        }
        windowManager.removeView(this);
        attached = false;
    }

    public void dismiss() {
        removeFromWindow();
    }

    public void addToWindow() {
        if (attached) {
            return;
        }
        windowManager.addView(this, windowParams);
        attached = true;
    }

    @Override
    public void onClick(View view) {
        // A click within 1000 ms of the last accepted one is ignored; the timer restarts only on
        // an accepted click.
        if(clickThrottle.isIntervalElapsed(CLICK_INTERVAL_MS)){
            clickThrottle.resetTime();

        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragged = false;
                // Records the window offsets at press time, not the finger position. The half-size
                // dead zone is measured while halfHeight is still 0.
                downY = windowParams.y;
                downX = windowParams.x;
                if(halfHeight == 0){
                    halfWidth = floatView.getMeasuredWidth() / 2;
                    halfHeight = floatView.getMeasuredHeight() / 2;
                }
                break;

            case MotionEvent.ACTION_MOVE:

                // Turns the finger's raw position into a right-edge offset. With a 1080 px screen
                // and a 200 px wide view, a finger at x 900 gives 1080−900−100 = 80, and a finger
                // at x 300 gives 780.
                if (motionEvent.getRawX() > (screenWidth / 2)) {
                    windowParams.x = (int) (screenWidth - motionEvent.getRawX() - floatView.getMeasuredWidth() / 2);
                } else {
                    windowParams.x = (int) (screenWidth - motionEvent.getRawX());
                }
                windowParams.y = (int) (screenHeight - motionEvent.getRawY() - floatView.getMeasuredHeight() / 2);
                // A move smaller than half the view's size on an axis keeps the press-time offset,
                // so jitter during a tap does not shift the window.
                if(Math.abs(windowParams.y - downY) < halfHeight){
                    windowParams.y = downY;
                }
                if(Math.abs(windowParams.x - downX) < halfWidth){
                    windowParams.x = downX;
                }
                break;

            case MotionEvent.ACTION_UP:
                // dragged is true only when an offset changed. Returning true from onTouch
                // consumes the up event, so onClick does not fire after a drag.
                dragged = !(windowParams.x == downX && windowParams.y == downY);
                // An offset past half the screen means the view sits on the left half, so it snaps
                // to screenWidth minus half its width (980 in the example); otherwise it snaps to
                // the right edge at 0.
                windowParams.x = windowParams.x > (screenWidth / 2) ? (int) (screenWidth - floatView.getMeasuredWidth() / 2) : 0;
                break;
        }
        windowManager.updateViewLayout(this, windowParams);

        return dragged;
    }

}
