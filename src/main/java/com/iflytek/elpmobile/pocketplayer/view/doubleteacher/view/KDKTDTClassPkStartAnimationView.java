/*
 * Plays the PK start sequence: a looping 50-frame image animation runs while the two class names
 * slide in and back out. setQueueName stores the names, and startAnim writes them to the text
 * views, starts both slide chains and starts the frame animation. When the right name's slide-out
 * finishes, stopAnim stops the frames and calls the listener that was passed to startAnim.
 */
package com.iflytek.elpmobile.pocketplayer.view.doubleteacher.view;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.animation.AnimationHelpler;
import com.iflytek.elpmobile.pocketplayer.view.animation.drawable.AnimationDrawable;

public class KDKTDTClassPkStartAnimationView extends FrameLayout {

    /**
     * These names are held between setQueueName and startAnim. startAnim shows whatever is stored
     * here, which is null if setQueueName was never called.
     */
    private String mOutSideName;
    private String mOpponentName;
    private TextView mTvLeftName;
    private TextView mTvRightName;
    private ImageView mImageView;
    private AnimationDrawable mImgAnim;

    public KDKTDTClassPkStartAnimationView(@NonNull Context context) {
        this(context, null);
    }

    public KDKTDTClassPkStartAnimationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.kdkt_zb_dt_pk_start_animation_view, this, true);
        mImageView = findViewById(R.id.animation_view);
        mTvLeftName = findViewById(R.id.left_queue_name);
        mTvRightName = findViewById(R.id.right_queue_name);

        // resId is already filled at this point, because field initializers run after the super
        // constructor returns and before the rest of this body.
        mImgAnim = new AnimationDrawable(resId, mImageView);
        // 设置为50帧播放
        mImgAnim.setDelayMillis(60);
        // 3秒播放完成
        mImgAnim.setDuration(3000);
        // Fifty frames at 60 ms each make 3000 ms, which matches the duration set above. With
        // looping on, the frames repeat until stopAnim stops them.
        mImgAnim.setLoop(true);
    }

    public void setQueueName(String leftName, String rightName) {
        mOutSideName = leftName;
        mOpponentName = rightName;
    }

    public void startAnim(OnPKStartAnimationListener animationListener) {
        // Each call replaces the stored listener, so only the listener from the latest startAnim
        // is notified.
        mListener = animationListener;

        mImageView.clearAnimation();

        mTvLeftName.setText(mOutSideName);
        mTvRightName.setText(mOpponentName);

        // The left name slides in over 1500, then slides out over 1500. Its end triggers nothing
        // further, so this chain has no effect on when the listener fires.
        AnimationHelpler.onTransAnimationIn(mTvLeftName, 1500, new AnimationHelpler.KDKTAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AnimationHelpler.onTransAnimationOut(mTvLeftName, 1500, new AnimationHelpler.KDKTAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {

                    }
                });
            }
        });

        AnimationHelpler.onTransAnimationIn(mTvRightName, 1500, new AnimationHelpler.KDKTAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the right name's slide-out end calls stopAnim, so the listener fires after
                // the right-hand slide-in and slide-out have both finished.
                AnimationHelpler.onTransAnimationOut(mTvRightName, 1500, new AnimationHelpler.KDKTAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        stopAnim();
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {

                    }
                });
            }

        });

        // The frame animation starts after both slide chains are set up, so the frames and the
        // names run together.
        if (mImgAnim != null) {
            mImgAnim.start();
        }
    }

    private void stopAnim() {

        // The frames are stopped only if they are still running, but the listener is notified
        // either way.
        if (mImgAnim != null && mImgAnim.isRunning()) {
            mImgAnim.stop();
        }

        if (mListener != null) {
            mListener.onAnimationEnd();
        }
    }

    /**
     * Fifty frame drawables, numbered 00 to 49, which the constructor hands to mImgAnim.
     */
    private int[] resId =
            {
                    R.drawable.kdkt_zb_dt_pk_start_vs_00, R.drawable.kdkt_zb_dt_pk_start_vs_01, R.drawable.kdkt_zb_dt_pk_start_vs_02, R.drawable.kdkt_zb_dt_pk_start_vs_03, R.drawable.kdkt_zb_dt_pk_start_vs_04,
                    R.drawable.kdkt_zb_dt_pk_start_vs_05, R.drawable.kdkt_zb_dt_pk_start_vs_06, R.drawable.kdkt_zb_dt_pk_start_vs_07, R.drawable.kdkt_zb_dt_pk_start_vs_08, R.drawable.kdkt_zb_dt_pk_start_vs_09,
                    R.drawable.kdkt_zb_dt_pk_start_vs_10, R.drawable.kdkt_zb_dt_pk_start_vs_11, R.drawable.kdkt_zb_dt_pk_start_vs_12, R.drawable.kdkt_zb_dt_pk_start_vs_13, R.drawable.kdkt_zb_dt_pk_start_vs_14,
                    R.drawable.kdkt_zb_dt_pk_start_vs_15, R.drawable.kdkt_zb_dt_pk_start_vs_16, R.drawable.kdkt_zb_dt_pk_start_vs_17, R.drawable.kdkt_zb_dt_pk_start_vs_18, R.drawable.kdkt_zb_dt_pk_start_vs_19,
                    R.drawable.kdkt_zb_dt_pk_start_vs_20, R.drawable.kdkt_zb_dt_pk_start_vs_21, R.drawable.kdkt_zb_dt_pk_start_vs_22, R.drawable.kdkt_zb_dt_pk_start_vs_23, R.drawable.kdkt_zb_dt_pk_start_vs_24,
                    R.drawable.kdkt_zb_dt_pk_start_vs_25, R.drawable.kdkt_zb_dt_pk_start_vs_26, R.drawable.kdkt_zb_dt_pk_start_vs_27, R.drawable.kdkt_zb_dt_pk_start_vs_28, R.drawable.kdkt_zb_dt_pk_start_vs_29,
                    R.drawable.kdkt_zb_dt_pk_start_vs_30, R.drawable.kdkt_zb_dt_pk_start_vs_31, R.drawable.kdkt_zb_dt_pk_start_vs_32, R.drawable.kdkt_zb_dt_pk_start_vs_33, R.drawable.kdkt_zb_dt_pk_start_vs_34,
                    R.drawable.kdkt_zb_dt_pk_start_vs_35, R.drawable.kdkt_zb_dt_pk_start_vs_36, R.drawable.kdkt_zb_dt_pk_start_vs_37, R.drawable.kdkt_zb_dt_pk_start_vs_38, R.drawable.kdkt_zb_dt_pk_start_vs_39,
                    R.drawable.kdkt_zb_dt_pk_start_vs_40, R.drawable.kdkt_zb_dt_pk_start_vs_41, R.drawable.kdkt_zb_dt_pk_start_vs_42, R.drawable.kdkt_zb_dt_pk_start_vs_43, R.drawable.kdkt_zb_dt_pk_start_vs_44,
                    R.drawable.kdkt_zb_dt_pk_start_vs_45, R.drawable.kdkt_zb_dt_pk_start_vs_46, R.drawable.kdkt_zb_dt_pk_start_vs_47, R.drawable.kdkt_zb_dt_pk_start_vs_48, R.drawable.kdkt_zb_dt_pk_start_vs_49
            };


    private OnPKStartAnimationListener mListener;

    /**
     * Callback for the end of the start sequence. stopAnim calls it once the right name has slid
     * out.
     */
    public interface OnPKStartAnimationListener {
        void onAnimationEnd();
    }
}
