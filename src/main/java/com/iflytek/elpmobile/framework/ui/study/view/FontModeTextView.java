/*
 * TextView that scales its text size by the font mode stored in preferences and logs the size
 * before and after. The middle mode multiplies by 1.267, the big mode by 1.467, and any other
 * value leaves the size unchanged.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

public class FontModeTextView extends TextView {
    private static final String LOG_TAG = "FontMode";
    private static float middleScale = 1.267f;
    private static float bigScale = 1.467f;


    public FontModeTextView(Context context) {
        this(context, null);
    }

    public FontModeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float orignalSize = getTextSize();
        Logger.c(LOG_TAG, "orignalSize:" + orignalSize);
        // The layout's size goes through the scaling once here. Passing getTextSize() to
        // setTextSize again would scale an already scaled value: in middle mode 20 becomes 25.34,
        // then about 32.1.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, orignalSize);
    }

    @Override
    public void setTextSize(float size) {
        String mode = PreferenceUtils.getString2("key_current_study_font_mode", "value_font_mode_small");
        if(mode.equals("value_font_mode_middle")){
            size *= middleScale;
        }else if(mode.equals("value_font_mode_big")){
            size *= bigScale;
        }
        Logger.c(LOG_TAG, "finalSize:" + size);
        // Treats the size as sp and calls the parent's two-argument form directly, so the scaling
        // happens only once.
        super.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    @Override
    public void setTextSize(int unit, float size) {
        // The default or any unknown mode matches neither branch and leaves the size as given.
        String mode = PreferenceUtils.getString2("key_current_study_font_mode", "value_font_mode_small");
        if(mode.equals("value_font_mode_middle")){
            size *= middleScale;
        }else if(mode.equals("value_font_mode_big")){
            size *= bigScale;
        }
        Logger.c(LOG_TAG, "finalSize:" + size);
        super.setTextSize(unit, size);
    }
}
