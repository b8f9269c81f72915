/*
 * Shows a right-docked dialog that offers one video for replay. The static show() puts the
 * VideoInfo into the arguments under "data". It returns null instead of showing a second dialog
 * while one tagged "ai_video_dialog" exists. onViewCreated reads the VideoInfo back and copies its
 * title into both text views. Tapping the mask marks the video for replay, hands it to
 * KDKTIMManager.playVideo and closes the dialog. Cancelling instead sends notifyJsVideo(false).
 */
package com.iflytek.elpmobile.pocketplayer.view.board.aipractise;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.iflytek.elpmobile.pocketplayer.model.VideoInfo;
import com.iflytek.elpmobile.pocketplayer.view.KDKTDialogFragment;

public class AIVideoFragment extends KDKTDialogFragment implements View.OnClickListener {

    private View mRootView;
    private ViewGroup mMaskView;
    private VideoInfo mQuestions;
    private TextView mSubTitle;
    private TextView mMaskTitle;

    public AIVideoFragment() {
    }

    /**
     * Callers must handle a null result. The VideoInfo goes through the arguments bundle, so the
     * fragment can rebuild it from there on recreation.
     */
    public static AIVideoFragment show(FragmentManager fragmentManager, VideoInfo videoInfo) {
        if (fragmentManager.findFragmentByTag("ai_video_dialog") != null) {
            return null;
        }
        AIVideoFragment aiVideoFragment = new AIVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", videoInfo);
        aiVideoFragment.setArguments(bundle);
        aiVideoFragment.show(fragmentManager, "ai_video_dialog");
        return aiVideoFragment;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        KDKTIMManager.getInstance().notifyJsVideo(false);
    }

    @Override
    public void onClick(View v) {
        if (v == mMaskView) {
            // isRePlay is set on the same VideoInfo object that is then passed to playVideo.
            mQuestions.isRePlay = true;
            KDKTIMManager.getInstance().playVideo(mQuestions);
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The base dialog's window is reshaped rather than replaced. It gets the px360 dimension
        // as its width, full height, is docked to the right edge and uses a slide animation style.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.KDKTZBRightAccelerateAnimation);
        window.setGravity(Gravity.RIGHT);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int) getResources().getDimension(R.dimen.px360);
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.kdkt_zb_dialog_video, container, false);
        mMaskView = mRootView.findViewById(R.id.ai_video_mask);
        mMaskView.setOnClickListener(this);
        mSubTitle = mRootView.findViewById(R.id.ai_video_sub_title);
        mMaskTitle = mRootView.findViewById(R.id.ai_video_mask_title);
        return mRootView;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        mQuestions = (VideoInfo) bundle.getSerializable("data");
        if (mQuestions == null) {
            return;
        }
        // A null or empty title leaves the layout's default texts in both views.
        if (!TextUtils.isEmpty(mQuestions.title)) {
            mSubTitle.setText(mQuestions.title);
            mMaskTitle.setText(mQuestions.title);
        }
    }
}
