/*
 * Draws one study action as a horizontal row with a short icon label, a name and a play indicator.
 * The owner calls setAIAction on each bind, passing whether this row is the current action and
 * whether that action is playing. Those two flags decide the enabled state, the colours, the dot
 * background and whether the play icon shows a static video image or a running animation.
 * setActionInfo picks the two texts from the action's kind checks, in a fixed priority order, and
 * sets the icon frame's padding.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.studylist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.model.AIAction;

/**
 * 预习任务ViewItem
 */
public class AIClassStudyItemView extends LinearLayout {

    /**
     * Frame around the icon label; setActionInfo sets its padding on every bind, so an earlier
     * padding never carries over.
     */
    private FrameLayout flIcon;

    private TextView tvIcon;

    private TextView tvName;
    private ImageView ivPlay;

    public AIClassStudyItemView(Context context) {
        this(context, null);
    }

    public AIClassStudyItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AIClassStudyItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The row's own orientation, gravity and background are set in code, because the inflated
        // layout is attached as children of this view.
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.drawable.kdkt_zb_ai_study_list_item_bg);
        LayoutInflater.from(context).inflate(R.layout.kdkt_zb_ai_study_list_study_item_view, this, true);

        flIcon = findViewById(R.id.fl_icon);
        tvIcon = findViewById(R.id.tv_study_icon);
        tvName = findViewById(R.id.tv_study_name);
        ivPlay = findViewById(R.id.iv_study_play);
    }

    /**
     * A null action hides the row but still clears its texts. The row is enabled only when it is
     * current and not playing: isCurrent=true with isCurrentPlaying=false gives an enabled row,
     * while both true gives a disabled row with an animating play icon.
     */
    public void setAIAction(AIAction action, boolean isCurrent, boolean isCurrentPlaying) {
        setVisibility(action == null ? GONE : VISIBLE);
        // Drops any view animation left on the play icon before the row is reconfigured.
        ivPlay.clearAnimation();
        setEnabled(isCurrent && !isCurrentPlaying);
        setActionInfo(action);
        // Non-current rows use white with alpha 0x3d, which is about 24% opacity, so their label
        // looks dimmed.
        tvIcon.setTextColor(isCurrent ? Color.parseColor("#ffffff") : Color.parseColor("#3dffffff"));
        tvIcon.setBackgroundResource(isCurrent ? R.drawable.kdkt_zb_ai_class_study_item_dot : R.drawable.kdkt_zb_ai_class_study_item_darkdot);
        tvName.setTextColor(isCurrent ? Color.parseColor("#ffffff") : Color.parseColor("#444444"));

        // Only the current row shows the play icon, but the drawable below is still chosen for
        // hidden rows.
        ivPlay.setVisibility(isCurrent ? VISIBLE : GONE);
        if (!isCurrentPlaying) {
            ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.kdkt_zb_ai_video_icon));
        } else {
            ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.kdkt_zb_sdk_study_progress));
            Drawable drawable = ivPlay.getDrawable();
            // The animation is started only if the resource inflates to an AnimationDrawable; any
            // other drawable is shown as it is.
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).start();
            }
        }

    }

    /**
     * Both texts are cleared first so a reused row never keeps old labels. A null action returns
     * straight after, leaving the icon padding unchanged.
     */
    private void setActionInfo(AIAction action) {
        tvIcon.setText("");
        tvName.setText("");
        if (action == null) {
            return;
        }

        // The correction-resource check wins over the study, practise and test checks. For a
        // correction resource the icon text stays empty, and the name is set only for the two
        // sub-kinds tested here, so any other correction kind shows no name.
        if (action.isCorrectResource()){
            if (action.isWrongExerciseCorrect()) {
                tvName.setText("错题订正");
            } else if (action.isSimilarWrongExercise()) {
                tvName.setText("相似题检验");
            }
        } else if (action.isStudyAction()) {
            tvIcon.setText("学");
            tvName.setText("知识点学习");
        } else if (action.isPractiseAction()) {
            tvIcon.setText("练");
            tvName.setText("巩固训练");
        } else if (action.isTestAction()) {
            tvIcon.setText("测");
            tvName.setText("强化检验");
        }
        //四周内边距
        int padding = action.isCorrectResource() ? getResources().getDimensionPixelSize(R.dimen.px9) : 0;
        // Correction resources get px9 padding on all four sides and every other action gets 0.
        flIcon.setPadding(padding, padding, padding, padding);
    }

}
