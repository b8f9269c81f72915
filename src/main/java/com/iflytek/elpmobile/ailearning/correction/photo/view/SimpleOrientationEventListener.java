/*
 * Turns the raw angle from OrientationEventListener into one of four rotation steps and calls
 * onRotationChanged only when the step changes. onUnknownChanged fires separately whenever the
 * sensor moves between known and unknown orientation. Both hooks are empty, for subclasses to
 * override.
 */
package com.iflytek.elpmobile.ailearning.correction.photo.view;

import android.content.Context;
import android.view.OrientationEventListener;

public class SimpleOrientationEventListener extends OrientationEventListener {

    public static final int ROTATION_0 = 0;
    public static final int ROTATION_90 = 90;
    public static final int ROTATION_180 = 180;
    public static final int ROTATION_270 = 270;

    /**
     * -1 matches none of the four steps, so before the first known reading both isLandscape and
     * isPortrait return false, and the first reading always triggers onRotationChanged.
     */
    private int currentRotation = -1;
    private boolean unknownOrientation = false;

    public SimpleOrientationEventListener(Context context) {
        super(context);
    }

    public void onRotationChanged(int rotation) {

    }

    public boolean isLandscape() {
        return currentRotation == ROTATION_90 || currentRotation == ROTATION_270;
    }

    public boolean isPortrait() {
        return currentRotation == ROTATION_0 || currentRotation == ROTATION_180;
    }

    public void onUnknownChanged(boolean unknown) {

    }

    @Override
    public void onOrientationChanged(int orientation) {
        int rotation = 0;

        boolean unknown = orientation == ORIENTATION_UNKNOWN;

        if (unknownOrientation != unknown) {
            unknownOrientation = unknown;
            onUnknownChanged(unknown);
        }

        // Unknown readings leave currentRotation unchanged, so the last known step is kept.
        if (unknown) {
            return;
        }

        // Angles above 315 or at most 45 map to 0, 46 to 135 map to 270, 136 to 225 map to 180,
        // and 226 to 315 map to 90; for example, an angle of 100 gives 270.
        if (orientation <= 315 && orientation > 45) {

            if (orientation > 225) {
                rotation = ROTATION_90;
            } else if (orientation > 135) {
                rotation = ROTATION_180;
            } else {
                rotation = ROTATION_270;
            }
        } else {
            rotation = ROTATION_0;
        }

        if (currentRotation != rotation) {
            currentRotation = rotation;
            onRotationChanged(currentRotation);
        }
    }
}
