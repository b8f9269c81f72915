/*
 * Shows a live vote panel that is driven by IM events. Handlers registered in setObserver for
 * start, end, recover and recover-answer feed onStartVote, onEndVote and onRecoverVote. A
 * presenter attached in initData runs the submit, info and result requests and calls back
 * showSubmitResult, showVotingInfo and showVotingResult. Selection state lives in mVotingInfo, and
 * the option rows in llOption are rebuilt for each new vote and for each result. The flags
 * isDismissing and isShowingResult stop animations from overlapping, and a delayed runnable
 * removes the result panel after five seconds.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.vote;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.event.view.AxObserverFramelayout;
import com.iflytek.elpmobile.pocketplayer.interfaces.AxDelegate;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.elpmobile.pocketplayer.util.ObjectAnimationUtils;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.vote.model.HxVotingInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.vote.model.HxVotingOption;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.vote.model.HxVotingRecoverInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.vote.model.HxVotingResultInfo;

/**
 * 直播投票视图
 */
public class KDKTHxLiveVoteView extends AxObserverFramelayout implements HxVotingView, View.OnClickListener, OnHxVotingOptionListener {
    /**
     * Delay in ms before the result panel's auto dismiss starts: 5000 gives 5 s on screen.
     */
    private static final int AUTO_DISMISS_DELAY = 5000;

    private FrameLayout flSubmit;
    private LinearLayout llOption;
    private ImageView ivVoteTag;
    private ImageView ivVoteResultTag;
    private ImageView ivTop;

    /**
     * Holds the last dismiss animation so detaching can cancel it; the show and result animations
     * are not kept here.
     */
    private AnimatorSet mCurrentAnimator;

    /**
     * The current vote; its options' selected and voted flags drive the submit button and every
     * row.
     */
    private HxVotingInfo mVotingInfo;
    private HxVotingPresenter mPresenter;

    /**
     * True while a submit or auto-dismiss animation runs; blocks result display and repeated
     * dismissal until the animation end clears it.
     */
    private boolean isDismissing;
    /**
     * Set once the result rows are built, so a repeated result or end event is ignored until
     * onStartVote or the auto-dismiss end clears it.
     */
    private boolean isShowingResult;

    /**
     * Answer taken from a recover event; when non-empty, showVotingInfo marks the vote as already
     * voted instead of starting it. onStartVote clears it.
     */
    private String mRecoverAnswer;

    /**
     * Last answer from the recover-answer event; onRecoverVote falls back to it when the recover
     * info has no answer.
     */
    private String mAnswer;

    /**
     * Id from the last recover event; onEndVote uses it when the end event carries no id.
     */
    private String mVotingId;

    public KDKTHxLiveVoteView(@NonNull Context context) {
        super(context);
    }

    public KDKTHxLiveVoteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KDKTHxLiveVoteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int bindLayout() {
        return R.layout.kdkt_zb_hx_vote_view;
    }

    @Override
    protected void initData() {
        // The presenter calls back into the show methods below and is detached in
        // onDetachedFromWindow.
        mPresenter = new HxVotingPresenter();
        mPresenter.attachView(this);
    }

    @Override
    protected void initViews(View contentView) {
        flSubmit = (FrameLayout) contentView.findViewById(R.id.fl_submit);
        flSubmit.setOnClickListener(this);
        // Starts transparent; playShowAnimator fades it in.
        flSubmit.setAlpha(0);

        llOption = (LinearLayout) contentView.findViewById(R.id.ll_option);

        ivVoteTag = (ImageView) contentView.findViewById(R.id.iv_vote_tag);
        ivVoteResultTag = (ImageView) contentView.findViewById(R.id.iv_vote_result_tag);
        ivTop = (ImageView) contentView.findViewById(R.id.iv_top);
    }

