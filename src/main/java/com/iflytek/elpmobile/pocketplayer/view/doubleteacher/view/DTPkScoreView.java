/*
 * Draws the PK score bar as two weighted children, one for our side and one for the opponent,
 * whose weights are percentages of the combined score and add up to 100. updateScore turns the two
 * scores into those weights and keeps each side at least minPercent wide. When the total changes,
 * it also records the scores in DTPkHelper's static fields.
 */
package com.iflytek.elpmobile.pocketplayer.view.doubleteacher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.helper.DTPkHelper;

public class DTPkScoreView extends FrameLayout {
	
	private FrameLayout flOurSideProgress;
	
	private ConstraintLayout clOpponentProgress;
	
	/**
	 * Floor, in percent, for either side's weight, so a side with a tiny or zero score still keeps
	 * a visible slice of the bar.
	 */
	private int minPercent = 10;

	public DTPkScoreView(Context context) {
		this(context, null);
	}

	public DTPkScoreView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DTPkScoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(context).inflate(R.layout.kdkt_zb_dt_class_pk_score, this, true);
		initViews();
	}
	
	private void initViews() {
		flOurSideProgress = findViewById(R.id.fl_ourside_progress);
		clOpponentProgress = findViewById(R.id.cl_opponent_progress);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	/**
	 * 更新积分
	 *
	 * @param ourside     我方积分
	 * @param opponent    对方积分
	 */
    public void updateScore(int ourside, int opponent) {

        // Example: scores 1 and 19 give a total of 20, so our side is 5 and the opponent is 95.
        // The floor below lifts our side to 10 and sets the opponent to 90. With a total of 0,
        // both sides stay at 50.
        int total = ourside + opponent;

        int ourSideWidth = 50;
        int oppWidth = 50;
        
        if (total > 0) {
            ourSideWidth = (int) (ourside / (float) total * 100f);
            oppWidth = (int) (opponent / (float) total * 100f);
        }
        
        if (ourSideWidth > 0 || oppWidth > 0) {
            // Recomputing the opponent from our side makes the two weights add up to exactly 100
            // despite int truncation. For example, 1 of 3 gives 33 and 66, which becomes 33 and
            // 67.
            oppWidth = 100 - ourSideWidth;
        }
        // 主动刷新积分
        if ((DTPkHelper.mTotalScore != total) && total != 0) {
            DTPkHelper.mOpponentScore = opponent;
            DTPkHelper.mOutsideScore = ourside;
            DTPkHelper.mTotalScore = total;
        }
        
        if (ourSideWidth < minPercent) {
            ourSideWidth = minPercent;
            oppWidth = 100 - minPercent;
        }
        
        // When the check above has just set the opponent to 90, this check cannot also fire, so at
        // most one side is lifted.
        if (oppWidth < minPercent) {
            oppWidth = minPercent;
            ourSideWidth = 100 - minPercent;
        }

        // 更新布局参数
        LinearLayout.LayoutParams fl_ourside_params = (LinearLayout.LayoutParams) flOurSideProgress.getLayoutParams();
        fl_ourside_params.weight = ourSideWidth;
        flOurSideProgress.setLayoutParams(fl_ourside_params);

        LinearLayout.LayoutParams opponent_params = (LinearLayout.LayoutParams) clOpponentProgress.getLayoutParams();
        opponent_params.weight = oppWidth;
        clOpponentProgress.setLayoutParams(opponent_params);
    }
}
