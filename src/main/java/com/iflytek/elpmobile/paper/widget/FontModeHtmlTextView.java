/*
 * A text view whose text sizes are scaled by a study font mode read from preferences on every size
 * change. Middle mode multiplies by 1.267, big mode by 1.467, and any other stored value leaves
 * the size unchanged. The XML constructor re-applies the inflated size through the scaling path,
 * and setOriginalTextSize sets a pixel size with no scaling.
 */
package com.iflytek.elpmobile.paper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.iflytek.app.zxcorelib.widget.htmlparse.HtmlTextView;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

public class FontModeHtmlTextView extends HtmlTextView {
    private static final String LOG_TAG = "FontMode";
    private static float middleScale = 1.267f;
    private static float bigScale = 1.467f;

    public FontModeHtmlTextView(Context context) {
        this(context, null);
    }

    @Override
    public void setTextSize(float size) {
        float finalSize = size;
        String current = PreferenceUtils.getString2("key_current_study_font_mode", "value_font_mode_small");
        if(current.equals("value_font_mode_middle")){
            finalSize = size * middleScale;
        } else if(current.equals("value_font_mode_big")){
            finalSize = size * bigScale;
        }
        Logger.c(LOG_TAG, "finalSize:" + finalSize);
        super.setTextSize(TypedValue.COMPLEX_UNIT_SP, finalSize);
    }

    @Override
    public void setTextSize(int unit, float size) {
        float finalSize = size;
        String current = PreferenceUtils.getString2("key_current_study_font_mode", "value_font_mode_small");
        if(current.equals("value_font_mode_middle")){
            finalSize = size * middleScale;
        } else if(current.equals("value_font_mode_big")){
            finalSize = size * bigScale;
        }
        Logger.c(LOG_TAG, "finalSize:" + finalSize);
        super.setTextSize(unit, finalSize);
    }

    /**
     * Calls the superclass directly in pixels, bypassing the font-mode scale.
     */
    public void setOriginalTextSize(int size){
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public FontModeHtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // getTextSize returns pixels, so the size is reapplied in px units to avoid a unit change.
        float size = getTextSize();
        Logger.c(LOG_TAG, "orignalSize:" + size);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
