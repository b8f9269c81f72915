/*
 * An overlay of camera controls that forwards clicks to two listeners: a CameraControl for the
 * shutter and flash, and a PhotoLifecycleListener for close (onStop) and album (onStart). It also
 * plays a bundled guide video in a panel that opens from the guide text and closes from a cancel
 * view, and it stops playback on detach. rotateControls animates the buttons and texts to follow
 * device rotation. Either listener may be null, and then its clicks do nothing apart from the
 * analytics reports on the album and shutter buttons.
 */
package com.iflytek.elpmobile.ailearning.correction.photo.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.FullVideoView;

public class TakePhotoControllerView extends FrameLayout implements View.OnClickListener {
    private TextView alertText;
    private TextView guideText;
    private ImageView closeButton;
    private ImageView flashButton;
    private ImageView shutterButton;
    private ImageView albumButton;
    private FrameLayout guideContainer;
    private View cancelView;
    private FullVideoView guideVideoView;
    /**
     * Receives shutter and flash actions; it stays null until setTakePhotoController is called.
     */
    private CameraControl controlListener;
    private PhotoLifecycleListener takePhotoListener;

    public TakePhotoControllerView(@NonNull Context context) {
        this(context, null);
    }

    public TakePhotoControllerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TakePhotoControllerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ai_learning_take_photo_controller_view, this, true);
        alertText = findViewById(R.id.tv_alert);
        closeButton = findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        guideText = findViewById(R.id.tv_guide);
        guideText.setOnClickListener(this);
        flashButton = findViewById(R.id.iv_flash);
        flashButton.setOnClickListener(this);
        shutterButton = findViewById(R.id.iv_take_photo);
        shutterButton.setOnClickListener(this);
        albumButton = findViewById(R.id.iv_select_photo);
        albumButton.setOnClickListener(this);
        guideContainer = findViewById(R.id.fl_guide_container);
        // The panel starts hidden. It gets a click listener that has no matching branch in
        // onClick, so taps on the panel are taken by it and trigger nothing.
        guideContainer.setVisibility(GONE);
        guideContainer.setOnClickListener(this);
        guideVideoView = findViewById(R.id.video_view);
        cancelView = findViewById(R.id.view_cancel);
        cancelView.setOnClickListener(this);


    }

    private void hideGuide() {
        guideContainer.setVisibility(GONE);
        guideVideoView.setVisibility(GONE);
        try {
            // Player errors while hiding are caught and printed; showGuide sets the video URI
            // again the next time it opens.
            guideVideoView.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showGuide() {
        guideContainer.setVisibility(VISIBLE);
        guideVideoView.setVisibility(VISIBLE);
        // Builds an android.resource URI from the package name and raw resource id, so the video
        // is read from the app's own resources.
        String uriString = "android.resource://" + getContext().getPackageName() + "/" + R.raw.ai_learning_take_photo_guide;
        try {
            guideVideoView.setVideoURI(Uri.parse(uriString));
            // start is deferred to onPrepared, so playback begins only once the player has loaded
            // the video.
            guideVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    guideVideoView.start();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == closeButton.getId()) {
            if (takePhotoListener != null) {
                takePhotoListener.onStop();
            }
        } else if (v.getId() == guideText.getId()) {
            showGuide();
        } else if (v.getId() == cancelView.getId()) {
            hideGuide();
        } else if (v.getId() == flashButton.getId()) {
            // The flash state lives in the button's selected flag. It is toggled only when a
            // controller exists, and the new value is sent to it, so the icon and the camera stay
            // in step.
            if (controlListener != null) {
                flashButton.setSelected(!flashButton.isSelected());
                controlListener.setFlashEnabled(flashButton.isSelected());
            }
        } else if (v.getId() == albumButton.getId()) {
            if (takePhotoListener != null) {
                takePhotoListener.onStart();
            }

            LogInfoClient.getInstance().report("ax_engComp_take_album","1001",null);

        } else if (v.getId() == shutterButton.getId()) {

            if (controlListener != null) {
                controlListener.takePhoto();
            }

            LogInfoClient.getInstance().report("ax_engComp_take_photo","1001",null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            // Playback is stopped before the view detaches; any player error is caught so
            // detaching still completes.
            guideVideoView.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDetachedFromWindow();
    }

    public void setOnTakePhotoListener(PhotoLifecycleListener takePhotoListener) {
        this.takePhotoListener = takePhotoListener;
    }

    public void setTakePhotoController(CameraControl control) {
        this.controlListener = control;
    }

    /**
     * rotate is the absolute target angle in degrees; each of the five controls animates to it
     * over 300 ms with an overshoot.
     */
    public void rotateControls(boolean isLandscape, int rotate) {
        rotateView(shutterButton, rotate);
        rotateView(flashButton, rotate);
        rotateView(albumButton, rotate);
        rotateView(alertText, rotate);
        rotateView(closeButton, rotate);

        int translation = 0;
        // In landscape the guide text is also shifted on both axes by half the difference between
        // its width and height: a 200 by 60 text moves (200 - 60) / 2 = 70 pixels right and down.
        // In portrait the shift goes back to 0.
        if (isLandscape) {
            translation = (guideText.getWidth() - guideText.getHeight()) / 2;
        }
        ViewCompat.animate(guideText)
                .rotation(rotate)
                .translationX(translation)
                .translationY(translation)
                .setInterpolator(new OvershootInterpolator())
                .setDuration(300).start();
    }

    /**
     * Animates to an absolute angle, so repeating a call with the same value leaves the view where
     * it is.
     */
    private void rotateView(View view, int rotate) {
        ViewCompat.animate(view)
                .rotation(rotate)
                .setInterpolator(new OvershootInterpolator())
                .setDuration(300)
                .start();
    }

    /**
     * Unselects the flash button and, if a controller is set, tells it the flash is off.
     */
    public void resetFlash() {
        flashButton.setSelected(false);
        if (controlListener != null) {
            controlListener.setFlashEnabled(flashButton.isSelected());
        }
    }
}
