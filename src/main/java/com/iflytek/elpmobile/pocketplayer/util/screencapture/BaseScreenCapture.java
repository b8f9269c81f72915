/*
 * Abstract base for screen capture. Subclasses must capture from an Activity or a DialogFragment.
 * The SurfaceView overload, result handling and view attachment are no-ops unless overridden.
 * Implementations share a public callback, which release clears.
 */
package com.iflytek.elpmobile.pocketplayer.util.screencapture;

import android.app.Activity;
import android.content.Intent;
import android.view.SurfaceView;
import android.view.View;

import androidx.fragment.app.DialogFragment;

public abstract class BaseScreenCapture {
    public OnScreenCaptureCallback mCallback;

    abstract void screenCapture(Activity activity);

    abstract void screenCapture(DialogFragment dialogApp);

    void screenCapture(Activity activity, SurfaceView surfaceView) {

    }

    void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void addScreenCaptureView(View contentView) {

    }

    void release() {
        // Drops the reference so the callback is no longer held after release.
        mCallback = null;
    }


}
