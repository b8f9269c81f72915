/*
 * Card that flips between a front and a back face every three seconds and shows the user's credits
 * and energy title; tapping it opens the linked feature. A main-thread Handler drives the loop:
 * each flip() call clears pending posts, schedules the next call and swaps which face the out and
 * in animators target, tracked by flipped. Detaching stops the loop and drops the animators, and
 * reattaching reloads them and restarts flipping. The text only changes when updateCredits() is
 * called, which reads from CreditsManager.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.app.zxcorelib.model.menu.MenuInfo;
import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.manager.CreditsManager;
import com.iflytek.elpmobile.framework.utils.ClickFilter;

public class CreditBrandView extends FrameLayout implements View.OnClickListener {

    private RelativeLayout container;
    private TextView creditsText;
    private TextView energyText;
    private RelativeLayout frontLayout;
    private RelativeLayout backLayout;
    private AnimatorSet outAnimator;
    private AnimatorSet inAnimator;
    /**
     * Starts true so the first flip() from initViews turns the front face out and the back face
     * in.
     */
    private boolean flipped = true;
    private Handler handler = new Handler(Looper.getMainLooper());

    public CreditBrandView(@NonNull Context context) {
        this(context, null);
    }

    public CreditBrandView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CreditBrandView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View rootView = inflater.inflate(R.layout.view_rq_credit_brand_enter, this, true);
        container = rootView.findViewById(R.id.rl_container);
        creditsText = rootView.findViewById(R.id.tv_credits);
        energyText = rootView.findViewById(R.id.tv_energy);
        frontLayout = rootView.findViewById(R.id.rl_front);
        backLayout = rootView.findViewById(R.id.rl_back);
        container.setOnClickListener(this);
        loadAnimators();
        applyCameraDistance();
        flip();
    }

    private void loadAnimators() {
        outAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.ax_energy_board_anim_out);
        inAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.ax_energy_board_anim_in);
    }

    private void applyCameraDistance() {
        // Multiplying by density gives the same visual perspective on every screen, e.g. density 3
        // gives 48000. A large camera distance keeps the rotating faces from stretching toward the
        // viewer.
        int distance = 16000;
        float scale = getResources().getDisplayMetrics().density * distance;
        backLayout.setCameraDistance(scale);
        frontLayout.setCameraDistance(scale);
    }

    public void flip() {
        // Clearing first keeps a single pending loop even when flip() is called again from outside
        // or on reattach. Both animators must be loaded, which holds from construction until a
        // detach and again after the next attach.
        handler.removeCallbacksAndMessages(null);
        //    为积分翻转板子自动翻转looper, 3秒间隔
        handler.postDelayed(()->{
            flip();
        }, 3000);
        if (!flipped) {
            outAnimator.setTarget(backLayout);
            inAnimator.setTarget(frontLayout);
            outAnimator.start();
            inAnimator.start();
            // 将翻转状态改为反转状态
            flipped = true;
        } else {
            outAnimator.setTarget(frontLayout);
            inAnimator.setTarget(backLayout);
            outAnimator.start();
            inAnimator.start();
            // 将翻转状态改为非反转状态
            flipped = false;
        }
    }

    public void updateCredits() {
        // Appending an empty string passes text; a bare int would be taken as a string resource
        // id.
        creditsText.setText(CreditsManager.getInstance().getCredit() + "");
        energyText.setText(CreditsManager.getInstance().getEnergyTitle());
    }

    @Override
    public void onClick(View v) {
        // The filter is keyed on the container id, so a tap within one second of the previous one
        // is ignored.
        if (ClickFilter.isRapidKeyClickWithin(R.id.rl_container, 1000L)) {
            return;
        }
        if (v.getId() == R.id.rl_container) {
            // The report is sent even when no menu info is available and nothing opens.
            EmbeddingPointReporter.reportTaskAndSign();
            MenuInfo menuInfo = CreditsManager.getInstance().getMenuInfo();
            if (menuInfo == null) {
                return;
            }
            PlugManager.getInstance().dispatch(getContext(), menuInfo.getProductId(), "rq", menuInfo.getInternalLink(), menuInfo.getExternalLink());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After a detach the animators were released and the loop stopped; restore both here.
        if (outAnimator == null || inAnimator == null) {
            loadAnimators();
            flip();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (outAnimator != null) {
            // Nulling the animators is what tells onAttachedToWindow to reload them and restart
            // the loop.
            outAnimator.cancel();
            outAnimator = null;
        }
        if (inAnimator != null) {
            inAnimator.cancel();
            inAnimator = null;
        }
    }
}
