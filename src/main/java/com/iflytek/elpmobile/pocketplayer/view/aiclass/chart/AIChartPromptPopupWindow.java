/*
 * The same one-time chat prompt shown as a PopupWindow bubble. showChartPromptDialog checks the
 * flag shared with the dialog and view prompts, then showPromptPopupWindow places the bubble near
 * the bottom right of the anchor's window and schedules a dismiss after 3 seconds. dismiss stores
 * the flag as false and cancels the pending timer, so the prompt closes once whether it is closed
 * by hand or by the timer.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.chart;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.util.FullScreenUtils;

/**
 * 描述：仅首次展示的聊天气泡提示
 */
public class AIChartPromptPopupWindow extends PopupWindow {

    public static final String KEY_FIRST_SHOW_CHART = "FIRST_SHOW_AI_CHART";

    /**
     * Bound to the main looper, so the delayed dismiss runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public AIChartPromptPopupWindow(Context context) {
        super();
        // Not focusable and not touchable, so touches pass through to the views underneath.
        setFocusable(false);
        setTouchable(false);
        setOutsideTouchable(false);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = View.inflate(context, R.layout.kdkt_zb_ai_chart_prompt_view, null);
        setContentView(view);
        FullScreenUtils.showFullScreen(this);
    }


    public static void showChartPromptDialog(Context context, View anchor) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Utils.getApp());
        if (!preferences.getBoolean(KEY_FIRST_SHOW_CHART, true)) {
            return;
        }
        AIChartPromptPopupWindow promptPopupWindow = new AIChartPromptPopupWindow(context);
        promptPopupWindow.showPromptPopupWindow(anchor);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Utils.getApp());
        preferences.edit().putBoolean(KEY_FIRST_SHOW_CHART, false).commit();
        if (mHandler != null) {
            // Cancelling the pending runnable keeps a manual dismissal from being followed by a
            // second dismiss from the timer.
            mHandler.removeCallbacks(mDismissRunnable);
        }
    }

    public void showPromptPopupWindow(View anchor) {
        // The offsets from the bottom and right edges come from the px93 and px13 dimension
        // resources, converted to pixels.
        int width = anchor.getContext().getResources().getDimensionPixelSize(R.dimen.px93);
        int height = anchor.getContext().getResources().getDimensionPixelSize(R.dimen.px13);
        showAtLocation(anchor, Gravity.BOTTOM | Gravity.RIGHT, width, height);
        if (mHandler != null) {
            mHandler.postDelayed(mDismissRunnable, 3000);
        }
    }

    /**
     * Calls the overridden dismiss, so the timed path also records the flag.
     */
    private Runnable mDismissRunnable = () -> dismiss();
}
