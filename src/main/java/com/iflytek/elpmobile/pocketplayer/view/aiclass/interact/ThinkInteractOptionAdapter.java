/*
 * Shows option rows for a "think" style question and colours the selected row by an
 * InteractAnswerStatus enum. Unlike the plain option adapter, it has no separate show-result flag:
 * the selected row is styled from mStatus on every bind. Taps are filtered in onClick by
 * isOptionEnable and ClickUtils.isFastDoubleClick. onClick then calls selectOption, which toggles
 * mSelectedPosition and redraws, and then calls onSelectOption, which vibrates. A showOptions
 * overload can restore an earlier selection when the list is loaded.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.interact;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.model.InteractAnswerStatus;
import com.iflytek.elpmobile.pocketplayer.model.InteractInfo;
import com.iflytek.elpmobile.pocketplayer.util.ClickUtils;
import com.iflytek.elpmobile.pocketplayer.util.VibratorHelper;
import com.iflytek.elpmobile.pocketplayer.view.base.BaseRecyclerViewAdapter;

import java.util.List;

public class ThinkInteractOptionAdapter extends BaseRecyclerViewAdapter<InteractInfo.Option, ThinkInteractOptionAdapter.ThinkInteractOptionViewHolder>
        implements View.OnClickListener {

    private VibratorHelper vibratorHelper;
    /**
     * Both setOptionEnable and setSelectEnable write this flag. Only onClick reads it; the row
     * views themselves stay enabled.
     */
    private boolean isOptionEnable = true;
    /**
     * While mStatus is anything other than CORRECT, NO_ANSWER or WRONG, including this initial
     * DEFAULT, the selected row is drawn in the same gray style as the others.
     */
    private InteractAnswerStatus mStatus = InteractAnswerStatus.DEFAULT;
    /**
     * The value -1 means no row is selected. It is passed unchanged to getItem by
     * getSelectedOption and onClick.
     */
    private int mSelectedPosition = -1;

    public InteractInfo.Option getSelectedOption() {
        return getItem(mSelectedPosition);
    }

    public static class ThinkInteractOptionViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout llOption;
        public TextView tvOption;
        public ImageView ivResult;

        public ThinkInteractOptionViewHolder(View itemView) {
            super(itemView);
            llOption = itemView.findViewById(R.id.ll_content_option);
            tvOption = itemView.findViewById(R.id.tv_content_option);
            ivResult = itemView.findViewById(R.id.iv_result);
        }
    }

    @Override
    public void onClick(View v) {
        // The gate sits in the handler because onBindViewHolder never disables rows. Rapid repeat
        // taps are dropped here so one touch cannot toggle the selection on and then off again.
        if (!isOptionEnable || ClickUtils.isFastDoubleClick())
            return;

        if (v.getTag() instanceof Integer) {
            int position = (int) v.getTag();
            // selectOption updates mSelectedPosition before the next line reads it. A tap on the
            // selected row therefore reports position -1.
            selectOption(position);
            onSelectOption(getItem(mSelectedPosition), mSelectedPosition);
        }
    }

    public void onSelectOption(InteractInfo.Option option, int position) {
        if (vibratorHelper == null)
            vibratorHelper = new VibratorHelper(Utils.getApp());
        vibratorHelper.vibrateShort();
    }

    public void selectOption(int position) {
        mSelectedPosition = (position == mSelectedPosition ? -1 : position);
        notifyDataSetChanged();
    }

    public void setOptionEnable(boolean enable) {
        this.isOptionEnable = enable;
        notifyDataSetChanged();
    }

    public void setSelectEnable(boolean flag) {
        this.isOptionEnable = flag;
        notifyDataSetChanged();
    }

    /**
     * Only stores the status and redraws. Neither showOptions overload resets it, so it carries
     * over to the next list unless it is set here again.
     */
    public void showOptionResult(InteractAnswerStatus status) {
        this.mStatus = status;
        notifyDataSetChanged();
    }

    public void showOptions(List<InteractInfo.Option> options) {
        mSelectedPosition = -1;
        setList(options);
    }

    /**
     * The id is used directly as a row position and is not toggled. For example, 1 highlights the
     * second option.
     */
    public void showOptions(List<InteractInfo.Option> options, int userSelectedId) {
        this.mSelectedPosition = userSelectedId;
        setList(options);
    }

    @Override
    public void onBindViewHolder(InteractInfo.Option option, ThinkInteractOptionViewHolder holder, int position) {
        super.onBindViewHolder(option, holder, position);
        holder.llOption.setTag(position);
        // A null option or empty content shows an empty string.
        String text = option != null && !TextUtils.isEmpty(option.optionContent) ? option.optionContent : "";
        if (!TextUtils.equals(text, holder.tvOption.getText())) {
            holder.tvOption.setText(text);
            holder.tvOption.requestLayout();
        }
        // Unselected rows reset every styled property and return early, because recycled holders
        // may still show a previous row's result.
        if (mSelectedPosition != position) {
            holder.llOption.setBackgroundResource(R.drawable.kdkt_zb_cicle_think_interact_gray_bg);
            holder.ivResult.setVisibility(View.GONE);
            holder.tvOption.setTextColor(Color.parseColor("#111111"));
            return;
        }

        switch (mStatus) {
            case CORRECT:
            // NO_ANSWER is drawn exactly like CORRECT, with a green background and the correct
            // icon.
            case NO_ANSWER:
                holder.llOption.setBackgroundResource(R.drawable.kdkt_zb_cicle_think_interact_green_bg);
                holder.ivResult.setVisibility(View.VISIBLE);
                holder.ivResult.setBackgroundResource(R.drawable.kdkt_zb_think_interact_answer_correct);
                holder.tvOption.setTextColor(Color.parseColor("#FFFFFF"));
                break;
            case WRONG:
                holder.llOption.setBackgroundResource(R.drawable.kdkt_zb_cicle_think_interact_red_bg);
                holder.ivResult.setVisibility(View.VISIBLE);
                holder.ivResult.setBackgroundResource(R.drawable.kdkt_zb_think_interact_answer_wrong);
                holder.tvOption.setTextColor(Color.parseColor("#FFFFFF"));
                break;
            default:
                holder.llOption.setBackgroundResource(R.drawable.kdkt_zb_cicle_think_interact_gray_bg);
                holder.ivResult.setVisibility(View.GONE);
                holder.tvOption.setTextColor(Color.parseColor("#111111"));
                break;
        }
    }

    @Override
    public ThinkInteractOptionViewHolder onCreateViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        ThinkInteractOptionViewHolder holder = new ThinkInteractOptionViewHolder(inflater.inflate(R.layout.kdkt_zb_ai_class_think_interact_content_option_item, parent, false));
        holder.llOption.setOnClickListener(this);
        return holder;
    }
}
