/*
 * Displays a single-choice list of answer options in a RecyclerView, lets the user toggle one
 * selection, and later reveals whether the chosen option was right. A tap on a row goes through
 * onClick. onClick updates mSelectedPosition, redraws every row, and then calls onSelectOption,
 * which vibrates and can be overridden. showOptions resets the state for a new question.
 * setSelectEnable and showOptionResult only change flags, and onBindViewHolder reads those flags
 * each time it rebinds. Status values 0 and 2 are drawn as correct and every other value as wrong.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.interact;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.model.InteractInfo;
import com.iflytek.elpmobile.pocketplayer.util.VibratorHelper;
import com.iflytek.elpmobile.pocketplayer.view.base.BaseRecyclerViewAdapter;

import java.util.List;

public class InteractOptionAdapter extends BaseRecyclerViewAdapter<InteractInfo.Option, InteractOptionAdapter.InteractOptionViewHolder>
        implements View.OnClickListener {

    /**
     * Created lazily on the first selection and reused for later ones.
     */
    private VibratorHelper vibratorHelper;
    private boolean selectEnable = true;
    /**
     * Once set by showOptionResult, this stays true until showOptions clears it. While it is true,
     * every row is disabled.
     */
    private boolean showResult;
    /**
     * Only read while showResult is true. For example, 2 or 0 shows the right icon and green text
     * on the selected row, while 1 shows the wrong icon and red text.
     */
    private int mStatus;
    /**
     * The value -1 means nothing is selected. getSelectedOption and onSelectOption pass this index
     * straight to getItem, so with no selection they receive getItem(-1).
     */
    private int mSelectedPosition = -1;

    public InteractInfo.Option getSelectedOption() {
        return getItem(mSelectedPosition);
    }

    public static class InteractOptionViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout llOption;
        public TextView tvOption;
        public ImageView ivResult;

        public InteractOptionViewHolder(View itemView) {
            super(itemView);
            llOption = itemView.findViewById(R.id.ll_content_option);
            tvOption = itemView.findViewById(R.id.tv_content_option);
            ivResult = itemView.findViewById(R.id.iv_result);
        }
    }

    @Override
    public void onClick(View v) {
        // onBindViewHolder stores the row's adapter position as the tag, so a view without an
        // Integer tag is ignored. No selectEnable check is needed here because rows are disabled
        // in onBindViewHolder, and disabled views do not deliver clicks.
        if (v.getTag() instanceof Integer) {
            int position = (int) v.getTag();
            // Tapping the row that is already selected clears the selection. For example, with 2
            // selected, tapping 2 gives -1 and tapping 3 gives 3.
            mSelectedPosition = (position == mSelectedPosition ? -1 : position);
            notifyDataSetChanged();
            // Called after the state change, so a deselection reports getItem(-1) with position
            // -1.
            onSelectOption(getItem(mSelectedPosition), mSelectedPosition);
        }
    }

    public void onSelectOption(InteractInfo.Option option, int position) {
        if (vibratorHelper == null)
            vibratorHelper = new VibratorHelper(Utils.getApp());
        vibratorHelper.vibrateShort();
    }

    /**
     * Applies the same toggle as a tap, but without vibration and without the onSelectOption
     * callback.
     */
    public void selectOption(int position) {
        mSelectedPosition = (position == mSelectedPosition ? -1 : position);
        notifyDataSetChanged();
    }

    public void setSelectEnable(boolean flag) {
        this.selectEnable = flag;
        notifyDataSetChanged();
    }

    public void showOptionResult(int status) {
        this.showResult = true;
        this.mStatus = status;
        notifyDataSetChanged();
    }

    /**
     * Clears selection, enables rows and hides results before loading the new list. mStatus is
     * left as it is, but it has no effect until showResult is set again.
     */
    public void showOptions(List<InteractInfo.Option> options) {
        selectEnable = true;
        showResult = false;
        mSelectedPosition = -1;
        setList(options);
    }

    @Override
    public void onBindViewHolder(InteractInfo.Option option, InteractOptionViewHolder holder, int position) {
        super.onBindViewHolder(option, holder, position);
        holder.llOption.setTag(position);
        // Rows become untappable once results are shown or selection is turned off.
        holder.llOption.setEnabled(!showResult && selectEnable);
        // Colour and background are reset on every bind because recycled holders keep the styling
        // of their previous row. The selected row's result styling further down overrides them.
        holder.tvOption.setTextColor(Color.parseColor("#6E3C36"));
        if (!showResult || mSelectedPosition != position || mStatus == 2 || mStatus == 0)
            holder.llOption.setBackgroundResource(R.drawable.kdkt_zb_interact_btn_bg);
        else
            holder.llOption.setBackgroundResource(R.drawable.kdkt_zb_interact_enable_sp);

        holder.llOption.setSelected(mSelectedPosition == position);
        String text = option != null && !TextUtils.isEmpty(option.optionContent) ? option.optionContent : "";
        // Text is only replaced when it differs, which avoids an extra requestLayout on rebinds
        // that do not change content.
        if (!TextUtils.equals(text, holder.tvOption.getText())) {
            holder.tvOption.setText(text);
            holder.tvOption.requestLayout();
        }
        // INVISIBLE rather than GONE keeps the icon's space reserved, so the option text does not
        // shift when the result appears.
        holder.ivResult.setVisibility(showResult && mSelectedPosition == position ? View.VISIBLE : View.INVISIBLE);
        boolean isRight = mStatus == 2 || mStatus == 0; //答题正确
        holder.ivResult.setBackgroundResource(isRight ? R.drawable.kdkt_zb_interact_right : R.drawable.kdkt_zb_interact_wrong);
        if (showResult && mSelectedPosition == position) {
            holder.llOption.setBackgroundResource(isRight ? R.drawable.kdkt_zb_interact_correct : R.drawable.kdkt_zb_interact_wrong_answer);
            holder.tvOption.setTextColor(Color.parseColor(isRight ? "#41B735" : "#FF596F"));
        }
    }

    @Override
    public InteractOptionViewHolder onCreateViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        InteractOptionViewHolder holder = new InteractOptionViewHolder(inflater.inflate(R.layout.kdkt_zb_ai_class_interact_content_option_item, parent, false));
        holder.llOption.setOnClickListener(this);
        return holder;
    }
}
