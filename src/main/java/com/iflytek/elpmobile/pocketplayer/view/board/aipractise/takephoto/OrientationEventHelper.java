/*
 * Turns raw sensor angles from an OrientationEventListener into four screen orientation codes and
 * reports each change as a running rotation in degrees. Nothing is reported until enable() is
 * called, and disable() stops it. Each change adds or subtracts 90 or 180 from mDegree. The from
 * and to values passed to the listener can therefore go beyond 360 or below 0. Both mOrientation
 * and mDegree start at 0.
 */
package com.iflytek.elpmobile.pocketplayer.view.board.aipractise.takephoto;

import android.app.Activity;
import android.view.OrientationEventListener;

public class OrientationEventHelper {

    /**
     * The codes double as angles. The starting mOrientation of 0 equals
     * SCREEN_ORIENTATION_LANDSCAPE.
     */
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 0;
    public static final int SCREEN_ORIENTATION_REVERSE_PORTRAIT = 90;
    public static final int SCREEN_ORIENTATION_REVERSE_LANDSCAPE = 180;
    public static final int SCREEN_ORIENTATION_PORTRAIT = 270;

    private Activity mActivity;
    private OrientationEventListener mOrientationEventListener;
    /**
     * A running total that is never wrapped into 0..359. Only changeOrientation updates it.
     */
    private int mDegree = 0;
    private int mOrientation = 0;
    OnOrientationDegreeListener onOrientationDegreeListener;

    public OrientationEventHelper(Activity activity, OnOrientationDegreeListener listener) {
        mActivity = activity;
        onOrientationDegreeListener = listener;
        mOrientationEventListener = new OrientationEventListener(mActivity) {
            @Override
            public void onOrientationChanged(int orientation) {
                // ORIENTATION_UNKNOWN is reported for example when the device lies flat.
                if (orientation == ORIENTATION_UNKNOWN)
                    return;
                // All bounds are exclusive, so readings of exactly 0, 45, 135, 225 or 315 keep the
                // current orientation. Examples: a reading of 100 maps to REVERSE_LANDSCAPE (180),
                // and 300 maps to LANDSCAPE (0).
                if (orientation > 45 && orientation < 135) {
                    changeOrientation(SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                } else if (orientation > 135 && orientation < 225) {
                    changeOrientation(SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                } else if (orientation > 225 && orientation < 315) {
                    changeOrientation(SCREEN_ORIENTATION_LANDSCAPE);
                } else if ((orientation > 315 && orientation < 360) || (orientation > 0 && orientation < 45)) {
                    changeOrientation(SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        };
    }

    /**
     * Calls with the current orientation do nothing. Example: starting at LANDSCAPE with mDegree
     * 0, a move to PORTRAIT gives -90. A further move to REVERSE_LANDSCAPE gives -90 - 90 = -180.
     * The listener gets (old, new) before both fields are updated, and the state still advances
     * when no listener is set.
     */
    private void changeOrientation(int orientation) {
        if(orientation != mOrientation) {
            int toDegree = 0;
            if(mOrientation == SCREEN_ORIENTATION_LANDSCAPE) {
                if(orientation == SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                    toDegree = mDegree + 90;
                } else if(orientation == SCREEN_ORIENTATION_PORTRAIT) {
                    toDegree = mDegree - 90;
                } else {
                    toDegree = mDegree + 180;
                }
            }
            if(mOrientation == SCREEN_ORIENTATION_PORTRAIT) {
                if(orientation == SCREEN_ORIENTATION_LANDSCAPE) {
                    toDegree = mDegree + 90;
                } else if(orientation == SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    toDegree = mDegree - 90;
                } else {
                    toDegree = mDegree - 180;
                }
            }
            if(mOrientation == SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                if(orientation == SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    toDegree = mDegree + 90;
                } else if(orientation == SCREEN_ORIENTATION_LANDSCAPE) {
                    toDegree = mDegree - 90;
                } else {
                    toDegree = mDegree + 180;
                }
            }
            if(mOrientation == SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                if(orientation == SCREEN_ORIENTATION_PORTRAIT) {
                    toDegree = mDegree + 90;
                } else if(orientation == SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                    toDegree = mDegree - 90;
                } else {
                    toDegree = mDegree - 180;
                }
            }
            if(onOrientationDegreeListener != null) {
                String info = "mOrientation: " + mOrientation + " ||orientation:" + orientation + " ||fromDegree: " + mDegree + " ||toDegree:" + toDegree;
                onOrientationDegreeListener.onDegreeChanged(mDegree, toDegree);
            }
            mOrientation = orientation;
            mDegree = toDegree;
        }
    }

    public void disable() {
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
    }

    public void enable() {
        if(mOrientationEventListener == null) {
            return;
        }
        // On devices that cannot report orientation, the listener is disabled instead, so no
        // callbacks arrive.
        if (mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();
        } else {
            mOrientationEventListener.disable();
        }
    }

    public int getOrientation() {
        return mOrientation;
    }

    /**
     * True for codes 0 and 180. Before the first change it returns true, because mOrientation
     * starts at 0.
     */
    public boolean isLandScapeOrientation() {
        return mOrientation == SCREEN_ORIENTATION_LANDSCAPE || mOrientation == SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
    }

    public interface OnOrientationDegreeListener {
        void onDegreeChanged(int fromDegree, int toDegree);
    }
}