    @Override
    public void onClick(View v) {
        // Taps do nothing until an option is selected; the submit outcome arrives later through
        // showSubmitResult.
        if (v.getId() == flSubmit.getId() && mPresenter != null) {
            if (mVotingInfo == null || !mVotingInfo.hasSelectedOption()) {
                return;
            }
            OperateRecordUtils.voteSubmitClick(mVotingInfo.votingId, mVotingInfo.getSelectedAnswer());
            mPresenter.submit(mVotingInfo);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending auto dismiss and any running dismiss animation, so neither touches the
        // view after it leaves the window.
        removeCallbacks(mAutoDismissRunnable);
        if (mCurrentAnimator != null) {
            mCurrentAnimator.cancel();
            mCurrentAnimator = null;
        }
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onOptionSelected(HxVotingOption optionInfo) {
        if (mVotingInfo == null) {
            return;
        }
        // Updates the model first, so the submit state and the rows redrawn below read the new
        // selection; false keeps results hidden.
        mVotingInfo.updateOptionSelectedStatus(optionInfo);

        updateSubmitView();

        updateItemView(false);

        OperateRecordUtils.voteOpClick(mVotingInfo.votingId, mVotingInfo.getSelectedAnswer());
    }

    @Override
    protected void setObserver() {
        // 开始投票
        addEventHandler("HX_LIVE_VOTE_START_MESSAGE", (data) -> {
            // Events whose payload has another type are dropped silently.
            if (!(data instanceof HxVotingInfo)) {
                return;
            }
            onStartVote((HxVotingInfo) data);
        });

        // 结束投票
        addEventHandler("HX_LIVE_VOTE_END_MESSAGE", (data) -> {
            // Without a String payload the id stays empty, and onEndVote then substitutes
            // mVotingId.
            String votingId = "";
            if (data instanceof String) {
                votingId = (String) data;
            }
            onEndVote(votingId);
        });

        // 恢复投票
        addEventHandler("HX_LIVE_VOTE_RECOVER_MESSAGE", (data) -> {
            if (!(data instanceof HxVotingRecoverInfo)) {
                return;
            }
            onRecoverVote((HxVotingRecoverInfo) data);
        });

        // 恢复答案
        addEventHandler("HX_LIVE_VOTE_RECOVER_ANSWER", (data) -> {
            if (data instanceof String){
                // Only stored here; it is read by a later recover event.
                mAnswer = String.valueOf(data);
            }
        });
    }

    @Override
    public void showSubmitResult(boolean success) {
        // On failure the panel stays up with its selection, so the user can submit again.
        if (!success) {
            KDKTCommonToast.showShort("投票提交失败");
            return;
        }
        // A second success report during the dismiss animation is ignored.
        if (isDismissing) {
            return;
        }
        isDismissing = true;
        if (mVotingInfo != null) {
            mVotingInfo.setVoted(true);
        }

        // Builder.after makes the submit fade wait for all option-text fades. Those fades are
        // staggered by i*100 ms, so with three rows they start at 0, 100 and 200 ms.
        AnimatorSet animatorSet = new AnimatorSet();
        AnimatorSet.Builder builder = animatorSet.play(HxVotingUtils.dismissAnimator(flSubmit));
        for (int i = 0; i < llOption.getChildCount(); i++) {
            View view = llOption.getChildAt(i);
            if (view instanceof KDKTHxLiveVoteItemView) {
                KDKTHxLiveVoteItemView itemView = (KDKTHxLiveVoteItemView) view;
                ObjectAnimator textAnimator = HxVotingUtils.dismissAnimator(itemView.tvOption);
                textAnimator.setStartDelay(i * 100);
                builder.after(textAnimator);
            }
        }
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides the panel and restores alpha and scale so the next show fades in from
                // zero. Then it clears the flag, lets the list expand and confirms success.
                setVisibility(GONE);
                resetViewProperties();
                isDismissing = false;
                KDKTIMManager.getInstance().postEvent("HX_LIVE_EAGLE_LIST_EXPAND");
                KDKTCommonToast.showShort("投票成功！");
            }
        });
        animatorSet.start();
        mCurrentAnimator = animatorSet;

