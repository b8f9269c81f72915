/*
 * Holds the take-picture, clip-picture and H5 guide steps and routes their callbacks. Take's
 * confirm hides the take step. Clip's confirm either hides this whole container, for
 * LIVE_HOMEWORK, or shows and starts the H5 guide. Close from any step hides the whole container.
 * setFromType forwards the source to the clip and take steps, and it also decides the clip confirm
 * branch.
 */
package com.iflytek.elpmobile.ailearning.searchtopic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.searchtopic.callback.DialogCallback;
import com.iflytek.elpmobile.framework.model.SearchTopicFromType;

public class AQGuideOptionView extends FrameLayout implements View.OnClickListener {

    /**
     * Used only by onClick below; no setter is shown.
     */
    DialogCallback listener;

    private AQGuideH5View h5View;
    private AQGuideClipPictureView clipView;
    private AQGuideTakePictureView takeView;

    /**
     * Null until setFromType is called. A null value is not LIVE_HOMEWORK, so clip confirm then
     * takes the H5 branch.
     */
    private SearchTopicFromType fromType;

    public AQGuideOptionView(@NonNull Context context) {
        this(context, null);
    }

    public AQGuideOptionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AQGuideOptionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ai_learning_ai_question_guide_option, this, true);
        initViews();
    }

    private void initViews() {
        h5View = findViewById(R.id.h5_view);
        clipView = findViewById(R.id.clip_view);
        takeView = findViewById(R.id.take_view);
        // The H5 guide reports only onClose here, which hides the whole container.
        h5View.setOnAQGuideListener(new DialogCallback() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onClose() {
                setVisibility(GONE);
            }
        });

        clipView.setOnAQGuideListener(new DialogCallback() {
            @Override
            public void onConfirm() {
                clipView.setVisibility(GONE);
                // For LIVE_HOMEWORK the guide ends after the clip step; any other source goes on
                // to the H5 guide, replayed from its start.
                if(fromType == SearchTopicFromType.LIVE_HOMEWORK){
                    setVisibility(GONE);
                }else{
                    h5View.setVisibility(VISIBLE);
                    h5View.startGuide();
                }
            }

            @Override
            public void onClose() {
                setVisibility(GONE);
            }
        });
        takeView.setOnAQGuideListener(new DialogCallback() {
            @Override
            public void onConfirm() {
                // Hides only the take step, leaving the clip step as the visible one.
                takeView.setVisibility(GONE);
            }

            @Override
            public void onClose() {
                setVisibility(GONE);
            }
        });


    }

    @Override
    public void onClick(View view) {
        // The close id reports onClose; any other clicked view reports onConfirm. Neither reports
        // when no listener is set.
        if (view.getId() == R.id.iv_close) {
            if (listener != null) {
                listener.onClose();
            }
        } else {
            if (listener != null) {
                listener.onConfirm();
            }
        }
    }

    /**
     * Also forwards the source to the clip and take steps, which choose their text and background
     * from it.
     */
    public void setFromType(SearchTopicFromType fromType) {
        this.fromType = fromType;
        clipView.setFromType(fromType);
        takeView.setFromType(fromType);
    }

    public void setVisible(int visibility) {
        // The take step shows over the clip step; the H5 guide stays hidden until the clip step's
        // confirm shows and starts it.
        h5View.setVisibility(GONE);
        clipView.setVisibility(visibility);
        takeView.setVisibility(visibility);
        setVisibility(visibility);
    }
}
