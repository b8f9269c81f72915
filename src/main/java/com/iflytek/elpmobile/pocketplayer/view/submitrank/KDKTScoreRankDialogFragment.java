/*
 * Shows a rank list in a dialog pinned to the end edge of the screen and switches its content
 * among three states: loading, error with a reload button, and the filled rank view. onCreateView
 * finds the views and creates the presenter, then onActivityCreated starts the first fetch. The
 * presenter reports back through onShowError or onShowRankInfo, and the reload button repeats the
 * same fetch path. A fixed fragment tag stops a second copy from being shown while one is already
 * attached.
 */
package com.iflytek.elpmobile.pocketplayer.view.submitrank;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.model.AIScoreRankInfo;
import com.iflytek.elpmobile.pocketplayer.view.KDKTDialogFragment;

public class KDKTScoreRankDialogFragment extends KDKTDialogFragment implements IAIScoreRankView {
    private LinearLayout llError;
    private TextView mRankTitle;
    private TextView tvLoading;
    private KDKTAIScoreRankPresenter mPresenter;
    private KDKTAISubmitRankInfoView mScoreRankView;
    private TextView tvReload;


    /**
     * Switches to the loading state before the request, so a reload from the error state hides the
     * error panel at once. The null check covers calls made before onCreateView has created the
     * presenter.
     */
    private void getSubmitRankInfo() {
        showLoading();
        if (mPresenter != null) {
            mPresenter.getRankInfo();
        }
    }

    /**
     * 显示排行榜界面，已显示时返回 null
     */
    public static KDKTScoreRankDialogFragment show(FragmentManager fm) {
        // The same tag is passed to show below, so a second call while the dialog is still
        // attached finds it and returns null instead of stacking another copy.
        if (fm.findFragmentByTag("kdkt_score_ranklist") != null) {
            return null;
        }
        KDKTScoreRankDialogFragment dialog = new KDKTScoreRankDialogFragment();
        dialog.show(fm, "kdkt_score_ranklist");
        return dialog;
    }

    private void showLoading() {
        mScoreRankView.setVisibility(View.GONE);
        llError.setVisibility(View.GONE);
        tvLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the views and presenter that the fetch uses already exist.
        getSubmitRankInfo();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Sizes the window from the px600 dimension and stretches it to full height. END gravity
        // puts it on the trailing side, which is the right edge in left-to-right layouts.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.KDKTZBRightAccelerateAnimation);
        window.setGravity(Gravity.END);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int) getResources().getDimension(R.dimen.px600);
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.kdkt_zb_ai_submit_rank_fragment, container, false);
        mScoreRankView = contentView.findViewById(R.id.submit_rank);
        mScoreRankView.showAsScoreHeader();
        mRankTitle = contentView.findViewById(R.id.rank_title);
        mRankTitle.setText("排行榜");
        tvLoading = contentView.findViewById(R.id.tv_loading);
        llError = contentView.findViewById(R.id.ll_error);
        tvReload = contentView.findViewById(R.id.tv_reload);
        tvReload.setOnClickListener(v -> getSubmitRankInfo());
        mPresenter = new KDKTAIScoreRankPresenter(this);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        // Each onCreateView makes a new presenter, so each one is detached here when its view goes
        // away.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroyView();
    }

    @Override
    public void onShowError() {
        tvLoading.setVisibility(View.GONE);
        mScoreRankView.setVisibility(View.GONE);
        llError.setVisibility(View.VISIBLE);
    }

    @Override
    public void onShowRankInfo(AIScoreRankInfo rankInfo) {
        // A null info, a missing list and an empty list all count as no data. In that case the
        // loading text view is reused to show the no-data message in place of the rank view.
        if (rankInfo != null && rankInfo.rankList != null && rankInfo.rankList.size() > 0) {
            tvLoading.setVisibility(View.GONE);
            llError.setVisibility(View.GONE);
            mScoreRankView.setVisibility(View.VISIBLE);
            mScoreRankView.setScoreRankInfoList(rankInfo);
        } else {
            tvLoading.setText("暂无数据");
            tvLoading.setVisibility(View.VISIBLE);
            llError.setVisibility(View.GONE);
        }
    }


}
