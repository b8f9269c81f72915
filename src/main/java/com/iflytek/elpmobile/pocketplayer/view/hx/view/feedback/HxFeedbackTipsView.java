/*
 * A feedback button that starts shifted left by the px250 dimension and slides into view when the
 * "HX_LIVE_SHOW_FEEDBACK_BTN" event arrives. It slides back out ten seconds after the last such
 * event. A tap that ClickUtils does not treat as a fast double click opens HxFeedbackDialog. After
 * that show call, DialogAspectJ is handed a join point built from the static part prepared at
 * class load. The handler and event registration come from AxObserverFramelayout.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.feedback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.event.view.AxObserverFramelayout;
import com.iflytek.elpmobile.pocketplayer.util.ClickUtils;
import com.iflytek.elpmobile.pocketplayer.util.DialogAspectJ;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

/**
 * 直播间反馈按钮
 */
public class HxFeedbackTipsView extends AxObserverFramelayout {

    /* AspectJ join point for showing the feedback dialog */
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        // Runs once at class load, so the static part exists before any click builds a JoinPoint
        // from it.
        ajc$preClinit();
    }

    private FrameLayout flFeedback;
    private TextView tvFeedback;

    /**
     * Hidden offset in pixels: the view rests at -mTranslationX while hidden and at 0 while shown.
     */
    private float mTranslationX;

    public HxFeedbackTipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("HxFeedbackTipsView.java", HxFeedbackTipsView.class);
        // Describes a call to HxFeedbackDialog.show() returning void. The click listener pairs it
        // with this view and the dialog instance.
        ajc$tjp_0 = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "show", "com.iflytek.elpmobile.pocketplayer.view.hx.view.feedback.HxFeedbackDialog", "", "",
                        "", "void"), 42);
    }

    @Override
    protected int bindLayout() {
        return R.layout.kdkt_zb_view_hx_feedback;
    }

    @Override
    protected void initViews(View parentView) {
        super.initViews(parentView);
        flFeedback = parentView.findViewById(R.id.fl_feedback);
        tvFeedback = parentView.findViewById(R.id.tv_feedback);
        tvFeedback.getPaint().setFakeBoldText(true);

        mTranslationX = getContext().getResources().getDimensionPixelSize(R.dimen.px250);
        // Starts hidden; only showFeedback brings it back to 0.
        setTranslationX(-mTranslationX);
        setOnClickListener(v -> {
            // Drops rapid repeated taps so a burst of clicks opens one dialog rather than several.
            if (!ClickUtils.isFastDoubleClick()) {
                HxFeedbackDialog tipsNotifyDialog = new HxFeedbackDialog(getContext());
                JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, tipsNotifyDialog);
                try {
                    tipsNotifyDialog.show();
                } finally {
                    // Placed in finally so DialogAspectJ is notified even if show() throws.
                    DialogAspectJ.aspectOf().onShowDialog(joinPoint);
                }
            }
        });
    }

    private void delayHide() {
        // Clears every pending callback and message on mHandler, so a new show event restarts the
        // ten-second timer instead of leaving an earlier hide queued.
        mHandler.removeCallbacksAndMessages(null);
        // Waits 10 * 1000 = 10,000 ms, then slides back to -mTranslationX over 500 ms.
        mHandler.postDelayed(() -> animate().translationX(-mTranslationX)
                .setDuration(500)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .start(), 10 * 1000);
    }

    @Override
    protected void setObserver() {
        super.setObserver();

        /*反馈按钮*/
        addEventHandler("HX_LIVE_SHOW_FEEDBACK_BTN", data -> showFeedback());
    }

    /**
     * Each event animates to 0 and then re-arms the hide. Two events three seconds apart keep the
     * button visible until ten seconds after the second one.
     */
    private void showFeedback() {
        animate().translationX(0f)
                .setDuration(500)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .start();

        delayHide();
    }
}
