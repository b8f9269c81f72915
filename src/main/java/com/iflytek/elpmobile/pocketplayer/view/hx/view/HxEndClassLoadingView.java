/*
 * Full-screen loading screen for the class-finish step, hidden until the
 * HX_LIVE_SHOW_CLASS_FINISH_LOADING event arrives. A true payload shows it and starts a tick that
 * re-posts itself, moving the bar up one percent every 50 ms. A false payload cancels pending
 * ticks, jumps to 100% and hides the view 100 ms later.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.event.view.AxObserverFramelayout;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;
import com.iflytek.elpmobile.pocketplayer.util.WebPaUtils;
import com.iflytek.elpmobile.pocketplayer.view.RGB565ImageView;

public class HxEndClassLoadingView extends AxObserverFramelayout {

    private ImageView ivLoading;
    private ImageView ivLoadingBg;
    private ProgressBar mProgressBar;
    private TextView tvProgress;
    /**
     * Not reset when loading is hidden, so a later true event continues counting from where the
     * previous run stopped.
     */
    private int mProgress = 0;
    private RGB565ImageView ivBg;

    public HxEndClassLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int bindLayout() {
        return R.layout.kdkt_zb_hx_end_class_loading_view;
    }

    @Override
    protected void initViews(View rootView) {
        ivLoading = rootView.findViewById(R.id.iv_loading);
        ivLoadingBg = rootView.findViewById(R.id.iv_loading_bg);
        mProgressBar = rootView.findViewById(R.id.progress_bar);
        tvProgress = rootView.findViewById(R.id.tv_progress);

        ivBg = rootView.findViewById(R.id.iv_bg);
        ViewUtils.setViewBackground(ivBg, R.drawable.kdkt_zb_hx_live_end_bg);
        ViewUtils.setImageViewSrc(ivLoadingBg, R.drawable.kdkt_zb_end_class_loading_bg);
        WebPaUtils.loadFromRawResource(ivLoading, R.raw.kdkt_zb_end_class_loading);
        setVisibility(GONE);
    }

    private void addProgress() {
        // Post-increment: the first call shows 0% and leaves mProgress at 1, so reaching 100 takes
        // 100 ticks, about five seconds.
        int per = mProgress ++;
        // Stops at 100 without displaying it, leaving the bar at 99% until a false event sets
        // 100%.
        if (per >= 100) {
            mHandler.removeCallbacksAndMessages(null);
            return;
        }
        mProgressBar.setProgress(per);
        tvProgress.setText(String.valueOf(per) + "%");

        mHandler.postDelayed(this::addProgress, 50);
    }

    private void showLoading(Object o) {
        // Non-Boolean or null payloads are ignored.
        if (!(o instanceof Boolean)) {
            return;
        }

        if ((boolean) o) {
            setVisibility(VISIBLE);
            addProgress();
        } else {
            // Cancels any pending tick first, so the 100% just set is not overwritten by a lower
            // value.
            mHandler.removeCallbacksAndMessages(null);
            mProgressBar.setProgress(100);
            tvProgress.setText("100%");
            mHandler.postDelayed(() -> setVisibility(GONE), 100);
        }
    }

    @Override
    protected void setObserver() {
        addEventHandler("HX_LIVE_SHOW_CLASS_FINISH_LOADING", this::showLoading);
    }
}
