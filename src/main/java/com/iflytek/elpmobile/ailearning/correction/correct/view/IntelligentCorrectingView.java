/*
 * Draws a scanning effect with two layered images: a scan bar that sweeps top to bottom in a
 * repeating translate animation, and a frame image that cycles through a fixed list of drawables.
 * setScanning is the single entry point. It shows or hides the view, clears any running translate
 * animation, and, when turning on, starts both effects afresh.
 */
package com.iflytek.elpmobile.ailearning.correction.correct.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.pocketplayer.view.animation.drawable.AnimationDrawableImageView;

public class IntelligentCorrectingView extends FrameLayout {

    private ImageView scanImageView;

    private AnimationDrawableImageView correctingImageView;

    /**
     * Frames in playback order. With 40 frames and a delay of 40 ms, one loop lasts 1600 ms,
     * slightly longer than the 1500 ms scan sweep, so the two effects do not stay in step.
     */
    private int[] frameIds = new int[]{
            R.drawable.kdkt_zb_ai_scan_00000,
            R.drawable.kdkt_zb_ai_scan_00001,
            R.drawable.kdkt_zb_ai_scan_00002,
            R.drawable.kdkt_zb_ai_scan_00003,
            R.drawable.kdkt_zb_ai_scan_00004,
            R.drawable.kdkt_zb_ai_scan_00005,
            R.drawable.kdkt_zb_ai_scan_00006,
            R.drawable.kdkt_zb_ai_scan_00007,
            R.drawable.kdkt_zb_ai_scan_00008,
            R.drawable.kdkt_zb_ai_scan_00009,
            R.drawable.kdkt_zb_ai_scan_00010,
            R.drawable.kdkt_zb_ai_scan_00011,
            R.drawable.kdkt_zb_ai_scan_00012,
            R.drawable.kdkt_zb_ai_scan_00013,
            R.drawable.kdkt_zb_ai_scan_00014,
            R.drawable.kdkt_zb_ai_scan_00015,
            R.drawable.kdkt_zb_ai_scan_00016,
            R.drawable.kdkt_zb_ai_scan_00017,
            R.drawable.kdkt_zb_ai_scan_00018,
            R.drawable.kdkt_zb_ai_scan_00019,
            R.drawable.kdkt_zb_ai_scan_00020,
            R.drawable.kdkt_zb_ai_scan_00021,
            R.drawable.kdkt_zb_ai_scan_00022,
            R.drawable.kdkt_zb_ai_scan_00023,
            R.drawable.kdkt_zb_ai_scan_00024,
            R.drawable.kdkt_zb_ai_scan_00025,
            R.drawable.kdkt_zb_ai_scan_00026,
            R.drawable.kdkt_zb_ai_scan_00027,
            R.drawable.kdkt_zb_ai_scan_00028,
            R.drawable.kdkt_zb_ai_scan_00029,
            R.drawable.kdkt_zb_ai_scan_00030,
            R.drawable.kdkt_zb_ai_scan_00031,
            R.drawable.kdkt_zb_ai_scan_00032,
            R.drawable.kdkt_zb_ai_scan_00033,
            R.drawable.kdkt_zb_ai_scan_00034,
            R.drawable.kdkt_zb_ai_scan_00035,
            R.drawable.kdkt_zb_ai_scan_00036,
            R.drawable.kdkt_zb_ai_scan_00037,
            R.drawable.kdkt_zb_ai_scan_00038,
            R.drawable.kdkt_zb_ai_scan_00039};

    public IntelligentCorrectingView(@NonNull Context context) {
        this(context, null);
    }

    public IntelligentCorrectingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IntelligentCorrectingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View rootView = LayoutInflater.from(context).inflate(R.layout.ai_learning_correction_correcting_view, this, true);

        scanImageView = rootView.findViewById(R.id.iv_correcting_scan);

        correctingImageView = rootView.findViewById(R.id.iv_correcting);
    }

    public void setScanning(boolean scanning) {

        // Visibility follows the flag here as well as in the container, so this view can be used
        // on its own.
        setVisibility(scanning ? View.VISIBLE : View.GONE);

        // Clearing first means a repeated setScanning(true) replaces the running translate
        // animation instead of stacking a second one, and setScanning(false) stops it.
        scanImageView.clearAnimation();
        correctingImageView.clearAnimation();

        if (scanning) {
            // X stays at 0. Y runs from -1 to 1 times the parent's height, so the bar starts one
            // parent height above its laid-out place and ends one below, crossing the whole view.
            Animation scanAnimation = new TranslateAnimation(
                    Animation.ABSOLUTE, 0f,
                    Animation.ABSOLUTE, 0f,
                    Animation.RELATIVE_TO_PARENT, -1f,
                    Animation.RELATIVE_TO_PARENT, 1f);
            // Each sweep takes 1.5 s and restarts from the top without end, until the next
            // setScanning call clears it.
            scanAnimation.setDuration(1500);
            scanAnimation.setRepeatCount(Animation.INFINITE);
            scanAnimation.setRepeatMode(Animation.RESTART);
            scanImageView.startAnimation(scanAnimation);


            // The chained setters configure the frame image to loop through frameIds with a 40 ms
            // delay before start. This setup is done again on every call with scanning true.
            correctingImageView
                    .setAnimationDrawable(frameIds)
                    .setLoop(true)
                    .setDelayMillis(40)
                    .start();
        }
    }
}
