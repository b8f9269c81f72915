/*
 * Runs a spinning-circle loading indicator with a text label, both found under a given parent
 * view. startRotation and clearRotation both post to the circle's message queue, so they run on
 * the UI thread in call order.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;

public class LoadingAnimator {

    private ImageView bigCircle;
    private TextView loadingText;

    private Context context;

    public LoadingAnimator(View parent) {
        context = parent.getContext();

        bigCircle = (ImageView) parent.findViewById(R.id.big_circle);
        loadingText = (TextView) parent.findViewById(R.id.loading_text);
    }

    public void clearRotation() {
        bigCircle.post(new Runnable() {
            @Override
            public void run() {
                bigCircle.clearAnimation();
            }
        });

    }

    public void setLoadingText(String text) {
        // Not posted, unlike the rotation calls, so this must be called on the UI thread.
        loadingText.setText(text);
    }

    public void startRotation() {
        final Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_round_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        // Keeps the rotation speed constant over each cycle, replacing any interpolator set in the
        // animation resource.
        animation.setInterpolator(lin);

        if (animation != null) {
            bigCircle.post(new Runnable() {
                @Override
                public void run() {
                    bigCircle.startAnimation(animation);
                }
            });
        }
    }

}
