/*
 * Adds auto-hiding and tap handling to the AI-class controller. Showing the controls starts a
 * five-second timer that hides them, and touches hold the timer off while a finger is down. A
 * single tap hides the controls at once, and a double tap toggles play or pause. The timer is a
 * single Runnable posted on a lazily created main-looper Handler; every post is preceded by a
 * removal, so at most one hide is pending. Auto-hiding does nothing until setAutoDismiss(true).
 */
package com.iflytek.elpmobile.pocketplayer.view.play;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.aiclass.KDKTAIClassBasePlayControllerView;

public class KDKTSimplePlayControllerView extends KDKTAIClassBasePlayControllerView {
    /**
     * Delay in milliseconds before the controls hide.
     */
    public static final long AUTO_DISMISS_DELAY = 5 * 1000l;
    private Handler mHandler;
    private boolean isAutoDismiss;
    /**
     * Kept as one instance so removeCallbacks can find and cancel the posted copy.
     */
    private final Runnable dismissRunnable = () -> dismissControllerView();

    public KDKTSimplePlayControllerView(@NonNull Context context) {
        super(context);
    }

    public KDKTSimplePlayControllerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KDKTSimplePlayControllerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Removing first restarts the full delay instead of stacking a second pending hide.
     */
    private void postAutoDismiss() {
        if (!isAutoDismiss) return;
        removeAutoDismiss();
        getCustomHandler().postDelayed(dismissRunnable, AUTO_DISMISS_DELAY);
    }

    public void dismissControllerView() {
        setVisibility(GONE);
        removeAutoDismiss();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The superclass handles the event first, and its result decides whether touch-down
        // cancels the timer.
        boolean res = super.dispatchTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The timer is cancelled on touch-down only when the event was handled. It is
                // restarted on every touch-up or cancel.
                if (res) removeAutoDismiss();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                postAutoDismiss();
                break;
        }
        return res;
    }

    public Handler getCustomHandler() {
        if (mHandler == null) {
            // Bound to the main looper so the hide runs on the UI thread; messages are forwarded
            // to the overridable handleMessage hook.
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);
                    KDKTSimplePlayControllerView.this.handleMessage(msg);
                }
            };
        }
        return mHandler;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing pending work on detach keeps the hide and any posted messages from running on a
        // detached view.
        removeAutoDismiss();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onDoubleTap() {
        super.onDoubleTap();
        // The flag is checked here as well, so the play toggle is skipped when double tap is
        // disabled.
        if (!isDoubleEnable) return;
        changePlayStatus();
    }

    @Override
    public void onSingleTapUp() {
        super.onSingleTapUp();
        dismissControllerView();
    }

    /**
     * Empty hook for subclasses that post messages through getCustomHandler.
     */
    public void handleMessage(Message msg) {

    }

    public void removeAutoDismiss() {
        getCustomHandler().removeCallbacks(dismissRunnable);
    }

    public void setAutoDismiss(boolean isAutoDismiss) {
        this.isAutoDismiss = isAutoDismiss;
    }

    public void showControllerView() {
        setVisibility(VISIBLE);
        postAutoDismiss();
    }
}
