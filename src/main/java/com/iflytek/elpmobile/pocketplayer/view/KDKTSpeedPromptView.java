/*
 * Overlay that briefly shows a new playback speed. It registers a handler for
 * SHOW_PLAY_SPEED_PROMPT on its observer and turns any Float payload into a call to
 * showPlaySpeedPrompt. That call sets the text, replays the prompt animation and hides the view
 * three seconds later. KDKTSpeedView posts this key with the chosen speed.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.event.view.KDKTObserverFrameLayout;

public class KDKTSpeedPromptView extends KDKTObserverFrameLayout {

    private TextView tvPlaySpeed;

    private Animation mAnimation;
    private Runnable mRunnable;

    public KDKTSpeedPromptView(Context context) {
        super(context);
        initView(context);
    }

    public KDKTSpeedPromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public KDKTSpeedPromptView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private  void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.kdkt_zb_speed_prompt_view, this, true);

        tvPlaySpeed = (TextView) findViewById(R.id.tv_play_speed);
        mAnimation = AnimationUtils.loadAnimation(context, R.anim.kdkt_zb_play_speed_prompt);

        // One runnable is kept so removeCallbacks can cancel a pending hide.
        mRunnable = () -> setVisibility(GONE);

        getObserver().addEventHandler(SHOW_PLAY_SPEED_PROMPT, msg -> {
            // Payloads other than Float are ignored.
            if(msg instanceof Float) {
                showPlaySpeedPrompt((Float) msg);
            }
        });
    }

    public static final String SHOW_PLAY_SPEED_PROMPT = "show_play_speed_prompt";

    public void showPlaySpeedPrompt(float speed) {
        // The speed becomes text by concatenation, e.g. 1.5f gives "1.5" and 2f gives "2.0", which
        // then fills the format string.
        tvPlaySpeed.setText(String.format(getResources().getString(R.string.kdkt_zb_play_speed_prompt), speed + ""));

        setVisibility(VISIBLE);

        clearAnimation();
        startAnimation(mAnimation);

        // Cancelling the earlier hide restarts the timer, so after two quick changes the prompt
        // stays until 3 s after the last one.
        removeCallbacks(mRunnable);
        postDelayed(mRunnable, 3000);
    }

}
