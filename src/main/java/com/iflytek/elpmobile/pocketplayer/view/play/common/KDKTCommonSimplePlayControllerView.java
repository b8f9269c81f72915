/*
 * Adds show/hide and auto-dismiss behaviour to the common controller view. When auto-dismiss is
 * enabled, showing the view schedules a delayed hide on a main-looper handler. Touches pause the
 * countdown and restart it after the gesture ends, and a single tap hides the view at once. The
 * same handler also forwards posted messages to an overridable hook.
 */
package com.iflytek.elpmobile.pocketplayer.view.play.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class KDKTCommonSimplePlayControllerView extends KDKTCommonClassBasePlayControllerView {
    /**
     * Delay in milliseconds before the controller hides itself.
     */
    public static final long AUTO_DISMISS_DELAY = 5000;

    private Handler mHandler;

    private boolean isAutoDismiss;          // 是否自动消失

    /**
     * Kept as one instance so removeCallbacks can find and cancel exactly the callback that was
     * posted.
     */
    private final Runnable dismissRunnable = this::dismissControllerView;

    public KDKTCommonSimplePlayControllerView(@NonNull Context context) {
        super(context);
    }

    public KDKTCommonSimplePlayControllerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KDKTCommonSimplePlayControllerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void postAutoDismiss() {
        if (!isAutoDismiss) {
            return;
        }
        // Cancelling first keeps at most one pending hide, so each call restarts the full delay.
        removeAutoDismiss();
        getCustomHandler().postDelayed(dismissRunnable, AUTO_DISMISS_DELAY);
    }

    public void dismissControllerView() {
        setVisibility(GONE);
        removeAutoDismiss();
    }

    /**
     * Always reports 0 in this view.
     */
    public int getPlayProgressBarPosition() {
        return 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A consumed ACTION_DOWN stops the countdown while the user is touching. ACTION_UP or
        // ACTION_CANCEL starts it again once the gesture ends.
        boolean dispatchRes = super.dispatchTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (dispatchRes) {
                    removeAutoDismiss();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                postAutoDismiss();
                break;
        }
        return dispatchRes;
    }

    public Handler getCustomHandler() {
        // Created lazily on the main looper, so calls from postAutoDismiss or removeAutoDismiss
        // create it if needed.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    KDKTCommonSimplePlayControllerView.this.handleMessage(msg);
                }
            };
        }
        return mHandler;
    }

    /**
     * Empty hook; subclasses override it to handle messages sent through getCustomHandler.
     */
    public void handleMessage(Message msg) {
    }

    @Override
    protected void onDetachedFromWindow() {
        removeAutoDismiss();
        if (mHandler != null) {
            // Clears every pending message and callback so nothing runs after the view leaves the
            // window.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onDoubleTap() {
        super.onDoubleTap();
        // The play status is toggled only when the inherited isDoubleEnable flag is set.
        if (isDoubleEnable) {
            changePlayStatus();
        }
    }

    @Override
    public void onSingleTapUp() {
        super.onSingleTapUp();
        dismissControllerView();
    }

    public void removeAutoDismiss() {
        getCustomHandler().removeCallbacks(dismissRunnable);
    }

    /**
     * This only sets the flag. It takes effect on the next showControllerView or touch release.
     */
    public void setAutoDismiss(boolean autoDismiss) {
        isAutoDismiss = autoDismiss;
    }

    public void showControllerView() {
        setVisibility(VISIBLE);
        // This schedules nothing unless auto-dismiss was enabled beforehand.
        postAutoDismiss();
    }
}
