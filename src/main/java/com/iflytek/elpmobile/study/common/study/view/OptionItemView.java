/*
 * A row for one choice option, made of a letter button, a right or wrong icon and an HTML
 * description, whose look is chosen from a state constant. bindOption stores the OptionInfo and
 * applies the state before filling in the texts. setSelectedStatus maps the state to the root
 * background, the button background and text colour, and whether the icon shows. Day or night mode
 * is read from a preference that defaults to day, at init and on each status change, and
 * applyModeBackground lets the caller switch the root background directly.
 */
package com.iflytek.elpmobile.study.common.study.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.model.OptionInfo;
import com.iflytek.elpmobile.framework.ui.study.view.FontModeHtmlTextView;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;

/**
 * 描述:选项item view
 */
public class OptionItemView extends LinearLayout {
    public interface OnOptionClickListener{
        public void onOptionClick(int index,boolean selected);
    }

    /**
     * States passed to bindOption and setSelectedStatus; any other value takes the default branch
     * and keeps the initial values set there.
     */
    public static final int STATE_NORMAL = 0;//正常状态
    public static final int STATE_RIGHT = 1;//作答正确
    public static final int STATE_WRONG = 2;//作答错误
    public static final int STATE_SELECTED = 3;//已选
    public static final int STATE_CHOICE = 4;//单选多选作答项选择

    private OptionInfo optionInfo;//选项信息
    private ConstraintLayout rootLayout;//根视图
    private Button idButton;//选项id
    private ImageView iconView;//对错图标视图
    private FontModeHtmlTextView descText;//选项内容

    /**
     * @see android.view.ViewGroup#ViewGroup(Context)
     */
    public OptionItemView(Context context) {
        super(context);
        initView();
    }

    /**
     * @see android.view.ViewGroup#ViewGroup(Context, AttributeSet)
     */
    public OptionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * 初始化视图
     */
    @SuppressLint("NewApi")
    private void initView() {
        // The layout is inflated into this view, so the lookups below search its children.
        LayoutInflater.from(getContext()).inflate(R.layout.paper_option_item_view_new, this);

        rootLayout = (ConstraintLayout) this.findViewById(R.id.opiton_item_root);
        idButton = (Button) findViewById(R.id.btn_option_id);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        descText = (FontModeHtmlTextView) findViewById(R.id.txt_option_desc);
        descText.markInitialized();

        //夜模式
        if (PreferenceUtils.getBoolean2("key_current_question_mode_is_day_mode", true)) {
            rootLayout.setBackgroundResource(R.drawable.choice_option_color_selector);
        } else {
            rootLayout.setBackgroundResource(R.drawable.choice_option_color_night_mode_selector);
        }
    }

    @SuppressLint("NewApi")
    public void applyModeBackground(boolean isDayMode) {
        if (isDayMode) {
            rootLayout.setBackgroundResource(R.drawable.choice_option_color_selector);
        } else {
            rootLayout.setBackgroundResource(R.drawable.choice_option_color_night_mode_selector);
        }
    }

