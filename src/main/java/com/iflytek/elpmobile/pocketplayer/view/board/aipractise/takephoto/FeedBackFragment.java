/*
 * Shows a right-docked feedback panel with four option buttons and a confirm button for one
 * VideoInfo. show() pauses AI practice with KDKTIMManager.aiPratiseStop() before adding the
 * dialog. onDismiss resumes it, so any dismissal restarts practice. Confirm starts disabled;
 * picking an option enables it, selects only that option and stores its text. Confirm then sends
 * the feedback through the AI presenter, starts a file upload, closes the feedback state in
 * KDKTIMManager, shows a thank-you toast and dismisses.
 */
package com.iflytek.elpmobile.pocketplayer.view.board.aipractise.takephoto;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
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
import androidx.fragment.app.FragmentManager;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.VideoInfo;
import com.iflytek.elpmobile.pocketplayer.presenter.KDKTPresenterManager;
import com.iflytek.elpmobile.pocketplayer.presenter.ai.KDKTAIPresenter;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.elpmobile.pocketplayer.view.KDKTDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class FeedBackFragment extends KDKTDialogFragment implements View.OnClickListener {

    private View mRootView;
    private VideoInfo mQuestions;
    private KDKTAIPresenter mPresnter;
    private TextView mBtnConfirm;
    private TextView mBtnMoreHigh;
    private TextView mBtnMoreLow;
    private TextView mBtnHigh;
    private TextView mBtnLow;
    /**
     * Null until an option is clicked. Afterwards it holds the text of the most recently clicked
     * option.
     */
    private String mFeedBackContent;
    /**
     * Holds mBtnLow, mBtnHigh, mBtnMoreLow and mBtnMoreHigh, so checkSelected can update all four
     * in one loop.
     */
    private List<TextView> mOptions;

    public FeedBackFragment() {
    }

    /**
     * Single choice: the clicked option is selected and each other option is deselected. Clicking
     * the same option again keeps it selected, so a choice can be changed but never cleared.
     */
    private void checkSelected(View view) {
        setEnableConfirm();
        for(TextView textView : mOptions) {
            if(view == textView) {
                mFeedBackContent = textView.getText().toString();
            }
            textView.setSelected(view == textView);
        }
    }

    /**
     * Grey text plus setEnabled(false) means confirm ignores clicks until checkSelected enables
     * it.
     */
    private void setDisableConfirm() {
        if(mBtnConfirm != null) {
            mBtnConfirm.setTextColor(getResources().getColor(R.color.color_CCCCCC));
            mBtnConfirm.setEnabled(false);
        }
    }

    /**
     * setCompoundDrawables draws nothing unless the drawable already has bounds. The bounds are
     * therefore set to a square of the px36 dimension first.
     */
    private void setDrawableLeft(TextView textView) {
        if(textView == null) {
            return;
        }
        Drawable drawable = getResources().getDrawable(R.drawable.kdkt_zb_ai_feedback_item);
        int dimension = (int) getResources().getDimension(R.dimen.px36);
        drawable.setBounds(0, 0, dimension, dimension);
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    private void setEnableConfirm() {
        if(mBtnConfirm != null) {
            mBtnConfirm.setTextColor(getResources().getColor(R.color.color_05C1AE));
            mBtnConfirm.setEnabled(true);
        }
    }

    /**
     * Returns null without stopping practice when a "feed_back" fragment already exists. Otherwise
     * practice is stopped before the fragment is shown, and onDismiss later resumes it.
     */
    public static FeedBackFragment show(FragmentManager fragmentManager, VideoInfo videoInfo) {
        if (fragmentManager.findFragmentByTag("feed_back") != null) {
            return null;
        }
        KDKTIMManager.getInstance().aiPratiseStop();
        FeedBackFragment aiVideoFragment = new FeedBackFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", videoInfo);
        aiVideoFragment.setArguments(bundle);
        aiVideoFragment.show(fragmentManager, "feed_back");
        return aiVideoFragment;
    }

    @Override
    public void onClick(View v) {
        // Confirm can only be clicked after an option was picked, so mFeedBackContent is set here.
        // Without a VideoInfo or a presenter the feedback and upload are skipped. The toast and
        // the dismissal still happen.
        if(v == mBtnConfirm) {
            if(mQuestions != null && mPresnter != null) {
                mPresnter.feedBack(mQuestions, mFeedBackContent);
                KdktSdkPluginManager.getInstance().uploadLoadFiles();
            }
            KDKTIMManager.getInstance().showOrDismissFeedBack(null, false);
            KDKTCommonToast.showShort("反馈成功，感谢您的意见，我们会根据您的意见持续优化");
            dismissAllowingStateLoss();
        } else {
            checkSelected(v);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The window is reshaped like the video dialog's: the px442 dimension as width, full
        // height, docked right, with the same slide animation.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.KDKTZBRightAccelerateAnimation);
        window.setGravity(Gravity.RIGHT);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int) getResources().getDimension(R.dimen.px442);
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.kdkt_zb_dialog_feedback, container, false);
        // Looked up each time the view is created. onClick checks it for null before sending
        // feedback.
        mPresnter = KDKTPresenterManager.getAiPresenter();
        mBtnConfirm = mRootView.findViewById(R.id.btn_confirm);
        mBtnConfirm.setOnClickListener(this);
        mBtnMoreHigh = mRootView.findViewById(R.id.btn_more_high);
        mBtnMoreLow = mRootView.findViewById(R.id.btn_more_low);
        mBtnHigh = mRootView.findViewById(R.id.btn_high);
        mBtnLow = mRootView.findViewById(R.id.btn_low);
        mBtnMoreHigh.setOnClickListener(this);
        mBtnMoreLow.setOnClickListener(this);
        mBtnHigh.setOnClickListener(this);
        mBtnLow.setOnClickListener(this);
        setDrawableLeft(mBtnMoreHigh);
        setDrawableLeft(mBtnMoreLow);
        setDrawableLeft(mBtnHigh);
        setDrawableLeft(mBtnLow);
        mOptions = new ArrayList<>();
        // The list must be filled before any option click reaches checkSelected, which iterates
        // it.
        mOptions.add(mBtnLow);mOptions.add(mBtnHigh);mOptions.add(mBtnMoreLow);mOptions.add(mBtnMoreHigh);
        setDisableConfirm();
        return mRootView;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Resumes practice on every dismissal, including after confirm. This pairs with
        // aiPratiseStop() in show().
        super.onDismiss(dialog);
        KDKTIMManager.getInstance().aiPratiseResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // mQuestions stays null without arguments, and onClick then sends no feedback.
            mQuestions = (VideoInfo) bundle.getSerializable("data");
        }
    }
}
