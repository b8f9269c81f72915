/*
 * Hosts one chat view, chosen at construction by KDKTConfig.isAiLearning: the sobot view when it
 * is set, otherwise the class chat view, placed at the bottom of the frame. Only one of the two
 * fields is ever non-null, so each method checks and forwards to whichever exists. Callers pass
 * the chat listener through setOnChatListener, open the chat through showChart and control
 * visibility through showChartView.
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
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.sobot.AISoBotChartView;

/**
 * 聊天室外层容器View，根据不同的问答类型加载不同的聊天View
 * <p>
 * desc   : 聊天室容器View
 */
public class AIChartContainerView extends FrameLayout {


    private KDKTAIClassChartView aiChartView;
    private AISoBotChartView soBotChartView;

    public AIChartContainerView(@NonNull Context context) {
        this(context, null);
    }

    public AIChartContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AIChartContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both children wrap their content and sit at the bottom of the frame.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        if (KDKTConfig.isAiLearning) {
            soBotChartView = new AISoBotChartView(context);
            addView(soBotChartView, params);
        } else {
            aiChartView = new KDKTAIClassChartView(context);
            addView(aiChartView, params);
        }
    }


    public void dismissSoBotDialog() {
        if (soBotChartView != null) {
            soBotChartView.dismissSoBotDialog();
        }
    }

    public void init() {
        // Only the class chat view needs init; in sobot mode this does nothing.
        if (aiChartView != null) {
            aiChartView.init();
        }
    }


    public void setOnChatListener(final OnAIChartListener listener) {
        if (soBotChartView != null) {
            // The wrapper lets callers pass null: click and close events are then dropped instead
            // of failing.
            soBotChartView.setChatListener(new OnAIChartListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onClick(view);
                    }
                }

                @Override
                public void onClose() {
                    if (listener != null) {
                        listener.onClose();
                    }
                }
            });
        }
        if (aiChartView != null) {
            // A click on the class chat view is reported as onClick, and the same listener is also
            // given to the view for its own events.
            aiChartView.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onClick(view);
                }
            });
            aiChartView.setOnAIChartListener(listener);
        }
    }

    /**
     * Blocks repeated showChart calls for three seconds.
     */
    private boolean showChart = false;

    public void showChart() {
        // The first call opens the chat and blocks later calls until the posted task clears the
        // flag 3000 ms later; a second tap after one second is ignored, while one after 3.5
        // seconds opens the chat again. In sobot mode it also records the ask-for-teacher
        // operation.
        if (showChart) {
            return;
        }
        showChart = true;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showChart = false;
            }
        }, 3000L);
        if (aiChartView != null) {
            aiChartView.checkOnlineAndShowChartDialog();
        } else if (soBotChartView != null) {
            soBotChartView.showSoBot();
            OperateRecordUtils.aiRecordAskForTeacher(null, 0);
        }
    }

    public void showChartView(boolean isShow) {
        // Visible only when isShow is true and the data allows it: the class chat view must pass
        // checkAssistantInfo, while in sobot mode the record or repository params for the current
        // class type must exist and allow answering; for any other class type the visibility stays
        // as it was.
        if (aiChartView != null) {
            setVisibility(aiChartView.checkAssistantInfo() && isShow  ? View.VISIBLE : View.GONE);
        } else {
            if (KDKTManager.getInstance().classType == ClassType.AIRECORD){
                setVisibility(KDKTManager.getInstance().aiRecord == null || !KDKTManager.getInstance().aiRecord.canShowAnswerQuestion() || !isShow ? View.GONE :
                        View.VISIBLE);
            }else if (KDKTManager.getInstance().classType == ClassType.REPOSITORY){
                setVisibility(KDKTManager.getInstance().repositoryParams == null || !KDKTManager.getInstance().repositoryParams.canShowAnswerQuestion() || !isShow ? View.GONE :
                        View.VISIBLE);
            }

        }
    }
}
