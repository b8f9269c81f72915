/*
 * Draws one study point (an AIStudy) in the task list, with its subject name, a tag and an icon
 * that follow the point's isPassed flag, a done marker, and an animated progress icon while it
 * plays. The adapter calls setAIAction on every bind and then calls showBackBg, so showBackBg
 * decides the final background. Whether the icon and tag appear depends on the shared record held
 * by KDKTManager, not on the study itself.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.studylist;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.model.AIAction;
import com.iflytek.elpmobile.pocketplayer.model.AIRecord;
import com.iflytek.elpmobile.pocketplayer.model.AIStudy;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;

/**
 * 预习任务Item
 */
public class AIClassStudyTaskItemView extends LinearLayout {

    private ImageView ivIcon;

    private TextView tvName;
    private ImageView ivPlay;
    private TextView tvTag;
    private View rlDone;
    /**
     * Kept for the ViewUtils background calls and for the tag drawable lookup.
     */
    private Context context;

    public AIClassStudyTaskItemView(Context context) {
        this(context, null);
    }

    public AIClassStudyTaskItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AIClassStudyTaskItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        ViewUtils.setViewBackground(context, this, R.drawable.kdkt_zb_ai_study_task_list_item_bg_nor);
        LayoutInflater.from(context).inflate(R.layout.kdkt_zb_ai_study_task_list_study_item_view, this, true);

        ivIcon = findViewById(R.id.iv_study_icon);
        tvName = findViewById(R.id.tv_study_name);
        ivPlay = findViewById(R.id.iv_study_play);
        tvTag = findViewById(R.id.tvTag);
        rlDone = findViewById(R.id.rlDone);
    }

    /**
     * study must be non-null, because its isPassed and subjectName are read directly. canPlayed
     * becomes the row's enabled state, and isDone only matters while the row is not playing.
     */
    public void setAIAction(AIAction action, AIStudy study, boolean canPlayed, boolean isDone, boolean isCurrentPlaying) {
        ivPlay.clearAnimation();
        setEnabled(canPlayed);
        AIRecord aiRecord=KDKTManager.getInstance().aiRecord;
        // The icon and tag are shown only when a shared record exists and has an atlas. Even when
        // they are hidden, their image and text are still filled in below.
        boolean isShow = aiRecord!=null && KDKTManager.getInstance().aiRecord.hasAtlas() ;
        ivIcon.setVisibility(isShow?VISIBLE:GONE);
        tvTag.setVisibility(isShow?VISIBLE:GONE);
        ivIcon.setImageResource(study.isPassed? R.drawable.kdkt_zb_ai_done:R.drawable.kdkt_zb_ai_correct);
        // A null or empty subject name shows as empty text.
        tvName.setText(TextUtils.isEmpty(study.subjectName)? "" : study.subjectName);

        // When not playing, the row shows the done marker according to isDone, uses the normal
        // background and hides the play icon. When playing, the done marker is hidden even if
        // isDone is true, and the row gets the highlighted background and the progress animation.
        if (!isCurrentPlaying){
            ivPlay.setVisibility(GONE);
            rlDone.setVisibility(isDone ? VISIBLE : GONE);
            setBackgroundResource(R.drawable.kdkt_zb_ai_study_task_list_item_bg_nor);
        } else {
            ivPlay.setVisibility(VISIBLE);
            rlDone.setVisibility(GONE);
            setBackgroundResource(R.drawable.kdkt_zb_ai_study_task_bg);
            ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.kdkt_zb_sdk_study_progress));
            Drawable drawable = ivPlay.getDrawable();
            // The animation is started only if the progress resource is an AnimationDrawable.
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).start();
            }
        }
        // The tag text and background follow isPassed, just as the icon image does.
        if (study.isPassed){
            tvTag.setText("重点强化");
            tvTag.setBackgroundResource(R.drawable.kdkt_zb_shape_rec_ff9b16_8);
        } else {
            tvTag.setText("薄弱点");
            tvTag.setBackground(ContextCompat.getDrawable(context, R.drawable.correct_bg));
        }
    }

    /**
     * true restores the normal item background through ViewUtils, and false removes the background
     * entirely. Because the adapter calls this right after setAIAction, the background set here is
     * the one the row ends with.
     */
    public void showBackBg(boolean isShow) {
        if (isShow) {
            ViewUtils.setViewBackground(context, this, R.drawable.kdkt_zb_ai_study_task_list_item_bg_nor);
        } else {
            setBackground(null);
        }
    }
}
