/*
 * HtmlTextView that scales its text size by the font mode saved in preferences and logs the sizes
 * it handles. Both setTextSize forms multiply by 1.267 for the middle mode or 1.467 for the big
 * mode. The constructor feeds the starting size back through them, and setOriginalTextSize sets a
 * pixel size without scaling.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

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
    public void setOriginalTextSize(int size){
    	// Calls the parent implementation directly, which skips this class's scaling, so the given
    	// pixel size is used as is.
    	super.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
    }
    public FontModeHtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float orignalSize = getTextSize();
        Logger.c(LOG_TAG, "orignalSize:" + orignalSize);
        // getTextSize returns pixels, hence the pixel unit; in big mode a size of 20 px becomes
        // 29.34 px.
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
        super.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    @Override
    public void setTextSize(int unit, float size) {
        // The mode is read on every call, so a changed preference applies only to sizes set
        // afterwards; views already sized keep their old value.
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
