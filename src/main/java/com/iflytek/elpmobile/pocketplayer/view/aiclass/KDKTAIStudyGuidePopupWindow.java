/*
 * A small, fixed-size hint popup shown once per user after entering practice. It takes no focus or
 * touches, so input passes to the views underneath. checkShowGuide returns a new, unshown window
 * while the user's flag in the default SharedPreferences is true, and null afterwards. Any call to
 * dismiss sets that flag to false.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.PopupWindow;

import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.util.FullScreenUtils;

/**
 * AI课进入学练后进行的简单操作提示
 */
public class KDKTAIStudyGuidePopupWindow extends PopupWindow {
    private static final String KEY_FIRST_SHOW_STUDY_LIST = "FIRST_SHOW_AI_STUDY_GUIDE_POPUP_%s";

    public KDKTAIStudyGuidePopupWindow(Context context) {
        super();
        // With focus, touch and outside touch all off, the popup never intercepts input.
        setFocusable(false);
        setTouchable(false);
        setOutsideTouchable(false);
        setWidth(context.getResources().getDimensionPixelSize(R.dimen.px342));
        setHeight(context.getResources().getDimensionPixelSize(R.dimen.px112));
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View contentView = View.inflate(context, R.layout.kdkt_zb_ai_study_guide_popup_window, null);
        setContentView(contentView);
        FullScreenUtils.showFullScreen(this);
    }

    /**
     * Callers must handle null, and they must show the returned window themselves.
     */
    public static KDKTAIStudyGuidePopupWindow checkShowGuide(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Utils.getApp());
        boolean flag = preferences.getBoolean(getFirstShowKey(), true);
        if (!flag) {
            return null;
        }
        return new KDKTAIStudyGuidePopupWindow(context);
    }

    private static String getFirstShowKey() {
        return String.format(KEY_FIRST_SHOW_STUDY_LIST, KDKTManager.getInstance().userId);
    }

    /**
     * dismiss stores false even when the window was never shown, so dismissing an unshown instance
     * also suppresses the hint.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Utils.getApp());
        preferences.edit().putBoolean(getFirstShowKey(), false).commit();
    }
}
