/*
 * Shows how many coins an opened envelope gave. It listens for the show-result event to display
 * the count with a spinning image, a sound and a pop-in, and for the dismiss event to hide. A
 * main-thread handler hides the view 5 seconds after each show; tapping the dismiss area, the
 * dismiss event or detaching cancels that timer.
 */
package com.iflytek.elpmobile.pocketplayer.view.board.redenvelope;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.event.handler.EventHandlerWrapper;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;
import com.iflytek.elpmobile.pocketplayer.util.soundpool.HXSound;

/**
 * 打开红包的结果
 */
public class KDKTRedEnvelopeResultView extends KDKTBaseRedEnvelopeView implements View.OnClickListener {

    /**
     * Message code for the timed hide.
     */
    public static final int AUTO_DISMISS = 0;
    private ImageView ivResult;
    private TextView tvResult;

    private RedEnvelopeResult mResult;
    private Animation mRotateAnimation;

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case AUTO_DISMISS:
                    setVisibility(GONE);
                    break;
            }
        }
    };
    private View mDismiss;

    public KDKTRedEnvelopeResultView(@NonNull Context context) {
        this(context, null);
    }

    public KDKTRedEnvelopeResultView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTRedEnvelopeResultView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context)
                .inflate(R.layout.kdkt_zb_red_envelope_result_view, this, true);

        ivResult = findViewById(R.id.iv_result);
        tvResult = findViewById(R.id.tv_result);
        mDismiss = findViewById(R.id.view_dismiss);

        ViewUtils.setViewBackground(findViewById(R.id.ff_result_bg), R.drawable.kdkt_zb_red_envelope_result);

        mDismiss.setOnClickListener(this);

        // Two full turns every 5000 ms at constant speed about the image centre, repeating until
        // the animation is cleared.
        mRotateAnimation = new RotateAnimation(0, 360 * 2, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setFillAfter(true);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        mRotateAnimation.setDuration(5000);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setRepeatMode(Animation.RESTART);

        // Without an observer neither handler is registered, and the view only shows results
        // through direct calls.
        if (getObserver() != null) {
            getObserver().addEventHandler(KDKTRedEnvelopeInfoView.RED_ENVELOPE_SHOW_RESULT, new EventHandlerWrapper<RedEnvelopeResult>(RedEnvelopeResult.class) {
                @Override
                public void onData(RedEnvelopeResult result) {
                    showResult(result);
                }
            }).addEventHandler(KDKTRedEnvelopeInfoView.RED_ENVELOPE_DISMISS_RESULT, object -> dismissResult());
        }
    }

    public void showResult(RedEnvelopeResult result) {
        mResult = result;
        // A null result shows 0 coins.
        tvResult.setText(String.format(getResources().getString(R.string.kdkt_zb_red_envelope_count), mResult == null ? 0 : mResult.integral));
        ivResult.clearAnimation();
        ivResult.startAnimation(mRotateAnimation);
        showAnimation();
        HXSound.sound().load(R.raw.kdkt_win_score).play(getContext());
        if (mHandler != null) {
            // Removing the pending message first makes each new result restart the 5 s countdown,
            // so an older countdown cannot hide it early.
            mHandler.removeMessages(AUTO_DISMISS);
            mHandler.sendEmptyMessageDelayed(AUTO_DISMISS, 5000);
        }
    }

    /**
     * Unlike the timed hide, this also stops the rotation and the pop-in, and drops every pending
     * message.
     */
    public void dismissResult() {
        setVisibility(GONE);
        ivResult.clearAnimation();
        clearAnimation();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mDismiss.getId()) {
            dismissResult();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops pending hides so no message is handled after the view leaves the window.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDetachedFromWindow();
    }
}