        // Slides the whole view down by its height alongside the fades; both paths finish by
        // setting GONE.
        hide();
    }

    @Override
    public void showVotingInfo(HxVotingInfo hxVotingInfo) {
        if (hxVotingInfo == null) {
            return;
        }
        // Recovery path: marks the options named in the answer and marks the vote voted, updating
        // only the model, with no rows built or animation.
        if (!TextUtils.isEmpty(mRecoverAnswer)) {
            restoreSelectedOptions(hxVotingInfo, mRecoverAnswer);

            mVotingInfo = hxVotingInfo;
            mVotingInfo.setVoted(true);
        } else {
            onStartVote(hxVotingInfo);
        }
    }

    @Override
    public void showVotingResult(HxVotingResultInfo resultInfo) {
        // Alpha, offset and header images are reset before the guard below, so even an ignored
        // call leaves these changes.
        setAlpha(1);
        setTranslationY(0);

        ivVoteTag.setVisibility(GONE);
        ivVoteResultTag.setVisibility(VISIBLE);
        ivTop.setVisibility(VISIBLE);

        if (resultInfo == null || mVotingInfo == null || isShowingResult || isDismissing) {
            return;
        }
        KDKTIMManager.getInstance().postEvent("HX_LIVE_EAGLE_LIST_SHRINK");
        isShowingResult = true;
        // Merges the result data into mVotingInfo's options, which the rows built below read.
        HxVotingUtils.updateVotingResultInfo(mVotingInfo, resultInfo);
        OperateRecordUtils.voteResultShow(mVotingInfo.votingId);

        llOption.removeAllViews();
        if (mVotingInfo.options != null) {
            for (HxVotingOption option : mVotingInfo.options) {
                KDKTHxLiveVoteItemView view = new KDKTHxLiveVoteItemView(getContext());
                view.setOnOptionListener(this);
                // Rows are built voted with results hidden; results switch on in the posted block
                // after layout, when the count bars have sizes.
                view.setVoted(true)
                        .setShowResult(false)
                        .setShowCount(false)
                        .setOptionInfo(option).updateView();
                llOption.addView(view);
            }
        }

        flSubmit.setVisibility(GONE);
        setVisibility(VISIBLE);

        // 等布局完成后再播放结果动画
        post(() -> {
            AnimatorSet set = new AnimatorSet();
            AnimatorSet.Builder builder = null;
            for (int i = 0; i < llOption.getChildCount(); i++) {
                View child = llOption.getChildAt(i);
                if (child instanceof KDKTHxLiveVoteItemView) {
                    KDKTHxLiveVoteItemView item = (KDKTHxLiveVoteItemView) child;
                    item.setShowResult(true)
                            .setShowCount(mVotingInfo != null && mVotingInfo.needShowCount())
                            .updateView();

                    item.tvOption.setAlpha(1);
                    item.tvOption.setScaleX(1);
                    item.tvOption.setScaleY(1);

                    // Each count bar animates to its row's percent; with() starts them together,
                    // and the i*100 ms delay staggers them.
                    ObjectAnimator animator = HxVotingUtils.progressWidthAnimator(item.llCount, item.getPercent());
                    animator.setStartDelay(i * 100);
                    if (builder == null) {
                        builder = set.play(animator);
                    } else {
                        builder.with(animator);
                    }
                }
            }
            // With no rows the set is empty and is not started.
            if (set.getChildAnimations().size() > 0) {
                set.start();
            }
        });

        // 自动消失; a new vote removes it before it runs.
        postDelayed(mAutoDismissRunnable, AUTO_DISMISS_DELAY);
    }

    private void onStartVote(HxVotingInfo votingInfo) {
        if (votingInfo == null) {
            return;
        }
        // Clears every trace of a previous vote, including a pending auto dismiss and the
        // recovered answer.
        removeCallbacks(mAutoDismissRunnable);
        isShowingResult = false;
        isDismissing = false;
        mRecoverAnswer = null;

        llOption.removeAllViews();
        setVisibility(VISIBLE);

        mVotingInfo = votingInfo;
        mVotingInfo.setStartTime(System.currentTimeMillis());

        ivVoteTag.setVisibility(VISIBLE);
        ivVoteResultTag.setVisibility(GONE);

        ivTop.setVisibility(GONE);

        updateSubmitView();

        OperateRecordUtils.voteStart(votingInfo.votingId);

        if (mVotingInfo.options != null) {
            for (HxVotingOption option : mVotingInfo.options) {
                KDKTHxLiveVoteItemView view = new KDKTHxLiveVoteItemView(getContext());
                view.setOnOptionListener(this);
                // Rows take the model's voted flag, so the info passed in decides whether the
                // options can still be picked.
                view.setVoted(mVotingInfo.isVoted())
                        .setShowResult(false)
                        .setShowCount(false)
                        .setOptionInfo(option).updateView();
                llOption.addView(view);
            }
        }

        // 等布局完成后再播放显示动画
        post(() -> playShowAnimator());

    }

    private void onRecoverVote(HxVotingRecoverInfo recoverInfo) {
        if (recoverInfo == null || TextUtils.isEmpty(recoverInfo.votingId)) {
            return;
        }
        // Prefers the recover payload's answer and otherwise uses the stored mAnswer; if both are
        // empty, showVotingInfo starts a fresh vote.
        mRecoverAnswer = TextUtils.isEmpty(recoverInfo.answer) ? mAnswer : recoverInfo.answer;

        mVotingId = recoverInfo.votingId;

        if (mPresenter != null) {
            // Asynchronous; the info comes back through showVotingInfo.
            mPresenter.getVotingInfo(mVotingId);
        }
    }

    private void onEndVote(String votingId) {
        if (mVotingInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(votingId)) {
            votingId = mVotingId;
        }
        // An end event for another vote dismisses the panel instead of fetching a result; if both
        // ids are null, TextUtils.equals treats them as equal.
        if (!TextUtils.equals(votingId, mVotingInfo.votingId)) {
            dismiss();
            return;
        }
        if (isShowingResult) {
            return;
        }
        // 未提交的选择在投票结束时清空
        if (!mVotingInfo.isVoted() && mVotingInfo.hasSelectedOption()){
            mVotingInfo.clearSelectedOptions();
            updateSubmitView();
            updateItemView(false);
        }
        if (mPresenter != null) {
            // The result comes back through showVotingResult.
            mPresenter.getVotingResult(mVotingInfo.votingId);
        }
    }

    private void restoreSelectedOptions(HxVotingInfo votingInfo, String answer) {
        if (votingInfo.options == null || TextUtils.isEmpty(answer)) {
            return;
        }
        for (HxVotingOption opt : votingInfo.options) {
            // Substring match: an answer "AC" selects options named "A" and "C".
            if (opt.optionName != null && answer.contains(opt.optionName)) {
                opt.setSelected(true);
            }
        }
    }

    private void updateSubmitView() {
        if (mVotingInfo == null) {
            return;
        }

        boolean hasSelectedOption = mVotingInfo.hasSelectedOption();
        // Disabled until something is selected; once the vote is voted it becomes INVISIBLE, which
        // keeps its layout space.
        flSubmit.setEnabled(hasSelectedOption);
        flSubmit.setVisibility(mVotingInfo.isVoted() ? INVISIBLE : VISIBLE);
    }

    /**
     * The flag is passed as showResult, so false redraws the rows without results.
     */
    private void updateItemView(boolean hasCountAnimation) {
        for (int i = 0; i < llOption.getChildCount(); i++) {
            View view = llOption.getChildAt(i);
            if (view instanceof KDKTHxLiveVoteItemView) {
                KDKTHxLiveVoteItemView itemView = (KDKTHxLiveVoteItemView) view;
                itemView.setVoted(mVotingInfo != null && mVotingInfo.isVoted())
                        .setShowCount(mVotingInfo != null && mVotingInfo.needShowCount())
                        .setShowResult(hasCountAnimation)
                        .updateView();
            }
        }
    }

    /**
     * If the view is already offset, runs the action at once. Otherwise it shows the view
     * transparent and, after layout, moves it down by its measured height and restores alpha. The
     * slide-in then starts off-screen without a flash.
     */
    private void setTranslationY(float startY, AxDelegate.Action action) {
        if (getTranslationY() != 0) {
            if (action != null) {
                action.invoke();
            }
            return;
        }

        setVisibility(VISIBLE);
        setAlpha(0);

        post(() -> {
            setTranslationY(getHeight());

            setAlpha(1);

            if (action != null) {
                action.invoke();
            }
        });
    }

    private void show() {
        // Returns early when already visible; playShowAnimator sets GONE first so this call goes
        // ahead.
        if (getVisibility() == VISIBLE) {
            return;
        }
        setTranslationY(getHeight(), () -> {
            setVisibility(View.VISIBLE);
            // Slides from its own height back to 0 over 240 ms.
            ObjectAnimator
                    .ofFloat(KDKTHxLiveVoteView.this, "translationY", getHeight(), 0)
                    .setDuration(240)
                    .start();
        });
    }

    private void hide() {
        if (getVisibility() == GONE) {
            return;
        }
        // Slides down by its height over 240 ms, then sets GONE.
        ObjectAnimator animator = ObjectAnimator
                .ofFloat(this, "translationY", getHeight())
                .setDuration(240);
        animator.addListener(new ObjectAnimationUtils.CommonAnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }
        });
        animator.start();
    }

    private void playShowAnimator() {
        setAlpha(1);
        // Forced to GONE so that show() does not return early.
        setVisibility(GONE);
        show();
        KDKTIMManager.getInstance().postEvent("HX_LIVE_EAGLE_LIST_SHRINK");
        AnimatorSet set = new AnimatorSet();
        AnimatorSet.Builder builder = set.play(HxVotingUtils.showAnimator(flSubmit));
        for (int i = 0; i < llOption.getChildCount(); i++) {
            View view = llOption.getChildAt(i);
            if (view instanceof KDKTHxLiveVoteItemView) {
                KDKTHxLiveVoteItemView itemView = (KDKTHxLiveVoteItemView) view;
                Animator optionAnimator = HxVotingUtils.showAnimator(itemView.tvOption);
                // The delay counts down from the bottom: with three rows, row 0 waits 300 ms and
                // row 2 waits 100 ms, so lower rows appear first.
                optionAnimator.setStartDelay((llOption.getChildCount() - i) * 100);
                // with() ties every row to the submit fade-in; only their delays differ.
                builder.with(optionAnimator);
            }
        }
        set.start();
    }

    private void playDismissAnimator() {
        // Blocks a second dismiss while one is running.
        if (isDismissing) {
            return;
        }
        isDismissing = true;

        AnimatorSet animatorSet = new AnimatorSet();
        AnimatorSet.Builder builder = animatorSet.play(HxVotingUtils.dismissAnimator(flSubmit));
        for (int i = 0; i < llOption.getChildCount(); i++) {
            View view = llOption.getChildAt(i);
            if (view instanceof KDKTHxLiveVoteItemView) {
                KDKTHxLiveVoteItemView itemView = (KDKTHxLiveVoteItemView) view;

                AnimatorSet set = new AnimatorSet();
                // Per row, the count bar shrinks to 0 and then the text fades; rows are staggered
                // by i*100 ms, and the submit fade waits for all of them.
                ObjectAnimator progressAnimator = HxVotingUtils.progressWidthAnimator(itemView.llCount, 0);
                set.play(HxVotingUtils.dismissAnimator(itemView.tvOption)).after(progressAnimator);
                set.setStartDelay(i * 100);
                builder.after(set);
            }
        }
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
                resetViewProperties();
                isDismissing = false;
                // Besides onStartVote, this is where isShowingResult is cleared, allowing a later
                // result to show again.
                isShowingResult = false;
                KDKTIMManager.getInstance().postEvent("HX_LIVE_EAGLE_LIST_EXPAND");
            }
        });
        animatorSet.start();
        mCurrentAnimator = animatorSet;
    }

    /**
     * Returns the submit button and option texts to alpha 0 and scale 1, and the count bars to
     * zero x offset, ready for the next show animation.
     */
    private void resetViewProperties() {
        flSubmit.setAlpha(0);
        flSubmit.setScaleX(1);
        flSubmit.setScaleY(1);
        for (int i = 0; i < llOption.getChildCount(); i++) {
            View view = llOption.getChildAt(i);
            if (view instanceof KDKTHxLiveVoteItemView) {
                KDKTHxLiveVoteItemView itemView = (KDKTHxLiveVoteItemView) view;
                itemView.tvOption.setAlpha(0);

                itemView.tvOption.setScaleX(1);
                itemView.tvOption.setScaleY(1);
                itemView.llCount.setTranslationX(0);

            }
        }
    }

    /**
     * 自动消失
     */
    private final Runnable mAutoDismissRunnable = this::playDismissAnimator;

    private void dismiss() {
        // Unlike playDismissAnimator, it neither checks nor sets isDismissing, leaves
        // isShowingResult as it is, and also slides the view down through hide().
        if (getVisibility() == GONE) {
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        AnimatorSet.Builder builder = animatorSet.play(HxVotingUtils.dismissAnimator(flSubmit));
        for (int i = 0; i < llOption.getChildCount(); i++) {
            View view = llOption.getChildAt(i);
            if (view instanceof KDKTHxLiveVoteItemView) {
                KDKTHxLiveVoteItemView itemView = (KDKTHxLiveVoteItemView) view;
                ObjectAnimator textAnimator = HxVotingUtils.dismissAnimator(itemView.tvOption);
                textAnimator.setStartDelay(i * 100);
                builder.after(textAnimator);
            }
        }
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
                resetViewProperties();
                isDismissing = false;
                KDKTIMManager.getInstance().postEvent("HX_LIVE_EAGLE_LIST_EXPAND");
            }
        });
        animatorSet.start();
        mCurrentAnimator = animatorSet;

        hide();
    }
}
