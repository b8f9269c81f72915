/*
 * Shows a fixed-width, centred, non-cancelable dialog with the estimated learning time and two
 * buttons. showLearnTimeDialog creates the dialog, attaches the listener, then showTime stores the
 * time text before showing, so onCreateView can format it into the content. Either button
 * dismisses the dialog and tells the listener whether "try again" was chosen. The header image's
 * aspect ratio and background depend on whether the AI learning module and its default skin are
 * active.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.iflytek.elpmobile.plugin.settings.ModuleSettings;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.util.SkinUtils;
import com.iflytek.elpmobile.pocketplayer.view.KDKTDialogFragment;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.ratio.widget.RatioImageView;

/**
 * AI课预计学习时长提示弹窗
 */
public class KDKTLearnTimeTipDialog extends KDKTDialogFragment implements View.OnClickListener {

    private TextView tvStart;

    private TextView tvTryAgain;

    private OnLearnTimeTipListener mListener;

    private RatioImageView ivTop;

    private TextView tvContent;

    private String mTime;

    public KDKTLearnTimeTipDialog() {
        setStyle(DialogFragment.STYLE_NO_TITLE,
                R.style.KDKTZBDimTransparentDialog);
    }

    /**
     * Ratio 4 is used only in the AI learning module with a non-default skin; every other case
     * uses 25, and only the AI learning module goes through SkinUtils for the background.
     */
    private void setTopSkin() {
        float ratio = 25.0F;
        if (KDKTManager.getInstance().isAILearningModule()) {
            if (ModuleSettings.getInstance().isDefaultSkin()) {
                ratio = 25.0F;
            } else {
                ratio = 4.0F;
            }
            ivTop.setAspectRatio(ratio);
            SkinUtils.setViewBackground(ivTop, R.drawable.kdkt_learning_time_tip_top_bg);
        } else {
            ratio = 25.0F;
            ivTop.setAspectRatio(ratio);
            ivTop.setBackgroundResource(R.drawable.kdkt_learning_time_tip_top_bg);
        }
    }

    public static void showLearnTimeDialog(FragmentManager fragmentManager, String time, OnLearnTimeTipListener listener) {
        KDKTLearnTimeTipDialog dialog = new KDKTLearnTimeTipDialog();
        dialog.setOnBtnClickListener(listener);
        // The listener is attached before showing, so a click right after the dialog appears still
        // reaches it.
        dialog.showTime(fragmentManager, time);
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the listener runs; state loss is allowed so the dismiss does
        // not throw after the host saved its state.
        dismissAllowingStateLoss();
        if (mListener != null) {
            // The flag is true only for the try-again button; the start button reports false.
            mListener.onLearnTimeTipBtnClick(v.getId() == tvTryAgain.getId());
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // With isCancelable returning false, only the two buttons can close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getResources().getDimensionPixelSize(R.dimen.px600);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kdkt_zb_learning_time_tip_dialog, container, false);
        tvStart = view.findViewById(R.id.tv_start);
        tvStart.setOnClickListener(this);
        tvTryAgain = view.findViewById(R.id.tv_try_again);
        tvTryAgain.setOnClickListener(this);
        tvContent = view.findViewById(R.id.tv_content);
        // mTime must be set before the view is created, which showTime ensures by storing it
        // before show.
        tvContent.setText(String.format(getString(R.string.kdkt_zb_learn_time_tip_format), mTime));
        ivTop = view.findViewById(R.id.iv_top);
        setTopSkin();
        return view;
    }

    public void setOnBtnClickListener(OnLearnTimeTipListener listener) {
        mListener = listener;
    }

    public void showTime(FragmentManager manager, String time) {
        mTime = time;
        // A fixed tag is used for every instance of this dialog.
        show(manager, "kdkt_ai_class_learn_time");
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    public interface OnLearnTimeTipListener {
        void onLearnTimeTipBtnClick(boolean isTryAgain);
    }

}
