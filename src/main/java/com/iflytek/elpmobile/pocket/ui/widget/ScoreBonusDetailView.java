/*
 * A vertical LinearLayout that inflates a bonus row layout into itself and shows a knowledge
 * point's name and score, both set through onFillView.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocket.R;

public class ScoreBonusDetailView extends LinearLayout {

    private Context mContext;

    private TextView mKnowledgeNameTv;
    private TextView mKnowledgeScoreTv;

    public ScoreBonusDetailView(Context context) {
        this(context, null);
    }

    public ScoreBonusDetailView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScoreBonusDetailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Passing this as root attaches the inflated children to this view, so initView can look
        // them up.
        LayoutInflater.from(mContext).inflate(R.layout.bonus_detail_view, this);
        this.setOrientation(VERTICAL);
        initView();
    }

    private void initView() {
        mKnowledgeNameTv = findViewById(R.id.bonus_knowledge_name_tv);
        mKnowledgeScoreTv = findViewById(R.id.bonus_knowledge_score_tv);
    }

    /**
     * Overwrites both texts each call; the score is shown exactly as the string given.
     */
    public void onFillView(String knodeName, String knodeScore) {
        mKnowledgeNameTv.setText(knodeName);
        mKnowledgeScoreTv.setText(knodeScore);
    }
}
