/*
 * Shows a tip image that slides in from the right when the "HX_LIVE_PK_MEMBER_JOIN" event arrives,
 * and slides back out after three seconds. initViews loads the image and starts the view hidden,
 * and setObserver wires the event to showTips. showTips uses the private two-argument
 * setTranslationX to park the view one width to the right, then animates it to 0 over 500 ms and
 * schedules hideTip on mHandler. hideTip animates the view back out and sets it GONE when the
 * animation ends.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.event.view.AxObserverFramelayout;
import com.iflytek.elpmobile.pocketplayer.interfaces.AxDelegate;
import com.iflytek.elpmobile.pocketplayer.util.ObjectAnimationUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;

/**
 * pk 成员加入提示
 */
public class KDKTHxPkMemberJoinView extends AxObserverFramelayout {

    private ImageView ivTips;

    public KDKTHxPkMemberJoinView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int bindLayout() {
        return R.layout.kdkt_zb_hx_pk_member_join_view;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        ivTips = view.findViewById(R.id.iv_tips);
        ViewUtils.setImageViewSrc(ivTips, R.drawable.kdkt_zb_hx_live_pk_member_join);
        // Starting GONE lets the visibility check in showTips pass the first event.
        setVisibility(GONE);
    }

    @Override
    protected void setObserver() {
        super.setObserver();

        addEventHandler("HX_LIVE_PK_MEMBER_JOIN", this::showTips);
    }

    public void showTips(Object data) {
        // While a tip is on screen, repeated events are ignored and no second hide is scheduled.
        if (getVisibility() == VISIBLE) {
            return;
        }

        // This is the private overload below, not View.setTranslationX; the slide-in only runs
        // once the view has been placed off-screen.
        setTranslationX(getWidth(), () -> {
            setVisibility(VISIBLE);

            ObjectAnimator.ofFloat(this, "translationX", getWidth(), 0)
                    .setDuration(500)
                    .start();
        });

        // The 3000 ms starts counting from this call, so it includes the 500 ms slide-in.
        mHandler.postDelayed(this::hideTip, 3000);
    }

    private void hideTip() {
        if (getVisibility() == GONE) {
            return;
        }

        // With a single value, the animation starts from the current offset and ends at the full
        // width, which moves the view fully to the right.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationX", getWidth())
                .setDuration(500);
        animator.addListener(new ObjectAnimationUtils.CommonAnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }
        });

        animator.start();
    }

    private void setTranslationX(float translationX, AxDelegate.Action action) {
        // A nonzero offset means an earlier hide already left the view off-screen, so the action
        // can run at once.
        if (getTranslationX() != 0) {
            if (action != null) {
                action.invoke();
            }
            return;
        }

        // Visible but transparent so the view is laid out without flashing at offset 0; post reads
        // getWidth later on the UI thread, then sets the offset and restores alpha.
        setVisibility(VISIBLE);
        setAlpha(0f);
        post(() -> {
            setTranslationX(getWidth());
            setAlpha(1f);

            if (action != null) {
                action.invoke();
            }
        });
    }
}
