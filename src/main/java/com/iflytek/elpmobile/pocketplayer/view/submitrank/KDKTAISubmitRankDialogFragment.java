/*
 * Shows a dialog anchored to the right edge that loads the AI submit ranking and switches between
 * a loading label, an error panel with a reload button, and the ranking list. onCreateView builds
 * the views and the presenter, onActivityCreated then starts the first request, and the presenter
 * reports back through onShowSubmitRankInfo or onShowError. onDestroyView detaches the presenter
 * so that a reply arriving later does not touch the views.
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.view.KDKTDialogFragment;

public class KDKTAISubmitRankDialogFragment extends KDKTDialogFragment implements IAISubmitRankView {

    private KDKTAISubmitRankInfoView rvSubmit;
    private TextView tvLoading;
    private LinearLayout llError;
    private TextView tvReload;

    private KDKTAISubmitRankPresenter mPresenter;

    /**
     * Returns null without showing anything when a fragment with the same tag is already in the
     * manager, so repeated calls open at most one dialog; callers must handle the null result.
     */
    public static KDKTAISubmitRankDialogFragment show(FragmentManager fragmentManager) {
        Fragment fragment = fragmentManager.findFragmentByTag("kdkt_ai_submit_ranklist");
        if (fragment != null) {
            return null;
        }

        KDKTAISubmitRankDialogFragment dialogFragment = new KDKTAISubmitRankDialogFragment();
        dialogFragment.show(fragmentManager, "kdkt_ai_submit_ranklist");

        return dialogFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so the presenter already exists when this first request is
        // issued.
        getSubmitRankInfo();
    }

    /**
     * Shared by the first load and the reload button. The loading state is shown before the
     * request, and the null check skips only the request, which leaves the loading label visible.
     */
    private void getSubmitRankInfo() {
        showLoading();

        if (mPresenter != null) {
            mPresenter.getSubmitRankInfo();
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.KDKTZBRightAccelerateAnimation);
        window.setGravity(Gravity.RIGHT);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The width comes from a dimension resource and the height fills the window, so with right
        // gravity the dialog forms a full-height side panel that uses the sliding animation style
        // set above.
        layoutParams.width = (int) getResources().getDimension(R.dimen.px658);
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kdkt_zb_ai_submit_rank_fragment, container, false);

        rvSubmit = view.findViewById(R.id.submit_rank);
        tvLoading = view.findViewById(R.id.tv_loading);
        llError = view.findViewById(R.id.ll_error);
        tvReload = view.findViewById(R.id.tv_reload);
        tvReload.setOnClickListener(v -> getSubmitRankInfo());

        mPresenter = new KDKTAISubmitRankPresenter(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Clears the presenter's view reference before the views go away, so a response that
        // arrives afterwards is dropped instead of updating detached views.
        if (mPresenter != null) {
            mPresenter.detachView();
        }

        super.onDestroyView();
    }

    private void showLoading() {
        rvSubmit.setVisibility(View.GONE);
        llError.setVisibility(View.GONE);
        tvLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onShowSubmitRankInfo(AISubmitRankInfo submitInfo) {
        tvLoading.setVisibility(View.GONE);
        llError.setVisibility(View.GONE);
        rvSubmit.setVisibility(View.VISIBLE);

        // A null result, such as an unparsable response, still reveals the list area but leaves
        // the list contents unchanged.
        if (submitInfo != null) {
            rvSubmit.setSubmitInfoList(submitInfo);
        }
    }

    @Override
    public void onShowError() {
        tvLoading.setVisibility(View.GONE);
        rvSubmit.setVisibility(View.GONE);
        llError.setVisibility(View.VISIBLE);
    }
}
