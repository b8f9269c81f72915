/*
 * Wraps one of two chat entry views and forwards calls to it. The choice is made once, at
 * construction, from KDKTConfig.isAiLearning, so exactly one of soBotChartView and aiChartView is
 * non-null, and each public method acts only on the one that exists. showChart ignores repeated
 * calls for 3 seconds using a flag that a posted callback clears. showChartView sets the
 * container's visibility from the AI view's own check, or from the class type and record held by
 * KDKTManager.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.main.KDKTConfig;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.model.ClassType;

public class AIChartNewContainerView extends FrameLayout {

    private AISobotNewChartView soBotChartView;
    private KDKTAIClassChartView aiChartView;
    /**
     * Debounce flag for showChart: set on an accepted call and reset by a callback posted 3000 ms
     * later.
     */
    private boolean showChart = false;

    public AIChartNewContainerView(@NonNull Context context) {
        this(context, null);
    }

    public AIChartNewContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AIChartNewContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The child is sized to its content and pinned to the bottom of the frame.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        if (KDKTConfig.isAiLearning) {
            soBotChartView = new AISobotNewChartView(context);
            addView(soBotChartView, layoutParams);
        } else {
            aiChartView = new KDKTAIClassChartView(context);
            addView(aiChartView, layoutParams);
        }
    }


    public void dismissSoBotDialog() {
        if (soBotChartView != null) {
            soBotChartView.dismissSoBotDialog();
        }
    }

    public void init() {
        if (aiChartView != null) {
            aiChartView.init();
        }
    }

    public void setOnChatListener(OnAIChartListener listener) {
        if (soBotChartView != null) {
            // The listener is wrapped so that a null listener is tolerated; each callback is
            // forwarded only when listener is non-null.
            soBotChartView.setChatListener(new OnAIChartListener() {
                @Override
                public void onEnterVipCenter(String vipId) {
                    if (listener != null) {
                        listener.onEnterVipCenter(vipId);
                    }
                }

                @Override
                public void onCheckFail() {
                    if (listener != null) {
                        listener.onCheckFail();
                    }
                }

                @Override
                public void onClose() {
                    if (listener != null) {
                        listener.onClose();
                    }
                }

                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onClick(view);
                    }
                }
            });
        }
        if (aiChartView != null) {
            // For the AI view, clicks arrive through the view's own click listener, and the same
            // listener is also handed to the view for its chart callbacks.
            aiChartView.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onClick(view);
                }
            });
            aiChartView.setOnAIChartListener(listener);
        }
    }


    public void showChart(int openMode) {
        // Example: calls at 0 ms and 1000 ms; the second returns here, and a call after 3000 ms is
        // accepted again.
        if (showChart) {
            return;
        }
        showChart = true;
        postDelayed(() -> showChart = false, 3000L);

        if (aiChartView != null) {
            aiChartView.checkOnlineAndShowChartDialog();
        } else if (soBotChartView != null) {
            soBotChartView.showSoBot(openMode);
        }
    }

    /**
     * @param show true 应当显示
     */
    public void showChartView(boolean show) {
        if (aiChartView != null) {
            // AI
            int visibility = aiChartView.checkAssistantInfo() && show ? VISIBLE : GONE;
            setVisibility(visibility);
        } else {
            // For a class type other than AIRECORD or REPOSITORY, the visibility is left as it
            // was.
            if (KDKTManager.getInstance().classType == ClassType.AIRECORD) {
                boolean visible = KDKTManager.getInstance().aiRecord != null
                        && KDKTManager.getInstance().aiRecord.canShowAnswerQuestion()
                        && show;
                setVisibility(visible ? VISIBLE : GONE);
            } else if (KDKTManager.getInstance().classType == ClassType.REPOSITORY) {
                boolean visible = KDKTManager.getInstance().repositoryParams != null
                        && KDKTManager.getInstance().repositoryParams.canShowAnswerQuestion()
                        && show;
                setVisibility(visible ? VISIBLE : GONE);
            }
        }
    }
}
