/*
 * One vote option row: a clickable option label plus a result area with a count, a description or
 * percent, and a background bar. Callers set it up with the chained setOptionInfo, setShowCount,
 * setShowResult and setVoted, then call updateView to apply those flags. Tapping the label toggles
 * selection on the HxVotingOption object itself and notifies the listener.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.vote;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.view.ScrollingDigitalTextView;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.vote.model.HxVotingOption;

public class KDKTHxLiveVoteItemView extends LinearLayout implements View.OnClickListener {

    public TextView tvOption;
    public LinearLayout llCount;
    public LinearLayout llCountText;
    private ScrollingDigitalTextView tvCount;
    private TextView tvDesc;
    private TextView tvPercent;
    private View vCountBg;

    private HxVotingOption mOption;
    public boolean showCount;
    public boolean showResult;
    private boolean isVoted;

    private OnHxVotingOptionListener mListener;

    public KDKTHxLiveVoteItemView(Context context) {
        this(context, null);
    }

    public KDKTHxLiveVoteItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTHxLiveVoteItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.RIGHT);
        // Inflates with attachToRoot true, so the layout's views become children of this row and
        // findViewById can reach them.
        LayoutInflater.from(context).inflate(R.layout.kdkt_zb_hx_vote_item_view, this, true);
        llCount = findViewById(R.id.ll_count_container);
        llCountText = findViewById(R.id.ll_count_text);
        tvOption = findViewById(R.id.tv_option);
        tvOption.setOnClickListener(this);
        // The label starts fully transparent, and nothing in this class raises its alpha again.
        tvOption.setAlpha(0f);
        tvCount = findViewById(R.id.tv_count);
        tvDesc = findViewById(R.id.tv_desc);
        tvPercent = findViewById(R.id.tv_percent);
        vCountBg = findViewById(R.id.v_count_bg);
    }

    /**
     * Requires setOptionInfo with a non-null option first: the count text calls
     * mOption.getShowResult without a null check.
     */
    public void updateView() {
        llCount.setVisibility(showResult ? VISIBLE : GONE);
        llCountText.setVisibility(showResult ? VISIBLE : GONE);
        vCountBg.setVisibility(showResult ? VISIBLE : GONE);
        tvDesc.setVisibility(showCount ? VISIBLE : GONE);
        // showCount shows the description and hides the percent; otherwise the reverse.
        tvPercent.setVisibility(showCount ? GONE : VISIBLE);

        // The count display starts from "0" and goes to the option's text for the current
        // showCount mode.
        tvCount.setNumberString("0", mOption.getShowResult(showCount));
        updateProgressBar();
        updateOptionView();
    }

    private void updateProgressBar() {

        // The bar is only sized while results are shown; otherwise its previous width is kept.
        if (mOption == null || !showResult) {
            return;
        }

        int progress = mOption.progress;
        // Uses the same px373 scale as HxVotingUtils: progress 50 with px373 at 373 px gives 186
        // px.
        int w = (int) (getResources().getDimensionPixelSize(R.dimen.px373) * progress / 100.0f);
        ViewGroup.LayoutParams layoutParams = llCount.getLayoutParams();
        // Params are null before the row is added to a parent, so new ones are created with
        // full-height bars.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(w, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            layoutParams.width = w;
        }
        llCount.setLayoutParams(layoutParams);
    }

    private void updateOptionView() {
        if (mOption == null) {
            return;
        }
        // Once voted, the label is disabled and its clicks can no longer toggle the selection.
        tvOption.setEnabled(!isVoted);
        tvOption.setText(mOption == null ? "" : mOption.optionName);
        tvOption.setSelected(mOption != null && mOption.isSelected());
        // Selected options use the FFFFFF colour; all others use the FF6C00 colour.
        tvOption.setTextColor(
                mOption != null && mOption.isSelected() ? getResources().getColor(R.color
                        .color_FFFFFF) :
                        getResources().getColor(R.color.kdkt_zb_color_FF6C00));

    }

    public KDKTHxLiveVoteItemView setOptionInfo(HxVotingOption optionItem) {
        mOption = optionItem;
        return this;
    }


    public KDKTHxLiveVoteItemView setShowCount(boolean showCount) {
        this.showCount = showCount;
        return this;
    }

    public KDKTHxLiveVoteItemView setShowResult(boolean showResult) {
        this.showResult = showResult;
        return this;
    }

    public int getPercent() {
        // Delegates to the option's result for the current showCount mode, and returns 0 when no
        // option is set.
        return mOption == null ? 0 : mOption.getResult(showCount);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == tvOption.getId()) {
            if (mOption != null) {
                // The flag flips on the shared option object, so any other holder of the same
                // object sees the change.
                mOption.setSelected(!mOption.isSelected());
                updateOptionView();

                if (mListener != null) {
                    mListener.onOptionSelected(mOption);
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The listener is dropped on detach; after re-attaching, setOnOptionListener must be
        // called again to receive selections.
        mListener = null;
        super.onDetachedFromWindow();
    }

    public void setOnOptionListener(OnHxVotingOptionListener listener) {
        mListener = listener;
    }

    public KDKTHxLiveVoteItemView setVoted(boolean voted) {
        isVoted = voted;
        return this;
    }
}