    /**
     * 设置按钮大小
     *
     * @param w
     * @param h
     * @param textSize
     */
    public void setButtonSize(int w, int h, float textSize) {
        // Sizes are in pixels, and the text size is applied in pixels too; it does nothing before
        // the button exists.
        if (idButton != null) {
            ViewGroup.LayoutParams params = idButton.getLayoutParams();
            params.width = w;
            params.height = h;
            idButton.setLayoutParams(params);
            idButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    /**
     * 装载作答信息
     *
     * @param info
     *            选项信息
     * @param state
     *            选项状态
     */
    public void bindOption(OptionInfo info, int state) {
        // info must not be null, since its id and description are read straight away; the state is
        // drawn before the texts are set.
        optionInfo = info;
        setSelectedStatus(state);
        idButton.setText(optionInfo.getId());
        descText.setHtmlText(optionInfo.getDesc());
    }

    /**
     * 获取选项索引
     *
     * @return
     */
    public int getIndex() {
        // Returns -1 until an option has been bound.
        if (optionInfo != null) {
            return optionInfo.getIndex();
        }
        return -1;
    }


    /**
     * 设定选择状态
     *
     * @param state
     *            选择状态
     */
    @SuppressLint("NewApi")
    public void setSelectedStatus(int state) {

        // These starting values are what the default branch keeps: normal root background, normal
        // button background, dark text and no icon, unlike STATE_NORMAL, which removes the button
        // background.
        int againstLogoRes = 0;//作答正确与错误图标
        int layOutRes = R.drawable.paper_answer_parent_normal_bg_new;//根背景
        int btnRes = R.drawable.paper_answer_normal_bg_new;//按钮背景

        int expId = getResources().getColor(R.color.color_111111);//按钮文字的颜色
        //夜间模式的不同
        if (PreferenceUtils.getBoolean2("key_current_question_mode_is_day_mode", true)) {
            switch (state) {//白天模式
                case STATE_NORMAL:
                case STATE_SELECTED:
                    layOutRes = R.drawable.paper_answer_parent_normal_bg_new;
                    // 0 means no button background and is handled below by removing the
                    // background.
                    btnRes = 0;
                    expId = getResources().getColor(R.color.color_111111);
                    break;
                case STATE_WRONG:
                    againstLogoRes = R.drawable.stem_choice_option_wrong;
                    layOutRes = R.drawable.paper_answer_parent_wrong_bg_new;
                    btnRes = R.drawable.paper_answer_wrong_bg_new;
                    expId = Color.argb(255, 255, 255, 255);//选项id文字颜色变为白色
                    break;
                case STATE_RIGHT:
                    againstLogoRes = R.drawable.stem_choice_option_right;
                    layOutRes = R.drawable.paper_answer_parent_right_bg_new;
                    btnRes = R.drawable.paper_answer_right_bg_new;
                    expId = Color.parseColor("#ffffff");//选项id文字颜色变为白色
                    break;
                case STATE_CHOICE:
                    layOutRes = R.drawable.paper_answer_parent_choice_bg_new;
                    btnRes = R.drawable.paper_answer_choice_bg_new;
                    expId = Color.parseColor("#ffffff");
                    break;
                default:
                    break;
            }
        } else {//夜间模式
            switch (state) {
                case STATE_NORMAL:
                case STATE_SELECTED:
                    layOutRes = R.drawable.paper_answer_parent_normal_bg_new;
                    btnRes = 0;
                    expId = getResources().getColor(R.color.color_111111);
                    break;
                case STATE_WRONG:
                    againstLogoRes = R.drawable.stem_choice_option_wrong;
                    layOutRes = R.drawable.paper_answer_parent_wrong_bg_new;
                    btnRes = R.drawable.paper_answer_wrong_bg_new;
                    expId = Color.argb(255, 255, 255, 255);//选项id文字颜色变为白色
                    break;
                case STATE_RIGHT:
                    againstLogoRes = R.drawable.stem_choice_option_right;
                    layOutRes = R.drawable.paper_answer_parent_right_bg_new;
                    btnRes = R.drawable.paper_answer_right_bg_new;
                    expId = Color.parseColor("#ffffff");//选项id文字颜色变为白色
                    break;
                case STATE_CHOICE:
                    layOutRes = R.drawable.paper_answer_parent_choice_bg_new;
                    btnRes = R.drawable.paper_answer_choice_bg_new;
                    expId = Color.parseColor("#ffffff");
                    break;
                default:
                    break;
            }
        }

        // This replaces the mode selector set in initView or applyModeBackground with the state's
        // background.
        rootLayout.setBackgroundResource(layOutRes);
        if (btnRes == 0) {
            // A resource of 0 cannot be loaded, so the background is removed instead; a real one
            // is forced to full opacity.
            idButton.setBackground(null);
        } else {
            idButton.setBackgroundResource(btnRes);
            idButton.getBackground().setAlpha(255);
        }
        idButton.setTextColor(expId);
        idButton.invalidate();

        // Only the right and wrong states set an icon; every other state hides it.
        if (againstLogoRes != 0) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setBackgroundResource(againstLogoRes);
        } else {
            iconView.setVisibility(View.GONE);
        }
    }

}
