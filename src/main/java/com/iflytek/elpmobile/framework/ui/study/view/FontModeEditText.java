/*
 * EditText that scales its text size by a font mode read from preferences on every size change.
 * The middle mode multiplies the size by 1.267, the big mode by 1.467, and any other value keeps
 * the size. The constructor passes the layout's size back through this scaling.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import com.iflytek.elpmobile.framework.utils.PreferenceUtils;

public class FontModeEditText extends EditText {
    /**
     * Multipliers for the middle and big modes; for example, 20 becomes 25.34 in middle mode and
     * 29.34 in big mode.
     */
    private static float middleScale = 1.267f;
    private static float bigScale = 1.467f;


    public FontModeEditText(Context context) {
        this(context, null);
    }

    public FontModeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reapplies the size in pixels through the override, so a 30 px size from XML becomes
        // 38.01 px in middle mode.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize());
    }

    @Override
    public void setTextSize(float size) {
        String mode = PreferenceUtils.getString2("key_current_study_font_mode", "value_font_mode_small");
        if(mode.equals("value_font_mode_middle")){
            size *= middleScale;
        }else if(mode.equals("value_font_mode_big")){
            size *= bigScale;
        }
        // Treats the size as sp, as the one-argument TextView form does, and calls the parent's
        // two-argument form directly so the size is scaled only once.
        super.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    @Override
    public void setTextSize(int unit, float size) {
        String mode = PreferenceUtils.getString2("key_current_study_font_mode", "value_font_mode_small");
        if(mode.equals("value_font_mode_middle")){
            size *= middleScale;
        }else if(mode.equals("value_font_mode_big")){
            size *= bigScale;
        }
        super.setTextSize(unit, size);
    }
}
