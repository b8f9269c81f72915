/*
 * One-time chat prompt dialog anchored at the bottom right. showChartPromptDialog reads a flag
 * from the default SharedPreferences, which is true when absent, and shows the dialog only while
 * the flag is still true. onDismiss writes false, so the first dismissal, manual or the 3-second
 * auto-dismiss, ends it for good. The key is the same string used by AIChartPromptPopupWindow and
 * AIChartPromptView, so whichever of them clears it first also suppresses the other two.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.chart;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.view.KDKTDialogFragment;

/**
 * 描述：仅首次显示的聊天提示弹窗
 */
public class AIChartPromptDialog extends KDKTDialogFragment {

    public static final String KEY_FIRST_SHOW_CHART = "FIRST_SHOW_AI_CHART";

    public AIChartPromptDialog() {
        super();
        setStyle(STYLE_NO_TITLE, R.style.KDKTZBDimTransparentDialog);
        // Closes itself after 3000 ms; that dismissal also runs onDismiss, which records the flag.
        setAutoDismiss(true, 3000L);
    }

    /**
     * Returns true when the dialog was shown, and false when the flag is already cleared.
     */
    public static boolean showChartPromptDialog(FragmentManager fragmentManager) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Utils.getApp());
        if (!preferences.getBoolean(KEY_FIRST_SHOW_CHART, true)) {
            return false;
        }
        AIChartPromptDialog dialog = new AIChartPromptDialog();
        dialog.show(fragmentManager, "kdkt_ai_class_chart_prompt");
        return true;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        // Gravity is set on the window and again in its attributes, with wrap-content size, so the
        // dialog is only as large as its layout and sits in the bottom-right corner.
        window.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        window.setAttributes(attributes);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kdkt_zb_ai_class_chart_prompt, container, false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Utils.getApp());
        // commit writes synchronously, so the flag is stored before onDismiss returns.
        preferences.edit().putBoolean(KEY_FIRST_SHOW_CHART, false).commit();
    }
}
