/*
 * Shows a full-screen result dialog after an AI recommendation round that the back key and outside
 * touches cannot close. It lists the round's subjects through FillPointAdapter and shows one of
 * two panels, chosen from the round's level, video rates and study times. The round and action
 * helper come in through the two-argument constructor. initView binds them to views in
 * onCreateView, and initData then reads them from onViewCreated. Button clicks go to the listener
 * set with setListener and are then logged with the round's subject ids, rate and study time.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.fillPoint;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.android.notch.NotchCompat;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.base.SafeDialogFragment;
import com.iflytek.elpmobile.pocketplayer.helper.AIRecordClassActionHelper;
import com.iflytek.elpmobile.pocketplayer.model.AIRecommonRound;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.ClickUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;

import java.util.Objects;

public class FillPointDialog extends SafeDialogFragment implements View.OnClickListener {
    public final static String TAG = "fill_point_tag";
    private ImageView ivLearnHardTop;
    private ImageView ivSunshine;
    private FillPointAdapter mAdapter;
    private RelativeLayout rlLearnBest;
    private RecyclerView rvPoint;
    private RelativeLayout rlLearnHard;
    private TextView tvLearnBestTitle;
    private LinearLayout llLearnHardBg;
    private ImageView tvLearnHardTitle;
    private TextView tvLearnHardContent;
    private TextView tvFinishStudy;
    private TextView tvContinue;
    private TextView tvSelectRate;
    /**
     * Null when built with the no-argument constructor; then initData leaves every view at its
     * layout defaults and clicks log nothing.
     */
    private AIRecommonRound mAiRecommonRound;
    private AIRecordClassActionHelper mActionHelper;

    private OnFillPointClickListener mListener;
    private View mRootView;
    private ImageView ivDifficulty;

    /**
     * Only this constructor applies the no-title dim style; the dialog itself is still built with
     * its own theme in onCreateDialog.
     */
    public FillPointDialog() {
        super();
        setStyle(DialogFragment.STYLE_NO_TITLE,R.style.KDKTZBDimTransparentDialog);
    }

    /**
     * The helper must be given here, because initView passes it to the adapter once, when the view
     * is created.
     */
    public FillPointDialog(AIRecommonRound recommonRound, AIRecordClassActionHelper actionHelper) {
        super();
        mAiRecommonRound = recommonRound;
        mActionHelper = actionHelper;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getDialog is non-null here because onCreateDialog runs before the view is created. The
        // MATCH_PARENT layout replaces the window's default wrapped size.
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.KDKTOverShootAnimation);
            dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager
                    .LayoutParams.MATCH_PARENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.kdkt_zb_dialog_fill_point, container, false);
        //刘海屏适配，沉浸式状态栏
        NotchCompat.getInstance().applyImmersive(this.getDialog().getWindow());
        // Must run before initData, which is called from onViewCreated and uses the adapter and
        // every view found here.
        initView(mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    private void initData() {
        // With no round, no view is changed and the list stays empty.
        if (mAiRecommonRound != null) {
            mAdapter.setList(mAiRecommonRound.getUserSubjectVOS());
            if (mAiRecommonRound.isShowChooseFinish()) {
                tvFinishStudy.setVisibility(View.VISIBLE);
            } else {
                tvFinishStudy.setVisibility(View.GONE);
            }
            // Compares against LEARN_BEST's code, "A" as declared. Any other value, including
            // null, takes the mid or struggling branch.
            if (TextUtils.equals(KDKTUserLevel.LEARN_BEST.getLevel(), mAiRecommonRound.getLevel())) {
                //学优
                rlLearnBest.setVisibility(View.VISIBLE);
                rlLearnHard.setVisibility(View.GONE);
                String str = getString(R.string.kdkt_zb_learn_best_tip);
                tvLearnBestTitle.setText(Html.fromHtml(str));
                // The select-rate line appears only when the tip text is non-empty.
                if (!TextUtils.isEmpty(mAiRecommonRound.getSelectRateTip())) {
                    tvSelectRate.setVisibility(View.VISIBLE);
                    tvSelectRate.setText(mAiRecommonRound.getSelectRateTip());
                } else {
                    tvSelectRate.setVisibility(View.GONE);
                }
            } else {
                //学中学困
                tvSelectRate.setVisibility(View.GONE);
                rlLearnBest.setVisibility(View.GONE);
                rlLearnHard.setVisibility(View.VISIBLE);
                tvLearnHardTitle.setVisibility(View.INVISIBLE);
                ViewGroup.LayoutParams layoutParams = llLearnHardBg.getLayoutParams();
                // A shown rate at or above the default rate gives the mid layout with the 263
                // background height. Below it gives the struggling layout with the 310 height.
                if (mAiRecommonRound.getShowVideoRate() >= mAiRecommonRound.getDefaultVideoRate()) {
                    layoutParams.height = getResources().getDimensionPixelSize(R.dimen.px263);
                    layoutParams.width = getResources().getDimensionPixelSize(R.dimen.px778);
                    //调整背景
                    llLearnHardBg.setLayoutParams(layoutParams);
                    ViewUtils.setViewBackground(getContext(), llLearnHardBg, R.drawable.kdkt_zb_learn_hard_bg);
                    // Study time strictly below the maximum gives the encouragement text. Equal to
                    // or above the maximum gives the difficulty-reduced text and icon.
                    if (mAiRecommonRound.getStudyTime() < mAiRecommonRound.getMaximumStudyTime()) {
                        //学中,视频时长小于上限
                        ivLearnHardTop.setVisibility(View.VISIBLE);
                        ivDifficulty.setVisibility(View.INVISIBLE);
                        ivSunshine.setVisibility(View.VISIBLE);
                        String str = getString(R.string.kdkt_zb_learn_hard_good_tip);
                        tvLearnHardContent.setText(Html.fromHtml(str));
                    } else {
                        //学中，视频时长大于上限
                        ivLearnHardTop.setVisibility(View.INVISIBLE);
                        ivDifficulty.setVisibility(View.VISIBLE);
                        ivSunshine.setVisibility(View.GONE);
                        String text = getString(R.string.kdkt_zb_learn_hard_difficult_down_tip);
                        tvLearnHardContent.setText(Html.fromHtml(text));
                        ivDifficulty.setBackgroundResource(R.drawable.kdkt_zb_ai_difficult_reduce);
                        tvLearnHardTitle.setVisibility(View.VISIBLE);
                        tvLearnHardTitle.setBackgroundResource(R.drawable.ic_difficult_adjust);
                    }
                    // The continue button text differs by branch, so it must be set in both.
                    tvContinue.setText(getString(R.string.kdkt_zb_continue_challenge));
                } else {
                    //学困
                    ivLearnHardTop.setVisibility(View.INVISIBLE);
                    ivDifficulty.setVisibility(View.VISIBLE);
                    ivSunshine.setVisibility(View.GONE);
                    ivDifficulty.setBackgroundResource(R.drawable.kdkt_zb_ai_difficult_warn);
                    layoutParams.height = getResources().getDimensionPixelSize(R.dimen.px310);
                    layoutParams.width = getResources().getDimensionPixelSize(R.dimen.px778);
                    llLearnHardBg.setLayoutParams(layoutParams);
                    ViewUtils.setViewBackground(getContext(), llLearnHardBg, R.drawable.kdkt_zb_learn_hard_bg2);
                    // Same split as above: below the maximum shows subject count and times, and at
                    // or above it shows subject count and rate.
                    if (mAiRecommonRound.getStudyTime() < mAiRecommonRound.getMaximumStudyTime()) {
                        //学困
                        String textDiff = String.format(getString(R
                                        .string.kdkt_zb_learn_hard_warn_difficult_tip),
                                mAiRecommonRound.getStudySubjectCnt(),
                                getTimeUnitMin(mAiRecommonRound.getRecommendStudyTime()),
                                getTimeUnitMin(mAiRecommonRound.getStudyTime()));
                        // The format fills in the subject count, then the recommended and actual
                        // study times, each rounded up to whole minutes.
                        tvLearnHardContent.setText(Html.fromHtml(textDiff));
                    } else {
                        //学困,视频时长达到上限的情况
                        String textDiff = String.format(getString(R
                                        .string.kdkt_zb_learn_hard_warn_difficult_tip2),
                                mAiRecommonRound.getStudySubjectCnt(),
                                "" + (int) (mAiRecommonRound.getShowVideoRate() * 100));
                        // The rate is shown as a whole percent by truncation; for example 0.456
                        // becomes "45".
                        tvLearnHardContent.setText(Html.fromHtml(textDiff));
                    }
                    tvLearnHardTitle.setVisibility(View.VISIBLE);
                    tvLearnHardTitle.setBackgroundResource(R.drawable.ic_learn_status_warn);
                    tvContinue.setText(R.string.kdkt_zb_all_right_and_continue);
                }
            }
        }
    }

    /**
     * Rounds seconds up to whole minutes. For example, 125 gives mod 5 and result 2, so 3; 120
     * gives exactly 2; 0 gives 0.
     */
    private int getTimeUnitMin(int timeSec) {
        int mod = timeSec % 60;
        int result = timeSec / 60;
        if (mod != 0) result++;
        return result;
    }

    private void initView(View view) {
        ivSunshine = view.findViewById(R.id.iv_sunshine);
        rlLearnBest = view.findViewById(R.id.rl_learn_best);
        tvLearnBestTitle = view.findViewById(R.id.tv_learn_best_title);
        rvPoint = view.findViewById(R.id.rv_point);

        rlLearnHard = view.findViewById(R.id.rl_learn_hard);
        llLearnHardBg = view.findViewById(R.id.ll_learn_hard_bg);
        ivLearnHardTop = view.findViewById(R.id.result_learn_hard);
        ivDifficulty = view.findViewById(R.id.result_learn_hard2);
        tvLearnHardTitle = view.findViewById(R.id.tv_learn_hard_title);
        tvLearnHardContent = view.findViewById(R.id.tv_learn_hard_content);

        tvFinishStudy = view.findViewById(R.id.btn_finish);
        tvContinue = view.findViewById(R.id.btn_next);
        tvSelectRate = view.findViewById(R.id.tv_select_rate);

        //初始化RecyclerView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rvPoint.setLayoutManager(linearLayoutManager);
        // The adapter reads mActionHelper only here, so the helper must already be set when the
        // view is created.
        mAdapter = new FillPointAdapter(getContext(), mActionHelper);
        rvPoint.setAdapter(mAdapter);

        tvFinishStudy.setOnClickListener(this);
        tvContinue.setOnClickListener(this);

        //Cell 间距
        rvPoint.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R
                .dimen.px12)));
    }

    /**
     * The add is committed asynchronously, so the dialog's views exist only after the fragment
     * manager runs the transaction.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        //避免摧毁后重建报错：java.lang.IllegalStateException: Can not perform this action after onSaveInstanceState
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Dismisses without throwing even if the activity's state has already been saved.
     */
    public void close() {
        dismissAllowingStateLoss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
    }

    public void setListener(OnFillPointClickListener mListener) {
        this.mListener = mListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireNonNull throws if the fragment is not attached to an activity when the dialog is
        // built.
        Dialog dialog = new Dialog(Objects.requireNonNull(getActivity()),
                R.style.KDKTAnswerDialog);
        // Neither back nor an outside touch closes the dialog, so leaving it is handled through
        // the listener callbacks.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        // requestFeature must run before any content is set on the window, which the fragment does
        // only after this method returns.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Returning true consumes the back key; every other key is passed on.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        dialog.show();
        return dialog;
    }


    @Override
    public void onClick(View v) {
        // A repeat click on the same view id that ClickUtils counts as within 1000 ms is dropped
        // before anything else runs.
        if (ClickUtils.isFastDoubleClick(v.getId(), 1000L)) {
            return;
        }
        if (v.getId() == tvFinishStudy.getId()) {
            if (mListener != null) {
                boolean isA = false;
                if (mAiRecommonRound != null) {
                    // isA is true only for level "A". It is false when there is no round.
                    isA = TextUtils.equals("A", mAiRecommonRound.getLevel());
                }
                mListener.onFinishStudyClick(isA, this);
                // Logging runs only when a listener is set, and after its callback. Operate code 0
                // marks finish and 1 marks continue.
                operateRecord(0);
            }
        } else if (v.getId() == tvContinue.getId()) {
            if (mListener != null) {
                mListener.onNextClick(this);
                operateRecord(1);
            }
        }
    }

    /**
     * Joins subject ids with commas and no trailing comma; for example, ids 11, 12, 13 give
     * "11,12,13". Nothing is logged when the round or its list is null or empty.
     */
    private void operateRecord(int operate) {
        if (mAiRecommonRound != null && mAiRecommonRound.getUserSubjectVOS() != null && mAiRecommonRound.getUserSubjectVOS()
                .size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mAiRecommonRound.getUserSubjectVOS().size(); i++) {
                AIRecommonRound.UserSubjectVOS subjectVOS = mAiRecommonRound.getUserSubjectVOS().get(i);
                if (i != mAiRecommonRound.getUserSubjectVOS().size() - 1) {
                    sb.append(subjectVOS.getSubjectId()).append(",");
                } else {
                    sb.append(subjectVOS.getSubjectId());
                }
            }
            OperateRecordUtils.aiRecommendRound(sb.toString(), mAiRecommonRound.getShowVideoRate(),
                    mAiRecommonRound.getStudyTime(), operate);
        }
    }

    /**
     * Each callback receives the dialog so the listener can close it with close().
     */
    public interface OnFillPointClickListener {
        void onNextClick(FillPointDialog dialog);

        void onFinishStudyClick(boolean isA, FillPointDialog dialog);
    }

}
