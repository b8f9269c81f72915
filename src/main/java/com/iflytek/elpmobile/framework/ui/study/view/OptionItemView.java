/*
 * One answer option row: a button showing the option id, next to an HTML text with the option's
 * description. The row background is a day or night selector, chosen from the
 * key_current_question_mode_is_day_mode preference at creation and again through setDayMode. bind
 * stores the OptionInfo, paints the state and fills both texts. setSelectedStatus turns one of the
 * four STATE constants into a button drawable, text color and background alpha for the current
 * mode.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.model.OptionInfo;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;

public class OptionItemView extends LinearLayout {

    public interface OnOptionSelectedListener {
        void onOptionSelected(int index, boolean selected);
    }

    /**
     * Set by bind; until then getIndex returns -1.
     */
    private OptionInfo optionInfo;
    private Button idButton;
    private FontModeHtmlTextView descView;
    private LinearLayout rootLayout;

    /**
     * State codes accepted by setSelectedStatus; callers pick one per option.
     */
    public static final int STATE_NORMAL = 0;//默认
    public static final int STATE_RIGHT = 1;//选择
    public static final int STATE_WRONG = 2;//错误
    public static final int STATE_UNKNOWN = 3;//未知状态

    public OptionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    @SuppressLint("NewApi")
    private void initView() {
        // Inflates into this view itself, so the lookups below find the parts as its children.
        LayoutInflater.from(getContext()).inflate(R.layout.option_item_view, this);
        rootLayout = (LinearLayout) findViewById(R.id.opiton_item_root);
        idButton = (Button) findViewById(R.id.btn_option_id);
        descView = (FontModeHtmlTextView) findViewById(R.id.txt_option_desc);
        descView.markInitialized();

        //设置背景选择器
        boolean isDayMode = PreferenceUtils.getBoolean2("key_current_question_mode_is_day_mode", true);
        // Day mode is assumed when the preference is unset.
        if (isDayMode) {
            rootLayout.setBackgroundResource(R.drawable.choice_option_color_selector);
        } else {
            rootLayout.setBackgroundResource(R.drawable.choice_option_color_night_mode_selector);
        }
    }

    @SuppressLint("NewApi")
    public void setDayMode(boolean isDayMode) {
        if (isDayMode) {
            rootLayout.setBackgroundResource(R.drawable.choice_option_color_selector);
        } else {
            rootLayout.setBackgroundResource(R.drawable.choice_option_color_night_mode_selector);
        }
    }

    // 配置选项尺寸
    public void setButtonSize(int width, int height, float textSize) {
        // Width and height go straight into the button's layout params, and textSize is read as
        // raw pixels; nothing happens if the button was not found.
        if (idButton != null) {
            ViewGroup.LayoutParams param = idButton.getLayoutParams();
            param.width = width;
            param.height = height;
            idButton.setLayoutParams(param);
            idButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

    }

    public OptionItemView(Context context) {
        super(context);
        initView();
    }

    /**
     * optionInfo must not be null, as its id and description are read right away; the state is
     * painted before the texts are set.
     */
    public void bind(OptionInfo optionInfo, int status) {
        this.optionInfo = optionInfo;
        setSelectedStatus(status);
        idButton.setText(this.optionInfo.getId());
        descView.setHtmlText(this.optionInfo.getDesc());
    }

    public int getIndex() {
        return optionInfo != null ? optionInfo.getIndex() : -1;
    }

    /**
     * @param status {@link #STATE_NORMAL} {@link #STATE_RIGHT} {@link #STATE_WRONG}
     */
    @SuppressLint("NewApi")
    public void setSelectedStatus(int status) {

        // These defaults apply to any status outside the four constants: the single-normal
        // drawable, the default text color and full alpha.
        int buttonBg = R.drawable.option_btn_single_normal;
        int buttonBgColor = Color.argb(255, 86, 208, 186);

        int argb = 255;
        // The mode is re-read from preferences on every call, so a mode change shows at the next
        // repaint.
        boolean isDayMode = PreferenceUtils.getBoolean2("key_current_question_mode_is_day_mode", true);
        //白天模式
        if (isDayMode) {
            switch (status) {
                case STATE_NORMAL:
                    buttonBg = R.drawable.icon_assignment_option_normal;
                    int color = getResources().getColor(R.color.assignment_homework_str_color);
                    buttonBgColor = color;
                    break;
                case STATE_RIGHT:
                    buttonBg = R.drawable.icon_assignment_option_right;
                    buttonBgColor = Color.argb(255, 255, 255, 255);
                    break;
                case STATE_WRONG:
                    buttonBg = R.drawable.icon_assignment_option_wrong;
                    buttonBgColor = Color.argb(255, 255, 255, 255);
                    break;
                case STATE_UNKNOWN:
                    buttonBg = R.drawable.option_btn_single_unknown;
                    buttonBgColor = Color.argb(255, 255, 255, 255);
                    break;
            }
        } else {
            //夜间模式
            switch (status) {
                case STATE_NORMAL:
                    buttonBg = R.drawable.icon_assignment_option_normal;
                    // Night mode dims the backgrounds: 51 of 255 (20%) for normal and 102 (40%)
                    // for right or wrong, while unknown stays at 255. Night plus STATE_WRONG gives
                    // the wrong drawable, white text and alpha 102.
                    buttonBgColor = Color.argb(77, 86, 208, 186);
                    argb = 51;
                    break;
                case STATE_RIGHT:
                    buttonBg = R.drawable.icon_assignment_option_right;
                    buttonBgColor = Color.argb(255, 255, 255, 255);
                    argb = 102;
                    break;
                case STATE_WRONG:
                    buttonBg = R.drawable.icon_assignment_option_wrong;
                    buttonBgColor = Color.argb(255, 255, 255, 255);
                    argb = 102;
                    break;
                case STATE_UNKNOWN:
                    buttonBg = R.drawable.option_btn_single_unknown;
                    buttonBgColor = Color.argb(255, 255, 255, 255);
                    break;
            }

        }

        // Alpha is set after the new background resource is applied, so it acts on that drawable.
        idButton.setBackgroundResource(buttonBg);
        idButton.setTextColor(buttonBgColor);
        idButton.getBackground().setAlpha(argb);
        idButton.invalidate();


    }

}
