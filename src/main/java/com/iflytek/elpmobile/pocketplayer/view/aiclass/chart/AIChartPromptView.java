/*
 * In-layout prompt bubble that becomes visible once per preference key and hides itself 3 seconds
 * later. It uses three kinds of key: the general chat key shared with the dialog and popup
 * prompts, and knowledge and wrong-answer keys built from the user id and resource id. With those,
 * each user and resource pair gets its own one-time prompt. Unlike the dialog and popup, the flag
 * is cleared as soon as the prompt is shown.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.chart;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;

public class AIChartPromptView extends FrameLayout {

    public static final String KEY_FIRST_SHOW_CHART = "FIRST_SHOW_AI_CHART";
    /**
     * Filled with userId and then resourceId; for example, user "u1" and resource "r9" give
     * "CHART_KNOWLEDGE_VIDEO_u1_r9".
     */
    public static final String KEY_FIRST_SHOW_KNOWLEDGE = "CHART_KNOWLEDGE_VIDEO_%s_%s";
    public static final String KEY_FIRST_SHOW_WRONG = "CHART_WRONG_VIDEO_%s_%s";

    private Handler mHandler = new Handler(Looper.getMainLooper());

    public AIChartPromptView(@NonNull Context context) {
        this(context, null);
    }

    public AIChartPromptView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AIChartPromptView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.kdkt_zb_ai_chart_prompt_view, this, true);
    }

    public void showFirstPrompt() {
        showPrompt(KEY_FIRST_SHOW_CHART);
    }


    public void showKnowledgePrompt() {
        // Without an aiRecord the resource part is empty, so every such call for the same user
        // shares one key.
        String resId = KDKTManager.getInstance().aiRecord == null ? "" : KDKTManager.getInstance().aiRecord.resourceId;
        showPrompt(String.format(KEY_FIRST_SHOW_KNOWLEDGE, KDKTManager.getInstance().userId, resId));
    }

    public void showWrongPrompt() {
        String resId = KDKTManager.getInstance().aiRecord == null ? "" : KDKTManager.getInstance().aiRecord.resourceId;
        showPrompt(String.format(KEY_FIRST_SHOW_WRONG, KDKTManager.getInstance().userId, resId));
    }

    private void showPrompt(String key) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Utils.getApp());
        if (!preferences.getBoolean(key, true)) {
            return;
        }
        setVisibility(VISIBLE);
        // Cleared on showing, so a later call with the same key returns early, even while the
        // prompt is still visible.
        PreferenceManager.getDefaultSharedPreferences(Utils.getApp()).edit().putBoolean(key, false).commit();
        if (mHandler != null) {
            // Removing before reposting restarts the timer. Example: a knowledge prompt at 0 ms,
            // then a wrong prompt at 2000 ms, hides the view at 5000 ms.
            mHandler.removeCallbacks(mDismissRunnable);
            mHandler.postDelayed(mDismissRunnable, 3000);
        }
    }

    /**
     * Only hides the view; the stored flags are left untouched.
     */
    private Runnable mDismissRunnable = () -> setVisibility(GONE);
}
