/*
 * The view registers itself as the detector's listener; each callback does its own work and then
 * forwards to the optional outer listener. ACTION_DOWN captures the current music volume and
 * window brightness as fractions. A vertical drag sets a new value from that start plus the
 * dragged share of the view's height and shows it in a popup, and the lift hides the popup. The
 * window comes from the dialog fragment when one is set, else from the enclosing activity. The
 * popup goes to the fragment, else to the activity only if it is one of the two base activity
 * types, else nowhere.
 */
package com.iflytek.elpmobile.pocketplayer.view.gesturescroll;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.base.KDKTAppCompatActivity;
import com.iflytek.elpmobile.pocketplayer.base.KDKTBaseActivity;
import com.iflytek.elpmobile.pocketplayer.view.KDKTGestureDialogFragment;

/**
 * Touch surface of the players: taps and drags go to the listener; a vertical drag on the left
 * half sets the window brightness and on the right half the media volume, shown in the host's
 * volume/brightness popup (the gesture dialog's when one is set, else the activity's).
 */
public class KDKTGestureScrollSettingView extends FrameLayout implements GestureScrollDetector.GestureScrollListener {

    public GestureScrollDetector.GestureScrollListener mListener;
    private final GestureScrollDetector mDetector;
    private KDKTGestureDialogFragment mDialogFragment;
    /**
     * False hands touches to the FrameLayout's default handling, so neither the detector nor the
     * listener sees them.
     */
    private boolean mGestureScrollEnable = true;
    private boolean mCloseGestureScrollBgAndVolume = false;
    private boolean mEnableDoubleClick = true;
    /**
     * Fractions from 0 to 1, captured on each ACTION_DOWN; every move of a drag is measured from
     * them.
     */
    private float mStartVolume;
    private float mStartBrightness;

    public KDKTGestureScrollSettingView(@NonNull Context context) {
        this(context, null);
    }

