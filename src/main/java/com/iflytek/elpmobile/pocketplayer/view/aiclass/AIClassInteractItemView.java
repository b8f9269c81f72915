/*
 * Displays one answer option of a class interaction with its text, a background image and a
 * disabled seek bar showing its vote share. initData must run before setup, because setup reads
 * the stored option's proportion. setup then prints the percentage and animates the bar from 0 to
 * that value through setPercent. Whether the user picked this option decides if the primary or the
 * secondary bar is filled.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.model.InteractInfo;

import java.text.MessageFormat;

/**
 * 互动选项单项
 *
 */
public class AIClassInteractItemView extends FrameLayout {

    public static final String TAG = AIClassInteractItemView.class.getSimpleName();

    // 选项内容
    private TextView mContent;

    // 得票百分数
    private AppCompatSeekBar mSeekBar;
    private TextView mPercent;

    private ImageView ivBackground;

    /**
     * Option bound by initData; it stays null until then, so calling setup first throws a
     * NullPointerException.
     */
    private InteractInfo.Option mOption;
    /**
     * Set in setup and read by each setPercent call, so it decides which bar the animation fills.
     */
    private boolean isSelected = false;
    private int percent;

    public AIClassInteractItemView(@NonNull Context context) {
        this(context, null);
    }

    public AIClassInteractItemView(
            @NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AIClassInteractItemView(
            @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.kdkt_zb_ai_class_interact_itemview, this, true);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mSeekBar = findViewById(R.id.interact_seekbar_item);
        // Disabled so the bar only displays the vote share and cannot be dragged by the user.
        mSeekBar.setEnabled(false);
        mContent = findViewById(R.id.interact_content_item);
        mPercent = findViewById(R.id.interact_percent_item);

        ivBackground = findViewById(R.id.iv_background);
    }

    public InteractInfo.Option getOption() {
        return mOption;
    }

    public int getPercent() {
        return percent;
    }

    public void initData(InteractInfo.Option optionItem) {
        mOption = optionItem;
        // Empty or null content leaves the text view's existing text in place.
        if (!TextUtils.isEmpty(optionItem.optionContent)) {
            mContent.setText(optionItem.optionContent);
        }
    }

    public void setBackground(@DrawableRes int resId) {
        ivBackground.setImageResource(resId);
    }

    /**
     * The ObjectAnimator in setup calls this setter through the property name "percent", so
     * renaming it breaks the animation. The user's own choice fills the primary progress and every
     * other option fills the secondary progress.
     */
    public void setPercent(int value) {
        percent = value;
        if (mSeekBar != null) {
            if (isSelected) {
                mSeekBar.setProgress(value);
            } else {
                mSeekBar.setSecondaryProgress(value);
            }
        }
    }

    public void setup(boolean isSelected) {
        this.isSelected = isSelected;

        mPercent.setVisibility(VISIBLE);
        mSeekBar.setVisibility(VISIBLE);
        mPercent.setText(MessageFormat.format("{0}%", mOption.proportion));
        // Both bars are reset because the animation writes only one of them, and a stale value in
        // the other would stay visible.
        mSeekBar.setProgress(0);
        mSeekBar.setSecondaryProgress(0);

        // Example: a proportion of 40 shows "40%" at once, while setPercent receives values rising
        // from 0 to 40 over 500 ms.
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "percent", 0, mOption.proportion);
        animator.setDuration(500);
        animator.start();
    }
}
