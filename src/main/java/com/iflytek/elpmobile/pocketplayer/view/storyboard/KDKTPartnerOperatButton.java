/*
 * A compound button that inflates its own layout into itself and shows a label, an optional
 * diamond icon and a progress fill. The fill's width follows a percent: setProgress scales a fixed
 * px290 dimension by that percent. setText changes the label and the icon's visibility in one
 * call.
 */
package com.iflytek.elpmobile.pocketplayer.view.storyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;

public class KDKTPartnerOperatButton extends FrameLayout {

    private TextView tvStartLearning;
    private FrameLayout flProgress;
    private FrameLayout flRoot;
    private ImageView ivDiamond;

    public KDKTPartnerOperatButton(Context context) {
        this(context, null);
    }

    public KDKTPartnerOperatButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTPartnerOperatButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context)
                .inflate(R.layout.kdkt_zb_partner_operate_button, this, true);
        initViews(view);
    }

    private void initViews(View view) {
        flProgress = view.findViewById(R.id.fl_progress);
        tvStartLearning = view.findViewById(R.id.tv_start_learning);
        flRoot = view.findViewById(R.id.fl_root);
        ivDiamond = view.findViewById(R.id.iv_diamond);
        // mPercent already starts at 0, so this call returns at once and the fill keeps the width
        // the layout gives it.
        setProgress(0);
    }

    /**
     * The last percent applied, so that setProgress can skip a repeated value.
     */
    private int mPercent;
    public void setProgress(int percent) {
        if (percent == mPercent) {
            return;
        }
        mPercent = percent;
        ViewGroup.LayoutParams progressLP = flProgress.getLayoutParams();
        // The width is px290 / 100 * percent, cast to int. For example, 50 gives half of px290.
        // The percent is not clamped to 0–100.
        progressLP.width = (int) (getContext().getResources()
                .getDimension(R.dimen.px290) / 100f * percent);
        // Changing the LayoutParams object in place does not trigger a relayout by itself, so one
        // is requested here.
        flProgress.requestLayout();
    }

    public void setText(String text, boolean showDiamond) {
        tvStartLearning.setText(text);
        // GONE rather than INVISIBLE, so the hidden icon takes no space next to the label.
        ivDiamond.setVisibility(showDiamond ? VISIBLE : GONE);
    }

}