    public KDKTGestureScrollSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTGestureScrollSettingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDetector = new GestureScrollDetector(context, this);
    }

    public void setOnGestureScrollListener(GestureScrollDetector.GestureScrollListener listener) {
        mListener = listener;
    }

    public void setGestureScrollEnable(boolean enable) {
        mGestureScrollEnable = enable;
    }

    /**
     * True turns off the brightness and volume drags; taps and horizontal drags still work.
     */
    public void setCloseGestureScrollBgAndVolume(boolean close) {
        mCloseGestureScrollBgAndVolume = close;
    }

    /**
     * False stops double taps from reaching the listener.
     */
    public void setEnableDoubleClick(boolean enable) {
        mEnableDoubleClick = enable;
    }

    public void setGestureDialogFragment(KDKTGestureDialogFragment dialogFragment) {
        mDialogFragment = dialogFragment;
    }

    public void clearDialogFragment() {
        mDialogFragment = null;
    }

    public boolean isHorizontalScrolling() {
        return mDetector.isHorizontalScrolling();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mGestureScrollEnable) {
            return super.onTouchEvent(event);
        }
        return mDetector.onTouchEvent(event);
    }

    @Override
    public void onScrollDown(float downX, float downY) {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // Example: level 7 of a maximum of 15 gives about 0.467.
            mStartVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                    / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        Window window = getHostWindow();
        // A negative screenBrightness means the window follows the system setting, so the drag
        // starts from 0.5 instead.
        mStartBrightness = window == null || window.getAttributes().screenBrightness < 0
                ? 0.5f : window.getAttributes().screenBrightness;
        if (mListener != null) {
            mListener.onScrollDown(downX, downY);
        }
    }

    @Override
    public void onScrollHorizontal(float downX, float downY, float distanceX, float distanceY) {
        if (mListener != null) {
            mListener.onScrollHorizontal(downX, downY, distanceX, distanceY);
        }
    }

    @Override
    public void onScrollVertical(float downX, float downY, float distanceX, float distanceY) {
        // Example: in a view 1000 px tall, dragging up 250 px gives distanceY -250 and a change of
        // 0.25, so a start volume of 0.4 becomes 0.65. The results are clamped to their valid
        // ranges.
        if (!mCloseGestureScrollBgAndVolume && getHeight() > 0) {
            // Dragging up by the view's full height goes from the start value to the top.
            float change = -distanceY / getHeight();
            // The side is fixed by the down point, not by the current finger, so a drag keeps
            // controlling brightness or volume throughout. Brightness stops at 0.01 rather than 0.
            if (downX < getWidth() / 2f) {
                setBrightness(Math.max(0.01f, Math.min(1f, mStartBrightness + change)));
            } else {
                setVolume(Math.max(0f, Math.min(1f, mStartVolume + change)));
            }
        }
        if (mListener != null) {
            mListener.onScrollVertical(downX, downY, distanceX, distanceY);
        }
    }

    @Override
    public void onScrollUp(float downX, float downY, float distanceX, float distanceY) {
        // This runs on every lift, taps included, because the detector reports all of them.
        dismissVolumeBrightness();
        if (mListener != null) {
            mListener.onScrollUp(downX, downY, distanceX, distanceY);
        }
    }

    @Override
    public void onSingleTapUp() {
        if (mListener != null) {
            mListener.onSingleTapUp();
        }
    }

    @Override
    public void onDoubleTap() {
        if (mEnableDoubleClick && mListener != null) {
            mListener.onDoubleTap();
        }
    }

    private void setVolume(float ratio) {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The level is the fraction times the maximum, rounded: 0.65 of 15 gives 10. The percent
        // shown is 65, taken from the fraction, so it can differ slightly from the level set.
        // Flags of 0 ask for no system volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(ratio * max), 0);
        int percent = Math.round(ratio * 100);
        if (mDialogFragment != null) {
            mDialogFragment.showVolume(percent);
        } else if (getActivity() instanceof KDKTBaseActivity) {
            ((KDKTBaseActivity) getActivity()).showVolume(percent);
        } else if (getActivity() instanceof KDKTAppCompatActivity) {
            ((KDKTAppCompatActivity) getActivity()).showVolume(percent);
        }
    }

    private void setBrightness(float brightness) {
        Window window = getHostWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.screenBrightness = brightness;
        // Setting screenBrightness on the window's attributes changes the brightness for this
        // window only, not the system setting.
        window.setAttributes(params);
        int percent = Math.round(brightness * 100);
        if (mDialogFragment != null) {
            mDialogFragment.showBrightness(percent);
        } else if (getActivity() instanceof KDKTBaseActivity) {
            ((KDKTBaseActivity) getActivity()).showBrightness(percent);
        } else if (getActivity() instanceof KDKTAppCompatActivity) {
            ((KDKTAppCompatActivity) getActivity()).showBrightness(percent);
        }
    }

    /**
     * Subclasses may override this; the lookup order is the same as in setVolume and
     * setBrightness.
     */
    protected void dismissVolumeBrightness() {
        if (mDialogFragment != null) {
            mDialogFragment.dismissVolumeBrightness();
        } else if (getActivity() instanceof KDKTBaseActivity) {
            ((KDKTBaseActivity) getActivity()).dismissVolumeBrightness();
        } else if (getActivity() instanceof KDKTAppCompatActivity) {
            ((KDKTAppCompatActivity) getActivity()).dismissVolumeBrightness();
        }
    }

    /**
     * The dialog's window is used only while the fragment has a dialog. Otherwise the activity's
     * window is used, and null is returned when the context holds no activity.
     */
    private Window getHostWindow() {
        if (mDialogFragment != null && mDialogFragment.getDialog() != null) {
            return mDialogFragment.getDialog().getWindow();
        }
        Activity activity = getActivity();
        return activity == null ? null : activity.getWindow();
    }

    /**
     * Walks the ContextWrapper chain through base contexts, for example past a ContextThemeWrapper
     * around the activity. It returns null if the chain ends before any Activity.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
