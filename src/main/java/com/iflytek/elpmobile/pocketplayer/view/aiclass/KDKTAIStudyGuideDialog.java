/*
 * A one-time bottom-right prompt dialog that shows each user where to enter practice.
 * showStudyPromptDialog reads a per-user boolean from the default SharedPreferences and shows the
 * dialog only while it is still true. onDismiss writes false, so closing the dialog in any way
 * marks it as seen, including a tap outside or the back key. From then on, showStudyPromptDialog
 * returns false without showing anything.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass;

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
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.view.KDKTDialogFragment;

/**
 * AI课-进入学练-【弹框】学练在此处进入
 */
public class KDKTAIStudyGuideDialog extends KDKTDialogFragment implements View.OnClickListener {
    /**
     * The arrow row inside the inflated layout; onCreateView resizes its margins to place it.
     */
    LinearLayout guideView;

    private static String firstShowKey() {
        // The userId is appended with no separator to build the per-user key.
        return "FIRST_SHOW_AI_STUDY" + KDKTManager.getInstance().userId;
    }

    public KDKTAIStudyGuideDialog() {
        super();
        // No title bar, and a dim, transparent style from the app's resources.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.KDKTZBDimTransparentDialog);
        setCancelable(true);
    }

    /**
     * Returns true only when a dialog was actually shown; the flag is not cleared until that
     * dialog is dismissed.
     */
    public static boolean showStudyPromptDialog(FragmentManager fragmentManager) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Utils.getApp());
        boolean flag = preferences.getBoolean(firstShowKey(), true);
        if (!flag) {
            return false;
        }
        KDKTAIStudyGuideDialog dialog = new KDKTAIStudyGuideDialog();
        dialog.show(fragmentManager, "kdkt_ai_class_study_prompt");
        return true;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        // Gravity is set on the window and again in its attributes, together with wrap-content
        // size, so the small dialog sits in the bottom-right corner instead of filling the screen.
        window.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        window.setAttributes(attributes);
        dialog.setCancelable(true);
        // Touches outside the dialog cancel it, which also runs onDismiss and stores the seen
        // flag.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kdkt_zb_dialog_ai_study_guide, container, false);
        guideView = view.findViewById(R.id.guide_arrow);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) guideView.getLayoutParams();
        // The margins push the arrow in from the right and bottom edges of the corner-anchored
        // window.
        layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.px286);
        layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.px56);
        guideView.setLayoutParams(layoutParams);
        return view;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Utils.getApp());
        // commit() writes to disk synchronously, so the flag is stored before this method returns.
        preferences.edit().putBoolean(firstShowKey(), false).commit();
    }
}
