/*
 * A single poll option row: a tappable option label plus a result area that holds a count text and
 * a description. The owner sets the option, voted flag, showCount and showResult through chained
 * setters, then calls updateView to apply visibility and text and refresh the label. Tapping the
 * label flips the option's selected flag in place and passes the same Option to the registered
 * OnOptionListener.
 */
package com.iflytek.elpmobile.pocketplayer.view.board.vote;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.view.board.vote.model.Option;

public class KDKTPollVoteItemView extends LinearLayout implements View.OnClickListener {
    public LinearLayout llCount;
    public TextView tvOption;
    private TextView tvCount;
    private TextView tvDesc;

    private Option mOption;
    private OnOptionListener mListener;
    private boolean isVoted;
    public boolean showResult;
    public boolean showCount;

    public KDKTPollVoteItemView(Context context) {
        this(context, null);
    }

    public KDKTPollVoteItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTPollVoteItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.RIGHT);
        View view = LayoutInflater.from(context).inflate(R.layout.kdkt_zb_vote_item_view, this, true);
        llCount = view.findViewById(R.id.ll_count_container);
        tvOption = view.findViewById(R.id.tv_option);
        tvOption.setOnClickListener(this);
        // The label starts fully transparent and stays hidden until the owning panel fades it in
        // with its entrance animation.
        tvOption.setAlpha(0);
        tvCount = view.findViewById(R.id.tv_count);
        tvDesc = view.findViewById(R.id.tv_desc);
    }

    private void updateOptionView() {
        // Once voted, the label is disabled so it can no longer be toggled. The selected flag
        // drives both the view's selected state and the text color: the color_FFFFFF resource when
        // selected, the kdkt_zb_color_FF6C00 resource otherwise.
        tvOption.setEnabled(!isVoted);
        tvOption.setText(mOption == null ? "" : mOption.id);
        tvOption.setSelected(mOption.isSelected());
        tvOption.setTextColor(mOption.isSelected() ? getResources().getColor(R.color.color_FFFFFF) : getResources().getColor(R.color.kdkt_zb_color_FF6C00));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping the listener on detach stops a detached row from calling back into its owner.
        mListener = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == tvOption.getId()) {
            // The owner builds rows from the Option instances in its own vote info, so this toggle
            // changes that shared object before the listener is told.
            mOption.setSelected(!mOption.isSelected());
            updateOptionView();
            if (mListener != null)
                mListener.onOptionSelected(mOption);
        }
    }

    public void setOnOptionListener(OnOptionListener listener) {
        mListener = listener;
    }

    /**
     * The setters only store state and return this for chaining. Nothing is redrawn until
     * updateView is called.
     */
    public KDKTPollVoteItemView setOptionInfo(Option option) {
        mOption = option;
        return this;
    }

    public KDKTPollVoteItemView setShowCount(boolean showCount) {
        this.showCount = showCount;
        return this;
    }

    public KDKTPollVoteItemView setShowResult(boolean showResult) {
        this.showResult = showResult;
        return this;
    }

    public KDKTPollVoteItemView setVoted(boolean voted) {
        isVoted = voted;
        return this;
    }

    public void updateView() {
        // When hidden, the result area is INVISIBLE rather than GONE, so it keeps its measured
        // width; the owner's slide animations use that width. The description is removed entirely
        // when counts are not shown.
        llCount.setVisibility(showResult ? VISIBLE : INVISIBLE);
        tvDesc.setVisibility(showCount ? VISIBLE : GONE);
        tvCount.setText(mOption == null ? "" : mOption.getShowResult(showCount));
        updateOptionView();
    }
}
